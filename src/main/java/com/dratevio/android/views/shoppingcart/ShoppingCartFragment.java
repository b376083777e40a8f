/*
 * Shows the user's cart as an ExpandableListView of shops and their goods, or a login entry while
 * LOGIN_TYPE is 0. onResume compares LOGIN_TYPE with the last value shown. Only when it has
 * changed does it swap the layouts and request api/personal/cart_list. onOkResponse parses the
 * list, builds a fresh MyExpandableListAdapter, expands every group and gives the adapter's click
 * listener to the edit text, the select-all box and the settle button. The adapter reports back
 * through OnShoppingCartChangeListener: totals arrive in onDataChange, the select-all state in
 * onSelectItem. EventCart events reload the list while logged in.
 */
package com.dratevio.android.views.shoppingcart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseFragment;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventCart;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.CartRes;
import com.dratevio.android.utils.IntentUtils;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.shoppingcart.adpater.MyExpandableListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 购物车. Shows the cart grouped by shop, with select, edit, +/- and totals through
 * MyExpandableListAdapter, or a login entry while logged out.
 */
@EFragment(R.layout.fragment_shoppingcart)
public class ShoppingCartFragment extends BaseFragment implements OnShoppingCartChangeListener {
    @ViewById
    TextView textView_title, textView_more, textView_totalprice, btnSettle, textView_empty;
    @ViewById
    CheckBox checkbox_select;
    @ViewById
    ExpandableListView expandableListView;
    @ViewById
    LinearLayout layout_login, layout_cart;

    /**
     * Replaced by a newly parsed list on every successful load, then passed to the new adapter
     * through setList.
     */
    private List<CartRes> cartList = new ArrayList<>();
    private MyExpandableListAdapter adapter;
    /**
     * The LOGIN_TYPE last shown; -1 until the first onResume, so that one always fills the page.
     */
    private int typeLogin = -1;

    @AfterViews
    void init() {
        textView_title.setText("购物车");
        expandableListView.setEmptyView(textView_empty);
        // Onward from here the page reloads whenever an EventCart arrives; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A login or logout done on another screen switches the page on return.
        int type = (int) SPUtils.getParam(getActivity(), "LOGIN_TYPE", 0);
        // With an unchanged value nothing reloads, so coming back from another screen keeps the
        // current list and its selection. For example, going from logged out (0) to a nonzero type
        // after a login shows the cart and loads it, while 0 to 0 does nothing.
        if (type != typeLogin) {
            typeLogin = type;
            if (typeLogin == 0) {
                layout_login.setVisibility(View.VISIBLE);
                layout_cart.setVisibility(View.GONE);
                textView_more.setVisibility(View.GONE);
            } else {
                layout_login.setVisibility(View.GONE);
                layout_cart.setVisibility(View.VISIBLE);
                textView_more.setVisibility(View.VISIBLE);
                getCartList();
            }
        }
    }

    @Click(R.id.textView_login)
    void click(View view) {
        IntentUtils.IntentLoginActivity(getActivity());
    }

    /***
     * 获取购物车
     */
    private void getCartList() {
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        // The fragment passes itself as listener, so the answer comes back to onOkResponse below.
        OkHttpUtils.getInstance().post("api/personal/cart_list", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/cart_list":
                // When msg is not "1", the previous adapter and list stay and the server's errMsg
                // is toasted.
                if ("1".equals(responseObject.getMsg())) {
                    cartList = JsonUtil.getListObj(responseObject.getData(), CartRes.class);
                    // A new adapter per load starts with nothing selected and edit mode off, so
                    // the bar below is reset to match.
                    adapter = new MyExpandableListAdapter(getActivity());
                    adapter.userKey = getKey();
                    adapter.setOnShoppingCartChangeListener(this);
                    adapter.setList(cartList);
                    expandableListView.setAdapter(adapter);
                    // Expands each shop so all its goods rows show without a tap. i runs over the
                    // number of shops just loaded.
                    for (int i = 0; i < cartList.size(); i++) {
                        expandableListView.expandGroup(i);
                    }
                    // One listener from the adapter serves the edit text, the select-all box and
                    // the settle button. It is attached again on every load because the adapter is
                    // new each time.
                    View.OnClickListener listener = adapter.getAdapterListener();
                    textView_more.setOnClickListener(listener);
                    checkbox_select.setOnClickListener(listener);
                    btnSettle.setOnClickListener(listener);
                    textView_more.setText("编辑");
                    checkbox_select.setChecked(false);
                } else {
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getErrMsg());
                }
                break;
        }
    }

    @Override
    public void onDataChange(String totalPrice, String totalNumber) {
        // Both strings come from the adapter as they are. For example, totals "44.8" and "3" show
        // as 合计:¥44.8 and 结算(3).
        textView_totalprice.setText("合计:¥" + totalPrice);
        btnSettle.setText("结算(" + totalNumber + ")");
    }

    @Override
    public void onSelectItem(boolean isSelectAll) {
        checkbox_select.setChecked(isSelectAll);
    }

    /**
     * Goods added on the detail screen or ordered from the cart: the cart is loaded again.
     */
    public void onEventMainThread(EventCart event) {
        // typeLogin > 0 skips the reload while logged out (0) and before the first onResume (-1),
        // when no cart is on screen.
        if (event != null && event.isRefersh() && typeLogin > 0) {
            getCartList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register in init, so events stop reaching the fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
