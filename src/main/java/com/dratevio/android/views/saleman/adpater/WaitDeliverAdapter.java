/*
 * Shows orders (WaitDeleverRes) as rows of adapter_waitdelever and attaches actions to each row.
 * convert fills the product, price, buyer and address text. It picks which buttons show from the
 * adapter-wide status field and the order's state, then sets click listeners. These post refuse or
 * accept feedback to api/clerk/order_feedback, open CompleteActivity_ for the order, or show a
 * navigation chooser. The caller sets the public Key field for feedback requests, and gaode and
 * baidu for the first two dialog labels. A successful feedback posts EventHome and EventDelivey on
 * EventBus.
 */
package com.dratevio.android.views.saleman.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventDelivey;
import com.dratevio.android.model.eventbus.EventHome;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.WaitDeleverRes;
import com.dratevio.android.utils.MapUtils;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;
import com.dratevio.android.views.saleman.activity.CompleteActivity_;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WaitDeliverAdapter extends CommAdapter<WaitDeleverRes> {

    /**
     * Compared with "1" in convert. Only that value shows rlayout_order1; any other value,
     * including null, hides it on every row.
     */
    public String status;
    /**
     * Sent as the request key in every order_feedback call that Accpet makes.
     */
    public String Key;
    /**
     * Label of the first navigation item, which launches the app checked under the
     * com.autonavi.minimap package name; baidu labels the second, checked under
     * com.baidu.BaiduMap.
     */
    public String gaode;
    public String baidu;

    public WaitDeliverAdapter(Context context, List<WaitDeleverRes> list) {
        super(context, list, R.layout.adapter_waitdelever);
    }

    @Override
    public void convert(ViewHolder holder, final WaitDeleverRes data) {

        holder.setImage(R.id.imageView_img, data.getGoods_img());
        holder.setText(R.id.textView_prodname, data.getGoods_name());
        // The price gets a yuan-sign prefix and the quantity an "X" prefix. For example, a total
        // price of 25 and 3 goods show as "￥25" and "X3".
        holder.setText(R.id.textView_price, "￥" + data.getTotal_price());
        holder.setText(R.id.textView_guige, data.getNorms());
        holder.setText(R.id.textView_prodnum, "X" + data.getGoods_number());
        holder.setText(R.id.textView_name, data.getTruename());
        holder.setText(R.id.textView_phone, data.getPhone());
        // Address, house number and detail are joined with no separator. The same joined string
        // goes to CompleteActivity_ and is the navigation destination label.
        holder.setText(R.id.textView_address, data.getAddress() + data.getHouse_number() + data.getAddress_detail());
        holder.setText(R.id.textView_reason, data.getRemark());


        if ("1".equals(status)) {
            holder.setVisibility(R.id.rlayout_order1, View.VISIBLE);

        } else {
            holder.setVisibility(R.id.rlayout_order1, View.GONE);
        }
        // State 1 shows the refuse and accept buttons. State 11 shows only the confirm button,
        // which opens CompleteActivity_.
        if (data.getState() == 1) {
            holder.setVisibility(R.id.layout_refune, View.VISIBLE);
            holder.setVisibility(R.id.layout_resume, View.VISIBLE);
            holder.setVisibility(R.id.layout_sure, View.GONE);
        } else if (data.getState() == 11) {
            holder.setVisibility(R.id.layout_refune, View.GONE);
            holder.setVisibility(R.id.layout_resume, View.GONE);
            holder.setVisibility(R.id.layout_sure, View.VISIBLE);
        }

        // Each listener reads its order back from the view tag, so a click acts on the order most
        // recently bound to that view.
        holder.getView(R.id.layout_refune).setTag(data);
        holder.getView(R.id.layout_refune).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitDeleverRes order = (WaitDeleverRes) v.getTag();
                // The refuse button sends "12" and the accept button sends "11". Accpet uses the
                // same value to choose its success toast.
                Accpet(order, "12");
            }
        });

        holder.getView(R.id.layout_resume).setTag(data);
        holder.getView(R.id.layout_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitDeleverRes order = (WaitDeleverRes) v.getTag();
                Accpet(order, "11");
            }
        });

        holder.getView(R.id.layout_sure).setTag(data);
        holder.getView(R.id.layout_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitDeleverRes order = (WaitDeleverRes) v.getTag();

                // The id comes from the tag. Name, address, phone and remark are read from the
                // data captured by the convert call that created this listener.
                CompleteActivity_.intent(context).id(order.getId() + "").name(data.getTruename())
                        .address(data.getAddress() + data.getHouse_number() + data.getAddress_detail())
                        .phone(data.getPhone()).remark(data.getRemark()).start();
            }
        });

        holder.getView(R.id.layout_daohang).setTag(data);
        holder.getView(R.id.layout_daohang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitDeleverRes order = (WaitDeleverRes) v.getTag();
                showChooseMapDialog(order);
            }
        });

    }

    /**
     * Builds a PhoneReq from Key, the order id as a string, the given state and type "1", then
     * posts it. A reply whose msg is "1" counts as success and posts both events; any other msg
     * shows the server's errMsg.
     */
    private void Accpet(WaitDeleverRes order, final String state) {
        PhoneReq request = new PhoneReq();
        request.setKey(Key);
        request.setId(order.getId() + "");
        request.setState(state);
        request.setType("1");

        OkHttpUtils.getInstance().post("api/clerk/order_feedback", request,
                BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {

                    @Override
                    public void onOkResponse(BaseResponse responseObject) {
                        if ("1".equals(responseObject.getMsg())) {

                            // context is cast to Activity here and in the dialog, so the adapter
                            // must be built with an Activity context.
                            ToastUtils.ToastMakeText((Activity) context, "12".equals(state) ? "拒绝成功" : "接单成功");
                            EventBus.getDefault().post(new EventHome(true));
                            EventBus.getDefault().post(new EventDelivey(true));

                        } else {

                            ToastUtils.ToastMakeText((Activity) context, responseObject.getErrMsg());

                        }
                    }
                });
    }


    /**
     * Offers three routes to the order: two through installed map apps and one through a web map.
     */
    private void showChooseMapDialog(WaitDeleverRes order) {


        // The start point comes from the location last saved in SPUtils. The destination comes
        // from the order's own lng and lat.
        // Without a saved location there is no start point, and the dialog is not offered.
        if ("".equals(SPUtils.getParam(context, "Longitude", "")) || "".equals(SPUtils.getParam(context, "Latitude", ""))) {
            ToastUtils.ToastMakeText((Activity) context, "未获取到当前位置");
            return;
        }
        // The values were checked as non-empty above, but parseDouble still throws on a stored
        // value that is not numeric. The order's lng and lat are parsed the same way.
        double startlon = Double.parseDouble(SPUtils.getParam(context, "Longitude", "").toString());
        double startlat = Double.parseDouble(SPUtils.getParam(context, "Latitude", "").toString());
        String startloc = SPUtils.getParam(context, "Address", "").toString();

        double endlon = Double.parseDouble(order.getLng());
        double endlat = Double.parseDouble(order.getLat());
        String endloc = order.getAddress() + order.getHouse_number() + order.getAddress_detail();


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("导航选择");

        // The array order sets the index passed as which: 0 is the gaode label, 1 the baidu label
        // and 2 web navigation.
        String[] items = new String[]{gaode, baidu, "网页导航"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        if (MapUtils.isInstallByRead("com.autonavi.minimap")) {
                            // Only the destination latitude and longitude are passed, as strings;
                            // the saved start point is not used for this item.
                            MapUtils.goToNaviActivity(context, "test", null, "" + endlat, "" + endlon, "1", "2");
                        } else {
                            ToastUtils.ToastMakeText((Activity) context, "未安装高德地图");
                        }
                        break;
                    case 1:
                        if (MapUtils.isInstallByRead("com.baidu.BaiduMap")) {
                            // The Baidu and web routes both take start and end as latitude,
                            // longitude and address text, with latitude first.
                            MapUtils.openBaiduMap((Activity) context, startlat, startlon, startloc, endlat, endlon, endloc, "");
                        } else {
                            ToastUtils.ToastMakeText((Activity) context, "未安装百度地图");
                        }
                        break;
                    case 2:
                        MapUtils.openWebMap(context, startlat, startlon, startloc, endlat, endlon, endloc, "");
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }
}
