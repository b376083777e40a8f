/*
 * Binds each saved address into a list row with name, phone, full address and a default-address
 * checkbox, and turns row taps into actions. Edit opens Address_addActivity_ filled in with the
 * address fields, delete asks for confirmation in a shared dialog, and toggling the checkbox posts
 * the new default flag. Delete and default changes post EventRefreshAddress on success so the
 * owning screen can reload the list, and failures show the server's errMsg. The userKey field
 * supplies the key for both requests.
 */
package com.dratevio.android.views.ower.adpater;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseDialog;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventRefreshAddress;
import com.dratevio.android.model.request.AddressaddReq;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.AddressRes;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;
import com.dratevio.android.views.ower.activity.Address_addActivity_;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddressAdapter extends CommAdapter<AddressRes> {

    /**
     * Created on the first delete tap and reused; its buttons are wired once, so they read
     * pendingDelete rather than a captured parameter.
     */
    private BaseDialog delDialog1;
    // address the delete dialog currently refers to
    private AddressRes pendingDelete;
    /**
     * Read when a request is built, not when the adapter is made; if unset by then, null is passed
     * as the key.
     */
    public String userKey;

    public AddressAdapter(Context context, List<AddressRes> list) {
        super(context, list, R.layout.adapter_address);
    }

    @Override
    public void convert(ViewHolder holder, AddressRes address) {

        holder.setText(R.id.textView_name, address.getTruename());
        holder.setText(R.id.textView_phone, address.getPhone());
        // The two parts are joined with no separator, so address "A" and detail "B" show as "AB".
        holder.setText(R.id.textView_address, address.getAddress() + address.getAddress_detail());

        final CheckBox checkbox_xieye = (CheckBox) holder.getView(R.id.checkbox_xieye);
        // Only the string "1" counts as default; any other value, null included, leaves the box
        // unchecked.
        if ("1".equals(address.getIsDefault())) {
            checkbox_xieye.setChecked(true);
        } else {
            checkbox_xieye.setChecked(false);
        }

        // Each listener reads the item from the view's tag at click time, so a recycled row acts
        // on the address bound last, not the one present when the listener was made.
        holder.getView(R.id.layout_edit).setTag(address);
        holder.getView(R.id.layout_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressRes addressRes = (AddressRes) v.getTag();
                Address_addActivity_.intent(context).address_id("" + addressRes.getId()).area(addressRes.getAddress())
                        .detail_address(addressRes.getAddress_detail())
                        .receive_name(addressRes.getTruename())
                        .receive_phone(addressRes.getPhone())
                        .addressNo(addressRes.getHouse_number())
                        .is_default(addressRes.getIsDefault())
                        .start();
            }
        });


        holder.getView(R.id.layout_delete).setTag(address);
        holder.getView(R.id.layout_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressRes addressRes = (AddressRes) v.getTag();
                showDelDialog1(addressRes);
            }
        });

        holder.getView(R.id.checkbox_xieye).setTag(address);
        holder.getView(R.id.checkbox_xieye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressRes addressRes = (AddressRes) v.getTag();
                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state: checking sends "1", unchecking sends "0".
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    setDefaultAddress(addressRes, "1");
                } else {
                    setDefaultAddress(addressRes, "0");
                }
            }
        });


    }



    private void showDelDialog1(final AddressRes address) {
        // Set before show so the yes button, wired on first use, deletes the address from the
        // latest tap.
        pendingDelete = address;
        if (delDialog1 == null) {
            delDialog1 = new BaseDialog(context, R.layout.dialog_delete_address, new BaseDialog.OnReturnView() {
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
                            deleteAddress(context, pendingDelete);
                        }
                    });
                }
            });
        }
        delDialog1.show(false);
    }

    /**
     * Posts to the address edit endpoint with only key, id and the default flag.
     */
    private void setDefaultAddress(AddressRes address, String isDefault) {
        AddressaddReq request = new AddressaddReq();
        request.setKey(userKey);
        request.setId("" + address.getId());
        request.setIsDefault(isDefault);
        OkHttpUtils.getInstance().post("api/personal/address_edit", request, BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("1".equals(responseObject.getMsg())){
                    // The cast requires the adapter's context to be an Activity; any other Context
                    // type throws ClassCastException.
                    ToastUtils.ToastMakeText((Activity) context,"设置成功");
                    EventBus.getDefault().post(new EventRefreshAddress(true));
                }else {
                    ToastUtils.ToastMakeText((Activity) context,responseObject.getErrMsg());
                }
            }
        });
    }

    /**
     * The context parameter shadows the field; showDelDialog1 passes the field, so both are the
     * same object.
     */
    private void deleteAddress(Context context, AddressRes address) {
        PhoneReq request = new PhoneReq();
        request.setKey(userKey);
        request.setId("" + address.getId());
        OkHttpUtils.getInstance().post("api/personal/address_delete", request, BaseResponse.class, new OkHttpUtils.OnOkHttpListener() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if ("1".equals(responseObject.getMsg())){
                    ToastUtils.ToastMakeText((Activity) context,"删除成功");
                    EventBus.getDefault().post(new EventRefreshAddress(true));
                }else {
                    ToastUtils.ToastMakeText((Activity) context,responseObject.getErrMsg());
                }
            }
        });
    }
}
