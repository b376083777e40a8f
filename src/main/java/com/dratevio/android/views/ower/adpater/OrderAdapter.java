/*
 * Binds order records to list rows and turns each row's buttons into order actions. convert fills
 * the shop, product, price and spec texts, picks which action buttons show from the order state,
 * and tags each button with its order so the click handlers read the order back from the view.
 * Cancel and confirm-receipt clicks post to the server with the adapter's Key, while pay, refund
 * and comment clicks open other screens. After a successful server call an EventOrder(true) is
 * posted on the default EventBus, and every result is shown as a toast, which needs the adapter's
 * context to be an Activity.
 */
package com.dratevio.android.views.ower.adpater;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseDialog;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventOrder;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.OrderRes;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.home.activity.PayActivity_;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;
import com.dratevio.android.views.ower.activity.OrderCommentActivity_;
import com.dratevio.android.views.ower.activity.RefundActivity_;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderAdapter extends CommAdapter<OrderRes> {

    public String status;
    /**
     * Sent as the key of every server request built here; the owner must set it before a cancel or
     * confirm button is tapped, otherwise it is still null.
     */
    public String Key;
    /**
     * Built the first time showDelDialog1 runs and reused after that, so its button handlers are
     * wired only once.
     */
    private BaseDialog delDialog1;

    public OrderAdapter(Context context, List<OrderRes> lists) {
        super(context, lists, R.layout.adapter_order);
    }

    @Override
    public void convert(ViewHolder holder, final OrderRes data) {
        holder.setText(R.id.textView_companyname, data.getShop_name());
        // The label comes from getStatus, which gives an empty string for any state outside 0 to
        // 7.
        holder.setText(R.id.order_status, getStatus(data.getState()));
        holder.setImage(R.id.imageView_img, data.getGoods_img());
        holder.setText(R.id.textView_prodname, data.getGoods_name());
        holder.setText(R.id.textView_price, "￥" + data.getTotal_price());
        // Concatenating with an empty string turns the numeric count into text.
        holder.setText(R.id.textView_prodnum, data.getGoods_number() + "");
        holder.setText(R.id.textView_guige, data.getNorms());
        // States 4 to 7 (finished, refund pending, refunded, cancelled) offer no action, so the
        // whole button bar is hidden; every other state, unknown ones included, keeps it visible.
        if (data.getState() == 4 || data.getState() == 5 || data.getState() == 6 || data.getState() == 7) {
            holder.setVisibility(R.id.ralyout_btn, View.GONE);
        } else {
            holder.setVisibility(R.id.ralyout_btn, View.VISIBLE);
        }
        // Each state shows one action set: 0 shows cancel and pay, 1 refund, 2 confirm receipt, 3
        // comment. Every branch sets all five buttons, so no button keeps a visibility set for a
        // different order; for example state 2 ends with only textView_shouhuo visible.
        if (data.getState() == 0) {
            holder.setVisibility(R.id.textView_calcel, View.VISIBLE);
            holder.setVisibility(R.id.textView_pay, View.VISIBLE);
            holder.setVisibility(R.id.textView_tuikuan, View.GONE);
            holder.setVisibility(R.id.textView_shouhuo, View.GONE);
            holder.setVisibility(R.id.textView_comment, View.GONE);
        } else if (data.getState() == 1) {
            holder.setVisibility(R.id.textView_calcel, View.GONE);
            holder.setVisibility(R.id.textView_pay, View.GONE);
            holder.setVisibility(R.id.textView_tuikuan, View.VISIBLE);
            holder.setVisibility(R.id.textView_shouhuo, View.GONE);
            holder.setVisibility(R.id.textView_comment, View.GONE);
        } else if (data.getState() == 2) {
            holder.setVisibility(R.id.textView_calcel, View.GONE);
            holder.setVisibility(R.id.textView_pay, View.GONE);
            holder.setVisibility(R.id.textView_tuikuan, View.GONE);
            holder.setVisibility(R.id.textView_shouhuo, View.VISIBLE);
            holder.setVisibility(R.id.textView_comment, View.GONE);
        } else if (data.getState() == 3) {
            holder.setVisibility(R.id.textView_calcel, View.GONE);
            holder.setVisibility(R.id.textView_pay, View.GONE);
            holder.setVisibility(R.id.textView_tuikuan, View.GONE);
            holder.setVisibility(R.id.textView_shouhuo, View.GONE);
            holder.setVisibility(R.id.textView_comment, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.textView_calcel, View.GONE);
            holder.setVisibility(R.id.textView_pay, View.GONE);
            holder.setVisibility(R.id.textView_tuikuan, View.GONE);
            holder.setVisibility(R.id.textView_shouhuo, View.GONE);
            holder.setVisibility(R.id.textView_comment, View.GONE);
        }

        // The tag is reset to the current order on every bind and the listener reads it at click
        // time, so the action uses the order last bound to this row.
        holder.getView(R.id.textView_calcel).setTag(data);
        holder.getView(R.id.textView_calcel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderRes order = (OrderRes) view.getTag();
                CancelOrder(order);
            }
        });

        holder.getView(R.id.textView_pay).setTag(data);
        holder.getView(R.id.textView_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderRes order = (OrderRes) view.getTag();
                // Price and type are passed as text by concatenating with an empty string,
                // together with the order number and product name.
                PayActivity_.intent(context).orderNo(order.getOrder_number()).price(order.getTotal_price() + "").goodsname(order.getGoods_name()).type(order.getType() + "").start();
            }
        });

        holder.getView(R.id.textView_tuikuan).setTag(data);
        holder.getView(R.id.textView_tuikuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderRes order = (OrderRes) view.getTag();
                // The refund screen gets the raw total price and the order number.
                RefundActivity_.intent(context).price(order.getTotal_price()).order_number(order.getOrder_number()).start();
            }
        });

        holder.getView(R.id.textView_shouhuo).setTag(data);
        holder.getView(R.id.textView_shouhuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderRes order = (OrderRes) view.getTag();
                ShouhuoOrder(order);
            }
        });

        holder.getView(R.id.textView_comment).setTag(data);
        holder.getView(R.id.textView_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderRes order = (OrderRes) view.getTag();
                // The comment screen receives the order number as its id.
                OrderCommentActivity_.intent(context).id(order.getOrder_number()).start();
            }
        });

    }

    /**
     * Asks the server through api/personal/order_delete to cancel the order named by its number. A
     * response whose msg equals "1" counts as success: a toast confirms it and EventOrder(true) is
     * posted for anyone watching order changes; any other msg shows the server's errMsg. The
     * callback casts context to Activity, so the adapter must be created with an Activity context.
     */
    private void CancelOrder(OrderRes data) {
        PhoneReq phoneReq = new PhoneReq();
        phoneReq.setOrder_number(data.getOrder_number());
        phoneReq.setKey(Key);
        OkHttpUtils.getInstance().post("api/personal/order_delete", phoneReq, BaseResponse.class, new OkHttpUtils.OnOkHttpListener<BaseResponse>() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText((Activity) context, "取消成功");
                    EventBus.getDefault().post(new EventOrder(true));
                } else {
                    ToastUtils.ToastMakeText((Activity) context, responseObject.getErrMsg());
                }
            }
        });
    }

    /**
     * Confirms receipt through api/personal/order_confirm, sending the order type as text along
     * with the number and Key; the response is handled the same way as in CancelOrder.
     */
    private void ShouhuoOrder(OrderRes data) {
        PhoneReq phoneReq = new PhoneReq();
        phoneReq.setOrder_number(data.getOrder_number());
        phoneReq.setType(data.getType() + "");
        phoneReq.setKey(Key);

        OkHttpUtils.getInstance().post("api/personal/order_confirm", phoneReq, BaseResponse.class, new OkHttpUtils.OnOkHttpListener<BaseResponse>() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText((Activity) context, "操作成功");
                    EventBus.getDefault().post(new EventOrder(true));
                } else {
                    ToastUtils.ToastMakeText((Activity) context, responseObject.getErrMsg());
                }
            }
        });
    }

    /**
     * Requests a refund through api/personal/order_drawback with the numeric id as text, the order
     * number and an empty reason; the response is handled the same way as in CancelOrder.
     */
    private void drawbackOrder(OrderRes data) {
        PhoneReq phoneReq = new PhoneReq();
        phoneReq.setKey(Key);
        phoneReq.setId(data.getId() + "");
        phoneReq.setDrawback_reson("");
        phoneReq.setOrder_number(data.getOrder_number());
        OkHttpUtils.getInstance().post("api/personal/order_drawback", phoneReq, BaseResponse.class, new OkHttpUtils.OnOkHttpListener<BaseResponse>() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText((Activity) context, "操作成功");
                    EventBus.getDefault().post(new EventOrder(true));
                } else {
                    ToastUtils.ToastMakeText((Activity) context, responseObject.getErrMsg());
                }
            }
        });
    }

    /**
     * Shows a confirmation dialog built from dialog_delete_accept, in which both the no and yes
     * buttons dismiss it.
     */
    private void showDelDialog1(final OrderRes data) {
        if (delDialog1 == null) {
            delDialog1 = new BaseDialog(context, R.layout.dialog_delete_accept, new BaseDialog.OnReturnView() {
                @Override
                public void returnView(View view) {
                    view.findViewById(R.id.textView_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog1.dismiss();
                        }
                    });
                    view.findViewById(R.id.textView_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delDialog1.dismiss();
                        }
                    });
                }
            });
        }
        delDialog1.show(false);
    }

    /**
     * 0 待付款 1待发货 2待收货 3待评价 4完成 5待退款 6已退款 7已取消
     */
    private String getStatus(int status) {
        // A code that matches no branch falls through all of them and returns the empty string.
        String Stringstatus = "";
        if (status == 0) {
            Stringstatus = "待付款";
        } else if (status == 1) {
            Stringstatus = "待发货 ";
        } else if (status == 2) {
            Stringstatus = "待收货";
        } else if (status == 3) {
            Stringstatus = "待评价";
        } else if (status == 4) {
            Stringstatus = "已完成";
        } else if (status == 5) {
            Stringstatus = "待退款";
        } else if (status == 6) {
            Stringstatus = "已退款";
        } else if (status == 7) {
            Stringstatus = "已取消";
        }
        return Stringstatus;
    }
}
