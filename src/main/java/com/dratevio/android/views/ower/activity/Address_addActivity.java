/*
 * Collects a receiver's name, phone, area, detail and house number, with a default flag. It checks
 * the fields in order and sends them to the add or the edit endpoint. Which endpoint is used
 * depends only on whether address_id is empty. A loading indicator covers the request and is
 * closed in onOkResponse. On success the activity posts EventRefreshAddress(true) and closes; on
 * failure it stays open with the entered values.
 */
package com.dratevio.android.views.ower.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventRefreshAddress;
import com.dratevio.android.model.request.AddressaddReq;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.utils.Verification;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Adds an address, or edits the one given by address_id (the extras AddressAdapter passes fill
 * the fields). A saved address is announced with EventRefreshAddress.
 */
@EActivity(R.layout.activity_address_add)
public class Address_addActivity extends BaseActivity {
    @ViewById
    TextView textView_title;
    @ViewById
    EditText editText_name, editText_phone, editText_area, editText_detail, editText_houseno;
    @ViewById
    CheckBox checkbox_default;

    /**
     * Every extra is null when the activity starts without them, as the add button in
     * Address_ManagerActivity starts it.
     */
    @Extra
    String address_id, area, detail_address, receive_name, receive_phone, addressNo, is_default;

    @AfterViews
    void init() {
        // TextUtils.isEmpty treats null and "" alike, so either one means a new address.
        if (TextUtils.isEmpty(address_id)) {
            textView_title.setText("新增收货地址");
        } else {
            textView_title.setText("编辑收货地址");
            editText_name.setText(receive_name);
            editText_phone.setText(receive_phone);
            editText_area.setText(area);
            editText_detail.setText(detail_address);
            editText_houseno.setText(addressNo);
            // Only the exact string "1" checks the box; null or "0" leaves it unchecked.
            checkbox_default.setChecked("1".equals(is_default));
        }
    }

    @Click({R.id.imageView_back, R.id.textView_sure})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_sure:
                // Inputs are trimmed, so text made only of spaces counts as empty.
                String name = editText_name.getText().toString().trim();
                String phone = editText_phone.getText().toString().trim();
                String address = editText_area.getText().toString().trim();
                String detail = editText_detail.getText().toString().trim();
                // The first failing check shows its toast and nothing is sent; the house number is
                // never checked, so it may be empty.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.ToastMakeText(this, "请输入收货人");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入手机号");
                } else if (!Verification.isMobile(phone)) {
                    ToastUtils.ToastMakeText(this, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtils.ToastMakeText(this, "请输入所在地区");
                } else if (TextUtils.isEmpty(detail)) {
                    ToastUtils.ToastMakeText(this, "请输入详细地址");
                } else {
                    saveAddress(name, phone, address, detail);
                }
                break;
        }
    }

    /**
     * A new address goes to address_add; an existing one to address_edit with its id.
     */
    private void saveAddress(String name, String phone, String address, String detail) {
        // Paired with dismissLoading in onOkResponse, for both the add and the edit reply.
        showLoading();
        AddressaddReq request = new AddressaddReq();
        request.setKey(getKey());
        request.setTruename(name);
        request.setPhone(phone);
        request.setAddress(address);
        request.setAddress_detail(detail);
        request.setHouse_number(editText_houseno.getText().toString().trim());
        // The default flag goes out as "1" or "0", the same encoding is_default is read with in
        // init.
        request.setIsDefault(checkbox_default.isChecked() ? "1" : "0");
        if (TextUtils.isEmpty(address_id)) {
            OkHttpUtils.getInstance().post("api/personal/address_add", request, BaseResponse.class, this);
        } else {
            // Only the edit request carries the id; a new address is sent without one.
            request.setId(address_id);
            OkHttpUtils.getInstance().post("api/personal/address_edit", request, BaseResponse.class, this);
        }
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/address_add":
            case "api/personal/address_edit":
                // Dismissed before msg is checked, so the indicator also closes on a failed save.
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(this, "保存成功");
                    // Posted before finish, so a registered address list reloads and then shows
                    // the saved entry.
                    EventBus.getDefault().post(new EventRefreshAddress(true));
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
        }
    }
}
