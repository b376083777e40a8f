/*
 * Covers the mall: the category list and tiles, the goods list's sort, price filter and paging,
 * and the detail screen with paged comments and its cart popup. It also covers buy-now orders to
 * the default address or to one picked from the address list. The static helpers here are shared
 * with CartTest. They build activities directly through Robolectric from the intents the app would
 * send, and they read private popup views by reflection.
 */
package com.dratevio.android.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratevio.android.AppTestBase;
import com.dratevio.android.R;
import com.dratevio.android.views.home.activity.PayActivity_;
import com.dratevio.android.views.ower.activity.Address_ManagerActivity_;
import com.dratevio.android.views.shop.activity.AllProductActivity_;
import com.dratevio.android.views.shop.activity.ProductClassActivity_;
import com.dratevio.android.views.shop.activity.ProductDetailActivity_;
import com.dratevio.android.views.shop.activity.ProductSureActivity_;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ShopTest extends AppTestBase {

    /** The texts of view {@code id} in each row the adapter view shows (rows without it left out). */
    static String rows(AdapterView<?> list, int id) {
        // Rows are built with no recycled view and joined with commas: rows named "a" and "b" give
        // "a,b", and an empty adapter gives "".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
            // Rows without the view, such as a list header, are skipped, so positions in the
            // result can differ from adapter positions.
            if (t != null) s.append(s.length() > 0 ? "," : "").append(t.getText());
        }
        return s.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens goods {@code id} the way the goods list does and waits for it. */
    static ProductDetailActivity_ detail(String id) {
        // setup() takes the activity through create, start and resume with the productid extra in
        // its intent.
        ProductDetailActivity_ d = Robolectric.buildActivity(ProductDetailActivity_.class, ProductDetailActivity_
                .intent(RuntimeEnvironment.getApplication()).productid(id).get()).setup().get();
        // The goods name arrives from the server, so a non-empty name marks the screen as loaded.
        waitUntil(() -> text(d, R.id.textView_goodsname).length() > 0);
        return d;
    }

    /** Opens the cart popup of the detail screen, picks norm {@code norm} and taps + {@code more} times. */
    static View popup(ProductDetailActivity_ d, int norm, int more) {
        click(d, R.id.layout_addshopcart);
        // popView is a private field, read after the tap that opens the popup.
        View pop = ReflectionHelpers.getField(d, "popView");
        // A negative norm skips choosing a spec, which the refusal checks use; otherwise the spec
        // at that grid position is picked.
        if (norm >= 0) ((AdapterView<?>) pop.findViewById(R.id.gridview_norms)).performItemClick(null, norm, norm);
        // Each tap adds one to the starting quantity of one, so more = 2 leads to an order of 3,
        // as the buy-now test shows.
        for (int i = 0; i < more; i++) pop.findViewById(R.id.imageView_add).performClick();
        return pop;
    }

    static void addToCart(String id, int norm, int more) {
        ProductDetailActivity_ d = detail(id);
        popup(d, norm, more).findViewById(R.id.layout_add1).performClick();
        waitUntil(() -> "添加成功".equals(toast()));
        // Finishing the detail screen after the success toast leaves only the caller's screens
        // open.
        d.finish();
    }

    /** Gives user 2 an address on the server, then picks it from the screen's address list. */
    @SuppressWarnings("unchecked")
    static void pickNewAddress(Activity screen, Object server) {
        ((List<JSONObject>) ReflectionHelpers.getField(server, "addresses")).add(JSONObject.parseObject(
                "{id:77,user:2,truename:'李四',phone:'13800000002',address:'杭州市',address_detail:'解放路1号',isDefault:'0'}"));
        // The added address has id 77, user 2 and is not the default, so it has to be picked from
        // the address list.
        click(screen, R.id.layout_selectaddress);
        Activity pick = next(screen, Address_ManagerActivity_.class);
        AdapterView<?> list = pick.findViewById(R.id.listView_address);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Tapping the row sets the picker's result. Robolectric does not pass results back between
        // activities, so the result is handed to the calling screen by hand; the shown address
        // then joins the city and street, "杭州市解放路1号".
        list.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(new Intent(screen, Address_ManagerActivity_.class),
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    @Test
    public void mallListsServerCategoriesAndFixedEntriesEachOpeningItsGoods() {
        Activity main = startApp();
        click(main, R.id.textView_tab2);
        AllProductActivity_ mall = next(main, AllProductActivity_.class);
        AdapterView<?> list = ((PullToRefreshListView) mall.findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
        // The server's categories appear in order, and rows(...) leaves out the list's leading row
        // that has no name.
        waitUntil(() -> "钢瓶,灶具,配件,其他".equals(rows(list, R.id.textView_name)));
        // Position 2 opens the second category, 灶具 with type "2", because the nameless leading row
        // takes position 0.
        list.performItemClick(null, 2, 2);
        Intent i = shadowOf(mall).getNextStartedActivity();
        assertEquals("2", i.getStringExtra("Type"));
        assertEquals("灶具", i.getStringExtra("TypeName"));
        int[] tiles = {R.id.rlayout_1, R.id.rlayout_2, R.id.rlayout_3, R.id.rlayout_4};
        String[] types = {"1", "2", "3", "0"};
        // The first three tiles' intents are taken and checked against types 1 to 3. The fourth
        // tile's intent stays queued, so next() opens the goods of the fourth entry.
        for (int t = 0; t < 4; t++) {
            click(mall, tiles[t]);
            if (t < 3) assertEquals(types[t], shadowOf(mall).getNextStartedActivity().getStringExtra("Type"));
        }
        ProductClassActivity_ goods = next(mall, ProductClassActivity_.class);
        waitUntil(() -> "燃气报警器,4kg干粉灭火器".equals(rows(goods.findViewById(R.id.gridView_product), R.id.textView_name)));
        assertEquals("其他", text(goods, R.id.textView_title));
    }

    @Test
    public void goodsListSortsFiltersPagesAndOpensDetail() {
        // Built directly with type "2", as the category list would start it.
        ProductClassActivity_ pc = Robolectric.buildActivity(ProductClassActivity_.class, ProductClassActivity_
                .intent(RuntimeEnvironment.getApplication()).Type("2").TypeName("灶具").get()).setup().get();
        AdapterView<?> grid = pc.findViewById(R.id.gridView_product);
        waitUntil(() -> "双眼燃气灶,单眼台式灶".equals(rows(grid, R.id.textView_name)));
        View pop = filter(pc, null, null);
        // This sort option reverses the default order of the two stoves.
        pop.findViewById(R.id.textView_order2).performClick();
        pop.findViewById(R.id.layout_sure).performClick();
        waitUntil(() -> "单眼台式灶,双眼燃气灶".equals(rows(grid, R.id.textView_name)));
        // Pulling up asks page 2, which is empty: the goods stay.
        PullToRefreshBase<?> ptr = pc.findViewById(R.id.pullToRefreshScrollView);
        ((PullToRefreshBase.OnRefreshListener2) ReflectionHelpers.getField(ptr, "mOnRefreshListener")).onPullUpToRefresh(ptr);
        waitUntil(() -> "没有更多数据".equals(toast()));
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // After the sort, position 0 is the single-burner stove, whose id is "104".
        assertEquals("104", shadowOf(pc).getNextStartedActivity().getStringExtra("productid"));
        // The 100 to 300 range keeps only the single-burner stove, and confirming hides the filter
        // layout.
        filter(pc, "100", "300").findViewById(R.id.layout_sure).performClick();
        waitUntil(() -> "单眼台式灶".equals(rows(grid, R.id.textView_name)));
        assertEquals(View.GONE, pc.findViewById(R.id.layout_choice_shop).getVisibility());
        // A bound that is no number is refused; a filter that finds nothing leaves no goods.
        filter(pc, ".", "").findViewById(R.id.layout_sure).performClick();
        assertEquals("请输入正确的价格", toast());
        filter(pc, "1000", "").findViewById(R.id.layout_sure).performClick();
        waitUntil(() -> pc.findViewById(R.id.layout_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getAdapter().getCount());
    }

    /**
     * Opens the filter popup and fills both bounds; null clears a field.
     */
    private static View filter(ProductClassActivity_ pc, String min, String max) {
        click(pc, R.id.imageView_more);
        assertEquals(View.VISIBLE, pc.findViewById(R.id.layout_choice_shop).getVisibility());
        View pop = ReflectionHelpers.getField(pc, "popView3");
        ((EditText) pop.findViewById(R.id.editText_minprice)).setText(min);
        ((EditText) pop.findViewById(R.id.editText_maxprice)).setText(max);
        return pop;
    }

    @Test
    public void detailShowsGoodsAndPagedCommentsAndAddsTheChosenNormAndCountToCart() {
        List<JSONObject> orders = ReflectionHelpers.getField(server, "orders");
        // Six orders by user 1 for goods 101, each carrying a comment, fill more than one page:
        // the first page shows c1 to c5, the next adds the sixth and the one after that has no
        // more.
        for (int i = 1; i <= 6; i++) {
            orders.add(JSONObject.parseObject("{user:1,items:[101],comment:'c" + i + "',comment_lv:'4',comment_time:'t'}"));
        }
        startApp();
        login(USER, "1");
        ProductDetailActivity_ d = detail("101");
        assertEquals("15kg液化气钢瓶", text(d, R.id.textView_goodsname));
        assertEquals("￥180.00", text(d, R.id.textView_price));
        AdapterView<?> comments = d.findViewById(R.id.gridView_comment);
        waitUntil(() -> "c1,c2,c3,c4,c5".equals(rows(comments, R.id.textView_comment)));
        click(d, R.id.layout_morecomment);
        waitUntil(() -> comments.getAdapter().getCount() == 6);
        click(d, R.id.layout_morecomment);
        waitUntil(() -> "没有更多数据".equals(toast()));

        // With no spec chosen, reducing below one and adding to the cart are both refused locally.
        View pop = popup(d, -1, 0);
        pop.findViewById(R.id.imageView_reduce).performClick();
        assertEquals("购买数量不能低于1件", toast());
        pop.findViewById(R.id.layout_add1).performClick();
        assertEquals("请选择规格！", toast());
        // The same popView is opened again, so pop still reads its quantity: spec 1 with 1 + 2 - 1
        // gives "2".
        popup(d, 1, 2).findViewById(R.id.imageView_reduce).performClick();
        assertEquals("2", ((TextView) pop.findViewById(R.id.textView_num)).getText().toString());
        pop.findViewById(R.id.layout_add1).performClick();
        waitUntil(() -> "添加成功".equals(toast()));
        assertEquals("规格:5kg,数量:2", text(d, R.id.textView_norms));
        // The price follows the picked spec, 120.00 for 5kg rather than the 180.00 shown at first.
        assertEquals("￥120.00", text(d, R.id.textView_price));
        // More comments keep the picked spec's price.
        ShadowToast.reset();
        click(d, R.id.layout_morecomment);
        waitUntil(() -> "没有更多数据".equals(toast()));
        assertEquals("￥120.00", text(d, R.id.textView_price));
        List<JSONObject> carts = ReflectionHelpers.getField(server, "carts");
        JSONObject c = carts.get(0);
        // Exactly one cart row was stored, for goods 101 with spec 202 and quantity 2.
        assertEquals("1 101 202 2", carts.size() + " " + c.get("goods_id") + " " + c.get("norms_id") + " " + c.get("goods_number"));
    }

    @Test
    public void buyNowOrdersTheChosenNormAndCountToTheDefaultAddress() {
        startApp();
        login(USER, "1");
        ProductDetailActivity_ d = detail("105");
        // Spec 1 of goods 105 with two extra taps makes 3 units; the 165.0 total implies 55 each.
        popup(d, 1, 2).findViewById(R.id.layout_add2).performClick();
        ProductSureActivity_ sure = next(d, ProductSureActivity_.class);
        assertEquals("165.0元", text(sure, R.id.textView_totalprice));
        assertEquals("带表", text(sure, R.id.textView_normsname));
        waitUntil(() -> "张三".equals(text(sure, R.id.textView_name)));
        ((EditText) sure.findViewById(R.id.editText_remark)).setText("放门口");
        click(sure, R.id.textView_sure);
        waitUntil(() -> "下单成功".equals(toast()));
        Intent pay = shadowOf(sure).getNextStartedActivity();
        assertEquals(PayActivity_.class.getName(), pay.getComponent().getClassName());
        // The price extra carries two decimals while the confirm screen shows one; type "3" is
        // passed along with it.
        assertEquals("165.00", pay.getStringExtra("price"));
        assertEquals("3", pay.getStringExtra("type"));
        JSONObject order = ((List<JSONObject>) ReflectionHelpers.getField(server, "orders")).get(0);
        assertEquals(pay.getStringExtra("orderNo"), order.getString("order_number"));
        // The server's order keeps the spec name, the quantity of 3 and the typed remark.
        assertEquals("带表 3 放门口", order.getString("norms") + " " + order.get("goods_number") + " " + order.get("remark"));
    }

    @Test
    public void buyNowWithoutAddressRefusesUntilOneIsPicked() {
        startApp();
        login(USER2, "1");
        ProductDetailActivity_ d = detail("106");
        popup(d, 0, 0).findViewById(R.id.layout_add2).performClick();
        ProductSureActivity_ sure = next(d, ProductSureActivity_.class);
        waitUntil(() -> sure.findViewById(R.id.layout_noaddress).getVisibility() == View.VISIBLE);
        // With no address the order is refused locally and no pay screen starts.
        click(sure, R.id.textView_sure);
        assertEquals("请选择收货地址", toast());
        assertNull(shadowOf(sure).getNextStartedActivity());
        pickNewAddress(sure, server);
        assertEquals("杭州市解放路1号", text(sure, R.id.textView_address));
        click(sure, R.id.textView_sure);
        waitUntil(() -> "下单成功".equals(toast()));
        // One unit of goods 106's first spec reaches the pay screen as "25.00".
        assertEquals("25.00", shadowOf(sure).getNextStartedActivity().getStringExtra("price"));
    }
}
