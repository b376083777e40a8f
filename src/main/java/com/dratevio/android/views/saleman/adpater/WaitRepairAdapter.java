/*
 * Shows repair orders (WaitRepairRes) as rows of adapter_waitrepair. convert fills name, phone,
 * address and description. It shows a header and a detail link only when status is "0", and picks
 * refuse and accept buttons or a confirm button from the order's state. Refuse and accept post to
 * api/clerk/order_feedback and announce success with EventRepair and EventHome. The detail link
 * and the confirm button both open DetailActivity_, and the navigation button opens a three-way
 * map chooser. Key, gaode and baidu are public fields the caller fills before those clicks.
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
import com.dratevio.android.model.eventbus.EventHome;
import com.dratevio.android.model.eventbus.EventRepair;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.WaitRepairRes;
import com.dratevio.android.utils.MapUtils;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;
import com.dratevio.android.views.saleman.activity.DetailActivity_;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WaitRepairAdapter extends CommAdapter<WaitRepairRes> {

    /**
     * Only "0" shows rlayout_order1 and the detail link; any other value, including null, hides
     * both.
     */
    public String status;
    /**
     * Request key sent in each order_feedback call that Accpet makes.
     */
    public String Key;
    /**
     * Labels for the first two navigation items, checked under the com.autonavi.minimap and
     * com.baidu.BaiduMap package names.
     */
    public String gaode;
    public String baidu;


    public WaitRepairAdapter(Context context, List<WaitRepairRes> list) {
        super(context, list, R.layout.adapter_waitrepair);
    }

    @Override
    public void convert(ViewHolder holder, final WaitRepairRes data) {

        holder.setText(R.id.textView_name, data.getName());
        holder.setText(R.id.textView_phone, data.getPhone());
        holder.setText(R.id.textView_address, data.getAddress());
        holder.setText(R.id.textView_reason, data.getDescribe());


        holder.getView(R.id.textView_detail).setTag(data);
        // The tag supplies the order id. The captured data supplies the description, which
        // DetailActivity_ receives as reason.
        holder.getView(R.id.textView_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitRepairRes order = (WaitRepairRes) v.getTag();
                DetailActivity_.intent(context).id(order.getId() + "").reason(data.getDescribe()).start();
            }
        });

        if ("0".equals(status)) {
            holder.setVisibility(R.id.rlayout_order1, View.VISIBLE);
            holder.setVisibility(R.id.textView_detail, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.rlayout_order1, View.GONE);
            holder.setVisibility(R.id.textView_detail, View.GONE);
        }

        // Every state is handled. State 0 offers refuse and accept, and any other value shows only
        // the confirm button, so all three visibilities are set on each bind.
        if (data.getState() == 0) {
            holder.setVisibility(R.id.layout_refune, View.VISIBLE);
            holder.setVisibility(R.id.layout_resume, View.VISIBLE);
            holder.setVisibility(R.id.layout_sure, View.GONE);
        } else {
            holder.setVisibility(R.id.layout_refune, View.GONE);
            holder.setVisibility(R.id.layout_resume, View.GONE);
            holder.setVisibility(R.id.layout_sure, View.VISIBLE);
        }

        holder.getView(R.id.layout_refune).setTag(data);
        holder.getView(R.id.layout_refune).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitRepairRes order = (WaitRepairRes) v.getTag();
                // The refuse button sends "12" and the accept button sends "11", matching the
                // state values in the delivery list.
                Accpet(order, "12");
            }
        });

        holder.getView(R.id.layout_resume).setTag(data);
        holder.getView(R.id.layout_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitRepairRes order = (WaitRepairRes) v.getTag();
                Accpet(order, "11");
            }
        });

        holder.getView(R.id.layout_suggestmoney).setTag(data);
        holder.getView(R.id.layout_suggestmoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.getView(R.id.layout_sure).setTag(data);
        // Confirm opens the same DetailActivity_ screen with the same id and reason as the detail
        // link.
        holder.getView(R.id.layout_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitRepairRes order = (WaitRepairRes) v.getTag();
                DetailActivity_.intent(context).id(order.getId() + "").reason(data.getDescribe()).start();
            }
        });

        holder.getView(R.id.layout_daohang).setTag(data);
        holder.getView(R.id.layout_daohang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitRepairRes order = (WaitRepairRes) v.getTag();
                showChooseMapDialog(order);
            }
        });

    }


    /**
     * Uses the same endpoint as delivery feedback but with type "2". state is "12" from
     * layout_refune and "11" from layout_resume.
     */
    private void Accpet(WaitRepairRes order, final String state) {

        // Success is a reply msg of "1"; anything else shows errMsg. On success the toast wording
        // depends only on whether state is "12", so any other state reads as accepted.
        PhoneReq request = new PhoneReq();
        request.setKey(Key);
        request.setId(order.getId() + "");
        request.setState(state);
        request.setType("2");

        OkHttpUtils.getInstance().post("api/clerk/order_feedback", request,
                BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {

                    @Override
                    public void onOkResponse(BaseResponse responseObject) {
                        if ("1".equals(responseObject.getMsg())) {
                            if ("12".equals(state)) {
                                ToastUtils.ToastMakeText((Activity) context, "拒绝成功");
                            } else {
                                ToastUtils.ToastMakeText((Activity) context, "接单成功");
                            }

                            // Both events carry true and are posted only after a successful reply.
                            EventBus.getDefault().post(new EventRepair(true));
                            EventBus.getDefault().post(new EventHome(true));
                        } else {
                            ToastUtils.ToastMakeText((Activity) context, responseObject.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Same chooser as the delivery list, but the destination label is the address alone, with no
     * house number or detail.
     */
    private void showChooseMapDialog(WaitRepairRes order) {


        // Without a saved location there is no start point, and the dialog is not offered.
        if ("".equals(SPUtils.getParam(context, "Longitude", "")) || "".equals(SPUtils.getParam(context, "Latitude", ""))) {
            ToastUtils.ToastMakeText((Activity) context, "未获取到当前位置");
            return;
        }
        // The start point is read again from preferences that are stored as strings. An empty
        // saved Address gives an empty start label without stopping the dialog.
        double startlon = Double.parseDouble(SPUtils.getParam(context, "Longitude", "").toString());
        double startlat = Double.parseDouble(SPUtils.getParam(context, "Latitude", "").toString());
        String startloc = SPUtils.getParam(context, "Address", "").toString();

        // A null or non-numeric lng or lat makes parseDouble throw before any dialog is built.
        double endlon = Double.parseDouble(order.getLng());
        double endlat = Double.parseDouble(order.getLat());
        String endloc = order.getAddress();


        // The dialog is built on the same context that the toasts cast to Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("导航选择");

        // The which index follows this array: 0 is the gaode label, 1 the baidu label and 2 web
        // navigation.
        String[] items = new String[]{gaode, baidu, "网页导航"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        if (MapUtils.isInstallByRead("com.autonavi.minimap")) {
                            // Only the destination is passed, as latitude and longitude strings;
                            // the start point is not used for this item.
                            MapUtils.goToNaviActivity(context, "test", null, "" + endlat, "" + endlon, "1", "2");
                        } else {
                            ToastUtils.ToastMakeText((Activity) context, "未安装高德地图");
                        }
                        break;
                    case 1:
                        if (MapUtils.isInstallByRead("com.baidu.BaiduMap")) {
                            MapUtils.openBaiduMap((Activity) context, startlat, startlon, startloc, endlat, endlon, endloc, "");
                        } else {
                            ToastUtils.ToastMakeText((Activity) context, "未安装百度地图");
                        }
                        break;
                    case 2:
                        // The web option has no install check, so it runs whenever the location
                        // check above has passed.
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
