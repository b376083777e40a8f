/*
 * Drives the cart page of the main screen. Goods added through ShopTest.addToCart are grouped by
 * shop. Item, group and page checkboxes recompute the total and the settle count, and edit mode
 * changes quantities on the server. Settling opens ShopCartSureActivity, which places one order
 * and opens the pay screen. The server's lists are read and changed by reflection, both to check
 * what was stored and to force the server to refuse.
 */
package com.dratevio.android.shop;

import static com.dratevio.android.shop.ShopTest.addToCart;
import static com.dratevio.android.shop.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratevio.android.AppTestBase;
import com.dratevio.android.R;
import com.dratevio.android.views.home.activity.PayActivity_;
import com.dratevio.android.views.other.activity.MainActivity;
import com.dratevio.android.views.shoppingcart.activity.ShopCartSureActivity_;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class CartTest extends AppTestBase {

    /**
     * Set inside the first wait once the cart page's list and adapter exist; item() and num() read
     * it.
     */
    private ExpandableListView cart;

    /** A goods row of the cart page, as its adapter makes it. */
    private View item(int group, int child) {
        // Each call builds a new row from the adapter's current data, so the tests fetch a row
        // again after every change instead of keeping a view.
        return cart.getExpandableListAdapter().getChildView(group, child, false, null, cart);
    }

    private String num(int group, int child) {
        return ((TextView) item(group, child).findViewById(R.id.textView_num2)).getText().toString();
    }

    @Test
    public void cartGroupsGoodsBySelectsEditsAndSettlesIntoOneOrder() {
        startApp();
        Activity main = login(USER, "1");
        click(main, R.id.textView_tab3);
        waitUntil(() -> (cart = main.findViewById(R.id.expandableListView)) != null && cart.getExpandableListAdapter() != null);
        // The third argument is the number of extra + taps, so 103 goes in with quantity 2, which
        // num(1, 0) shows as "2" below.
        addToCart("101", 0, 0);
        addToCart("104", 0, 1);
        addToCart("103", 1, 0);
        // Goods from the same shop share a group: group 0 must reach two children before the rows
        // are read.
        waitUntil(() -> cart.getExpandableListAdapter().getChildrenCount(0) == 2);
        ExpandableListAdapter a = cart.getExpandableListAdapter();
        assertEquals("西湖燃气服务站", ((TextView) a.getGroupView(0, true, null, cart).findViewById(R.id.textView_shopname)).getText());
        assertEquals("上城燃气门店 2", ((TextView) a.getGroupView(1, true, null, cart).findViewById(R.id.textView_shopname)).getText()
                + " " + num(1, 0));

        item(0, 0).findViewById(R.id.checkbox_selectitem).performClick();
        // Selecting only the first row of group 0 gives its 180.0 and a settle count of 1.
        assertEquals("合计:¥180.0 结算(1)", text(main, R.id.textView_totalprice) + " " + text(main, R.id.btnSettle));
        // A group's checkbox stays unchecked until every child in it is selected; the next click
        // completes group 0.
        assertTrue(!((CheckBox) a.getGroupView(0, true, null, cart).findViewById(R.id.checkbox_group)).isChecked());
        item(0, 1).findViewById(R.id.checkbox_selectitem).performClick();
        assertTrue(((CheckBox) a.getGroupView(0, true, null, cart).findViewById(R.id.checkbox_group)).isChecked());
        // Ticking a group's own checkbox selects all of its children at once.
        a.getGroupView(1, true, null, cart).findViewById(R.id.checkbox_group).performClick();
        assertEquals("合计:¥1167.0 结算(4)", text(main, R.id.textView_totalprice) + " " + text(main, R.id.btnSettle));
        // Group rows carry a hidden checkbox_select too: the page's own is the fragment's.
        CheckBox all = ReflectionHelpers.getField(((MainActivity) main).getSupportFragmentManager().findFragmentByTag("page2"), "checkbox_select");
        assertTrue(all.isChecked());
        // Clicking the page checkbox while it is checked clears every selection, bringing the
        // total and count to zero.
        all.performClick();
        assertEquals("合计:¥0.0 结算(0)", text(main, R.id.textView_totalprice) + " " + text(main, R.id.btnSettle));
        click(main, R.id.btnSettle);
        // With nothing selected, settling starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The same button toggles edit mode: its label changes and each row shows its quantity
        // controls.
        click(main, R.id.textView_more);
        assertEquals("完成", text(main, R.id.textView_more));
        assertEquals(View.VISIBLE, item(0, 0).findViewById(R.id.layout_edit).getVisibility());
        item(0, 0).findViewById(R.id.imageView_reduce).performClick();
        item(1, 0).findViewById(R.id.imageView_add).performClick();
        assertEquals("1 3", num(0, 0) + " " + num(1, 0));
        // Lets the quantity requests reach the server before its cart rows are read.
        settle();
        List<JSONObject> carts = ReflectionHelpers.getField(server, "carts");
        assertEquals("1 3 1", carts.get(0).get("goods_number") + " " + carts.get(1).get("goods_number") + " "
                + carts.get(2).get("goods_number"));

        item(0, 0).findViewById(R.id.checkbox_selectitem).performClick();
        a.getGroupView(1, true, null, cart).findViewById(R.id.checkbox_group).performClick();
        click(main, R.id.btnSettle);
        Intent settle = shadowOf(main).getNextStartedActivity();
        // Robolectric does not launch started activities, so the captured intent is built into a
        // running activity by hand; the same intent is reused further down.
        ShopCartSureActivity_ sure = Robolectric.buildActivity(ShopCartSureActivity_.class, settle).setup().get();
        assertEquals("777.0元", text(sure, R.id.textView_totalprice));
        waitUntil(() -> "张三".equals(text(sure, R.id.textView_name)));
        click(sure, R.id.textView_sure);
        waitUntil(() -> "下单成功".equals(toast()));
        Intent pay = shadowOf(sure).getNextStartedActivity();
        // The price passed to the pay screen is written with one decimal, while the server's order
        // below stores two.
        assertEquals(PayActivity_.class.getName() + " 777.0", pay.getComponent().getClassName() + " " + pay.getStringExtra("price"));
        JSONObject order = ((List<JSONObject>) ReflectionHelpers.getField(server, "orders")).get(0);
        assertEquals("777.00 4", order.get("total_price") + " " + order.get("goods_number"));
        // The order number passed to the pay screen is the one the server stored, which ties the
        // payment to this order.
        assertEquals(order.get("order_number"), pay.getStringExtra("orderNo"));
        // The cart reloads without the ordered goods.
        waitUntil(() -> cart.getExpandableListAdapter().getGroupCount() == 1 && num(0, 0).equals("1"));

        // A quantity the server refuses is put back, with its errMsg.
        carts.clear();
        click(main, R.id.textView_more);
        item(0, 0).findViewById(R.id.imageView_add).performClick();
        assertEquals("2", num(0, 0));
        // The + tap shows 2 at once; after the refusal the row returns to 1 and the server's
        // message is shown.
        waitUntil(() -> "1".equals(num(0, 0)));
        assertEquals("购物车商品不存在", toast());
        // Ordering the same goods again: the server refuses and its errMsg shows.
        ShopCartSureActivity_ again = Robolectric.buildActivity(ShopCartSureActivity_.class, settle).setup().get();
        waitUntil(() -> "张三".equals(text(again, R.id.textView_name)));
        click(again, R.id.textView_sure);
        waitUntil(() -> "购物车商品不存在".equals(toast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void settlingWithoutAddressShowsThePickedOneAndAnExactTotal() {
        List<JSONObject> goods = ReflectionHelpers.getField(server, "goods");
        // addToCart("106", 0, 2) below buys three of the spec priced here, so 3 × 12.80 must show
        // as exactly 38.4, with no long floating-point tail.
        goods.get(5).getJSONArray("norms").getJSONObject(0).put("goods_price", "12.80");
        startApp();
        Activity main = login(USER2, "1");
        click(main, R.id.textView_tab3);
        waitUntil(() -> (cart = main.findViewById(R.id.expandableListView)) != null && cart.getExpandableListAdapter() != null);
        addToCart("106", 0, 2);
        waitUntil(() -> cart.getExpandableListAdapter().getGroupCount() == 1);
        cart.getExpandableListAdapter().getGroupView(0, true, null, cart).findViewById(R.id.checkbox_group).performClick();
        click(main, R.id.btnSettle);
        ShopCartSureActivity_ sure = Robolectric.buildActivity(ShopCartSureActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("38.4元", text(sure, R.id.textView_totalprice));
        // USER2 has no address, so the screen shows its no-address layout until pickNewAddress
        // supplies one.
        waitUntil(() -> sure.findViewById(R.id.layout_noaddress).getVisibility() == View.VISIBLE);
        ShopTest.pickNewAddress(sure, server);
        assertEquals(View.VISIBLE, sure.findViewById(R.id.layout_address).getVisibility());
        assertEquals(View.GONE, sure.findViewById(R.id.layout_noaddress).getVisibility());
        assertEquals("杭州市解放路1号", text(sure, R.id.textView_address));
    }
}
