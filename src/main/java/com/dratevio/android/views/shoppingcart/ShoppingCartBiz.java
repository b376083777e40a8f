package com.dratevio.android.views.shoppingcart;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.CartRes;
import com.dratevio.android.utils.DoubleJDUtils;
import com.dratevio.android.utils.ToastUtils;

import java.util.List;

/**
 * Cart selection and totals for MyExpandableListAdapter. Selection lives in the model flags
 * (group: groupSelected_Default, goods: childSelected_Default), never in the checkboxes.
 */
public class ShoppingCartBiz {

    public static void checkItem(boolean isChecked, CheckBox checkBox) {
        checkBox.setChecked(isChecked);
    }

    /**
     * Returns {total price, total number} of the selected goods, e.g. 2 × 19.9 and 1 × 5 give
     * {"44.8", "3"}. The price sum uses exact decimal arithmetic.
     */
    public static String[] getShoppingCount(List<CartRes> listGoods) {
        double totalPrice = 0;
        int totalNumber = 0;
        for (CartRes group : listGoods) {
            for (CartRes.GoodInfo goods : group.getGoods_list()) {
                if (goods.isChildSelected_Default()) {
                    totalPrice = DoubleJDUtils.add(totalPrice,
                            DoubleJDUtils.mul(Double.parseDouble(goods.getGoods_price()), goods.getGoods_number()));
                    totalNumber += goods.getGoods_number();
                }
            }
        }
        return new String[]{totalPrice + "", totalNumber + ""};
    }

    /**
     * Changes the quantity by one, never below 1, in the row at once and on the server through
     * api/personal/cart_edit. A refused change is put back and its errMsg shown. The context must
     * be an Activity for the toast.
     */
    public static void addOrReduceGoodsNum(final Context context, String userKey, boolean isAdd,
                                           final CartRes.GoodInfo goods, final TextView numView) {
        final int oldNumber = goods.getGoods_number();
        if (!isAdd && oldNumber <= 1) return;
        int number = isAdd ? oldNumber + 1 : oldNumber - 1;
        goods.setGoods_number(number);
        numView.setText(number + "");
        PhoneReq request = new PhoneReq();
        request.setKey(userKey);
        request.setId(goods.getId() + "");
        request.setNumber(number + "");
        OkHttpUtils.getInstance().post("api/personal/cart_edit", request, BaseResponse.class, new OkHttpUtils.OnOkHttpListener<BaseResponse>() {
            @Override
            public void onOkResponse(BaseResponse responseObject) {
                if (!"1".equals(responseObject.getMsg())) {
                    goods.setGoods_number(oldNumber);
                    numView.setText(oldNumber + "");
                    ToastUtils.ToastMakeText((Activity) context, responseObject.getErrMsg());
                }
            }
        });
    }

    /**
     * Flips the select-all state, applies it to every shop and goods, ticks the checkbox with it
     * and returns it.
     */
    public static boolean selectAll(List<CartRes> listGoods, boolean isSelectAll, CheckBox checkBox) {
        isSelectAll = !isSelectAll;
        for (CartRes group : listGoods) {
            setGroup(group, isSelectAll);
        }
        checkItem(isSelectAll, checkBox);
        return isSelectAll;
    }

    /**
     * Flips one shop and all its goods. Returns whether everything is now selected.
     */
    public static boolean selectGroup(List<CartRes> listGoods, int groupPosition) {
        CartRes group = listGoods.get(groupPosition);
        setGroup(group, !group.isGroupSelected_Default());
        return isAllSelected(listGoods);
    }

    /**
     * Flips one goods; its shop is selected when all the shop's goods are. Returns whether
     * everything is now selected.
     */
    public static boolean selectOne(List<CartRes> listGoods, int groupPosition, int childPosition) {
        CartRes group = listGoods.get(groupPosition);
        CartRes.GoodInfo goods = group.getGoods_list().get(childPosition);
        goods.setChildSelected_Default(!goods.isChildSelected_Default());
        boolean all = true;
        for (CartRes.GoodInfo g : group.getGoods_list()) {
            if (!g.isChildSelected_Default()) all = false;
        }
        group.setGroupSelected_Default(all);
        return isAllSelected(listGoods);
    }

    public static boolean hasSelectedGoods(List<CartRes> listGoods) {
        for (CartRes group : listGoods) {
            for (CartRes.GoodInfo goods : group.getGoods_list()) {
                if (goods.isChildSelected_Default()) return true;
            }
        }
        return false;
    }

    private static void setGroup(CartRes group, boolean selected) {
        group.setGroupSelected_Default(selected);
        for (CartRes.GoodInfo goods : group.getGoods_list()) {
            goods.setChildSelected_Default(selected);
        }
    }

    private static boolean isAllSelected(List<CartRes> listGoods) {
        if (listGoods.isEmpty()) return false;
        for (CartRes group : listGoods) {
            if (!group.isGroupSelected_Default()) return false;
        }
        return true;
    }
}
