/*
 * Shows the signed-in user's delivery addresses, loaded from api/personal/address_list with the
 * user key. Each reply refills addresslist in place and notifies the adapter, which shows that
 * same list. Address_addActivity announces saved addresses with EventRefreshAddress, and each such
 * event reloads the list. This activity is registered on the EventBus from init until onDestroy.
 * In pick mode a tapped row ends the activity with that address as the result; otherwise a tap
 * does nothing.
 */
package com.dratevio.android.views.ower.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventRefreshAddress;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.AddressRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.ower.adpater.AddressAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The user's addresses. Opened with "CART_ADDRESS_FLAG" 1 it picks one: a tapped address goes
 * back as RESULT_OK with the AddressRes under "CART_ADDRESS".
 */
@EActivity(R.layout.activity_address_manager)
public class Address_ManagerActivity extends BaseActivity {
    @ViewById
    TextView textView_title, textView_empty;
    @ViewById
    ListView listView_address;

    /**
     * A missing extra leaves 0, so the screen lists addresses without picking.
     */
    @Extra("CART_ADDRESS_FLAG")
    int flag;

    /**
     * The adapter keeps this same list, so a reload refills it in place.
     */
    private ArrayList<AddressRes> addresslist = new ArrayList<>();
    private AddressAdapter addressAdapter;

    @AfterViews
    void init() {
        // Pick mode gets its own title; any other flag value shows the plain list title.
        textView_title.setText(flag == 1 ? "选择收货地址" : "收货地址");
        addressAdapter = new AddressAdapter(this, addresslist);
        // The adapter gets the same user key that the list request sends.
        addressAdapter.userKey = getKey();
        listView_address.setAdapter(addressAdapter);
        // The empty view also shows before the first reply arrives, since the list starts empty.
        listView_address.setEmptyView(textView_empty);
        listView_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside pick mode (flag other than 1) a row tap is ignored.
                if (flag == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("CART_ADDRESS", addresslist.get(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Edits, deletes and new addresses report through EventRefreshAddress; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // The first load runs after registering, so no refresh event is missed once the screen is
        // up.
        getAddressList();
    }

    @Click({R.id.imageView_back, R.id.textView_add})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_add:
                Address_addActivity_.intent(this).start();
                break;
        }
    }

    /***
     * 获取地址列表
     */
    private void getAddressList() {
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        // The reply comes back to this activity's onOkResponse, where the url string tells the
        // requests apart.
        OkHttpUtils.getInstance().post("api/personal/address_list", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/address_list":
                // Only msg "1" counts as success; any other value shows the server's error and
                // leaves the rows already shown.
                if ("1".equals(responseObject.getMsg())) {
                    // getListObj never returns null, so missing or malformed data gives an empty
                    // list, and the rows are cleared.
                    List<AddressRes> resList = JsonUtil.getListObj(responseObject.getData(), AddressRes.class);
                    addresslist.clear();
                    addresslist.addAll(resList);
                    addressAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
        }
    }

    public void onEventMainThread(EventRefreshAddress event) {
        // A null event or one whose flag is false is ignored.
        if (event != null && event.isRefersh()) {
            getAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops reload events from reaching an activity that is gone.
        EventBus.getDefault().unregister(this);
    }
}
