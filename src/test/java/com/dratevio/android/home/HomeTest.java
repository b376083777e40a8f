/*
 * Robolectric tests for the home area. They cover the home page's shop grid with paging and
 * reload, the three-step county picker, goods search, and order screens started directly by
 * intent. The static helpers `field`, `text`, `list` and `row` read non-public state by reflection
 * and drive list screens, and `OrderRepairTest` imports them statically. Tests change the stub
 * server's record lists through `field` before `startApp`, so the first load of the page already
 * sees the changed fixture.
 */
package com.dratevio.android.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratevio.android.AppTestBase;
import com.dratevio.android.R;
import com.dratevio.android.model.response.HomeProductRes;
import com.dratevio.android.model.response.RecGoodsRes;
import com.dratevio.android.views.home.activity.*;
import com.dratevio.android.views.other.activity.SelectLoginUserActivity_;
import com.dratevio.android.views.other.activity.WelcomeActivity_;
import com.dratevio.android.views.shop.activity.ProductDetailActivity_;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    /**
     * Walks from the runtime class up through each superclass, so a field declared in a parent
     * class is found too. The cast to `T` is unchecked, so a wrong expected type fails at the
     * caller's assignment rather than here. A missing field or a refused access becomes an
     * `AssertionError`, which fails the test instead of forcing checked exceptions on every
     * caller.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Needed so non-public fields, such as the server's record lists, can be read.
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        // The wrapper holds the real `ListView`. Its adapter counts one leading row before the
        // data, which is why `row` and the search test shift positions by one.
        return ((PullToRefreshListView) a.findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
    }

    /** Taps data row i (0-based) of the screen's list once it is there. */
    static void row(Activity a, int i) {
        // Data row i sits at adapter position i+1, so the wait needs more than i+1 entries. For
        // example, `row(a, 3)` waits for at least 5 entries and then clicks position 4.
        waitUntil(() -> list(a).getAdapter().getCount() > i + 1);
        // A null view and id 0 are passed, so the item listener can rely only on the position.
        list(a).performItemClick(null, i + 1, 0);
    }

    private ListAdapter shops(Activity main) {
        return ((android.widget.GridView) main.findViewById(R.id.gridView_product)).getAdapter();
    }

    @Test
    public void homePageShowsBannersShopsPagesAndAsksLoggedOutUserToLogIn() {
        // The unmodified fixture holds five shops (see the next test). Seven clones of shop 4,
        // with ids 6 to 12, bring the total to 12, which is more than one page of 10.
        List<JSONObject> shops = field(server, "shops");
        for (int i = 0; i < 7; i++) {
            JSONObject c = (JSONObject) shops.get(4).clone();
            c.put("id", 6 + i);
            shops.add(c);
        }
        Activity main = startApp();
        waitUntil(() -> shops(main).getCount() == 10);
        assertEquals(3, ((android.view.ViewGroup) main.findViewById(R.id.layout_home_wheel_container)).getChildCount());
        assertEquals("西湖燃气服务站", ((HomeProductRes) shops(main).getItem(0)).getShop_name());
        for (int i = 0, last = 0; i < 10; i++) {
            // Removes everything but digits and dots, multiplies by 10 and truncates. For example,
            // "1.25km" becomes 12. Distances that differ by less than 0.1 therefore compare equal,
            // and the loop only requires the order to be non-decreasing.
            int d = (int) (10 * Double.parseDouble(((HomeProductRes) shops(main).getItem(i)).getDistance().replaceAll("[^0-9.]", "")));
            assertTrue(d >= last);
            last = d;
        }
        View refresh = main.findViewById(R.id.pullToRefreshScrollView);
        // A pull-up (`false`) loads the next page and appends it: 10 plus the remaining 2 gives
        // 12.
        pull(refresh, false);
        waitUntil(() -> shops(main).getCount() == 12);
        // A further pull-up finds nothing more, so only the toast appears and the count stays at
        // 12.
        pull(refresh, false);
        waitUntil(() -> "我是有底线的".equals(toast()));
        assertEquals(12, shops(main).getCount());
        // A pull-down (`true`) reloads from the first page and replaces the list, so the count
        // drops back to 10 instead of growing.
        pull(refresh, true);
        waitUntil(() -> shops(main).getCount() == 10);
        // A reload that finds no shop leaves none of the earlier ones.
        shops.clear();
        pull(refresh, true);
        waitUntil(() -> shops(main).getCount() == 0);

        // While logged out, balance and score show zero values.
        assertEquals("0.00", text(main, R.id.textView_balance));
        assertEquals("0", text(main, R.id.textView_score));
        // Each of these entries, tapped while logged out, starts the login selection screen
        // instead of its own target. `getNextStartedActivity` removes the intent it returns, so
        // each iteration checks only its own click.
        for (int id : new int[]{R.id.layout_home1, R.id.layout_home2, R.id.layout_home3, R.id.layout_home4,
                R.id.layout_home5, R.id.layout_record, R.id.textView_recharge}) {
            click(main, id);
            assertEquals(SelectLoginUserActivity_.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // After signing in, the same fields show the stub account's values.
        Activity home = login(USER, "1");
        assertEquals("500.00", text(home, R.id.textView_balance));
        assertEquals("120", text(home, R.id.textView_score));
    }

    @Test
    public void chosenCountyShowsOnHomeAndReloadsNearbyShops() {
        Activity main = startApp();
        waitUntil(() -> shops(main).getCount() == 5);
        click(main, R.id.layout_home_city);
        // Each picker step shows the row chosen in the step before as its title.
        Activity provinces = next(main, SelectCityActivity_.class);
        row(provinces, 0);
        Activity cities = next(provinces, SelectCity1Activity_.class);
        assertEquals("浙江省", text(cities, R.id.textView_title));
        row(cities, 0);
        Activity counties = next(cities, SelectCity2Activity_.class);
        assertEquals("杭州市", text(counties, R.id.textView_title));
        row(counties, 3);
        // Choosing a county finishes all three picker screens, not only the last one.
        assertTrue(provinces.isFinishing() && cities.isFinishing() && counties.isFinishing());
        assertEquals("滨江区", text(main, R.id.textView_city));
        waitUntil(() -> "滨江燃气服务站".equals(((HomeProductRes) shops(main).getItem(0)).getShop_name()));
        // The last step restored alone, the earlier ones gone with the process, still takes the choice.
        SelectCityActivity.instance = null;
        SelectCity1Activity.instance = null;
        Activity restored = Robolectric.buildActivity(SelectCity2Activity_.class, counties.getIntent()).setup().get();
        row(restored, 0);
        assertTrue(restored.isFinishing());
        assertEquals("西湖区", text(main, R.id.textView_city));
    }

    @Test
    public void goodsSearchFromHomePagesAndOpensDetail() {
        Activity main = startApp();
        ((EditText) main.findViewById(R.id.editText_searchcf)).setText("钢瓶");
        click(main, R.id.textView_search);
        Activity search = next(main, SearchShopActivity_.class);
        // Waits for at least one result and taps the first one. The detail intent it starts is
        // checked after the loop.
        row(search, 0);
        // Minus one for the leading row, so positions 1 to n are exactly the results.
        int n = list(search).getAdapter().getCount() - 1;
        for (int i = 1; i <= n; i++) {
            assertTrue(((RecGoodsRes) list(search).getAdapter().getItem(i)).getGoods_name().contains("钢瓶"));
        }
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped item's id in the `productid` extra.
        assertEquals(((RecGoodsRes) list(search).getAdapter().getItem(1)).getId(), detail.getStringExtra("productid"));
        pull(search.findViewById(R.id.pullTo_RefreshView), false);
        waitUntil(() -> "没有更多数据".equals(toast()));
        // A new search that finds nothing shows the empty view, not the earlier results.
        ((EditText) search.findViewById(R.id.editText_searchcf)).setText("没有这种商品");
        // With new text entered, this tap runs a fresh search on the same screen.
        click(search, R.id.textView_cancel);
        waitUntil(() -> list(search).getEmptyView() != null);
        // Only the leading row remains, so no earlier result is left in the adapter.
        assertEquals(1, list(search).getAdapter().getCount());
    }

    @Test
    public void screensWithoutParentOpenByIntentAndHandleTheirClicks() {
        // `order` and `titles` are parallel arrays: index i pairs each screen with its expected
        // title.
        Class<?>[] order = {EmergencyActivity_.class, AppointMentActivity_.class, VisitActivity_.class};
        String[] titles = {"应急订气", "预约订气", "上站订气"};
        for (int i = 0; i < 3; i++) {
            Activity a = Robolectric.buildActivity(order[i].asSubclass(Activity.class)).setup().get();
            assertEquals(titles[i], text(a, R.id.textView_title));
            click(a, R.id.rlayout_time);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            // Requires a "yyyy-MM-dd HH:mm" shape, for example "2030-05-01 14:30".
            assertTrue(text(a, R.id.textView_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
            click(a, R.id.textView_selectshop);
            next(a, SearchActivity_.class);
            click(a, R.id.textView_sure);
            assertEquals(ReserveSureActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            click(a, R.id.imageView_back);
            assertTrue(a.isFinishing());
        }
        // The confirmation screen leads on to payment and also offers the shop picker.
        Activity sure = Robolectric.buildActivity(ReserveSureActivity_.class).setup().get();
        assertEquals("确认订单", text(sure, R.id.textView_title));
        click(sure, R.id.textView_sure);
        assertEquals(PayActivity_.class.getName(), shadowOf(sure).getNextStartedActivity().getComponent().getClassName());
        click(sure, R.id.textView_selectshop);
        next(sure, SearchActivity_.class);
        click(sure, R.id.imageView_back);
        assertTrue(sure.isFinishing());
        Activity pwd = Robolectric.buildActivity(PayPwdActivity_.class).setup().get();
        assertEquals("确认支付", text(pwd, R.id.textView_title));
        click(pwd, R.id.imageView_back);
        assertTrue(pwd.isFinishing());
        // The welcome screen built on its own does not finish during setup.
        assertFalse(Robolectric.buildActivity(WelcomeActivity_.class).setup().get().isFinishing());
    }
}
