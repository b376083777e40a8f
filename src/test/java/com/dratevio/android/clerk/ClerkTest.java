/*
 * Tests the clerk's screens end to end. Orders and repair requests are made through the server's
 * HTTP API, as a user's phone would make them. A clerk then signs in on the app and accepts,
 * refuses, completes, prices or navigates to them, or records costs. The api helper posts form
 * fields and fails the test unless errMsg is "1". The user's key is fetched once and kept in user.
 * The home screen's four counters are read joined into one string, so "2100" means 2, 1, 0, 0 from
 * textView_num2 to textView_num5.
 */
package com.dratevio.android.clerk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratevio.android.AppTestBase;
import com.dratevio.android.R;
import com.dratevio.android.base.BaseWebActivity_;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.views.other.activity.MainActivity_;
import com.dratevio.android.views.saleman.activity.*;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The clerk's side, from the app's start with clerk 13900000001 (shops 1-3) signed in. */
public class ClerkTest extends AppTestBase {

    /**
     * Session key of the user, filled by userKey on first use; order and repair read it directly
     * after calling userKey.
     */
    private String user;

    /** Posts as the users' own phones do; returns the answer's data. */
    private Object api(String path, String... kv) throws Exception {
        StringBuilder b = new StringBuilder();
        // Builds a body such as &phone=…&pwd=… with each value URL-encoded; kv must hold name,
        // value pairs, and an odd count throws on the last index.
        for (int i = 0; i < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // setDoOutput makes HttpURLConnection send the body as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject r = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // errMsg must be "1"; otherwise the assert fails with the server's msg as its message.
        assertEquals(r.getString("errMsg"), "1", r.getString("msg"));
        return r.get("data");
    }

    private String userKey() throws Exception {
        // Signs user 1 in as type 1 at most once per test instance, so every later call uses the
        // same session.
        if (user == null) user = ((JSONObject) api("api/index/login", "phone", USER, "pwd", PWD, "type", "1")).getString("key");
        return user;
    }

    /** User 1 orders 5 kg of gas at shop 1 and pays from the wallet, or chooses cash on delivery. */
    private String order(boolean cod) throws Exception {
        // The default address id is looked up so the order goes to it.
        String addr = ((JSONObject) api("api/personal/address_getDefault", "key", userKey())).getString("id");
        String no = ((JSONObject) api("api/personal/order_add", "key", user, "type", "2", "goods_id", "1",
                "norms_id", "1", "number", "1", "address_id", addr)).getString("order_number");
        // Wallet and cash-on-delivery payments take the same fields, and both send PWD as the pay
        // password.
        api(cod ? "api/personal/pay_by_cod" : "api/personal/pay_by_wallet", "key", user, "order_number", no, "paypwd", PWD);
        return no;
    }

    private void repair(String describe) throws Exception {
        api("api/personal/repair_list_add", "key", userKey(), "shop_id", "1", "name", "张三", "phone", USER,
                "address", "浙江省杭州市西湖区文三路1号", "describe", describe);
    }

    private static HomeActivity clerkHome() {
        startApp();
        HomeActivity home = (HomeActivity) login(CLERK, "2");
        // Waits until the counters hold text, so callers read loaded numbers.
        waitUntil(() -> !counts(home).isEmpty());
        return home;
    }

    private static String text(Object in, int id) {
        // Takes either a screen or a row view, so the same helper reads rows made by row().
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static String counts(Activity home) {
        return text(home, R.id.textView_num2) + text(home, R.id.textView_num3) + text(home, R.id.textView_num4)
                + text(home, R.id.textView_num5);
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
    }

    /** The screen's own rows (the list wraps them under an empty header). */
    private static ListAdapter rowsOf(Activity a) {
        // The cast holds because the list has a header, which makes ListView wrap its adapter in a
        // HeaderViewListAdapter.
        return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
    }

    private static int rows(Activity a) {
        return rowsOf(a).getCount();
    }

    private static View row(Activity a, int i) {
        // Builds a fresh view from the adapter on each call, so reads after a server change see
        // the adapter's current data.
        return rowsOf(a).getView(i, null, list(a));
    }

    /** Takes row 0 of a waiting list (接单) and waits for its next step to show. */
    private static void accept(Activity list) {
        // layout_resume is 接单; after acceptance the row shows layout_sure, the next step.
        row(list, 0).findViewById(R.id.layout_resume).performClick();
        waitUntil(() -> row(list, 0).findViewById(R.id.layout_sure).getVisibility() == View.VISIBLE);
    }

    /** Taps the row's 导航 and item which of the dialog; returns the dialog's labels. */
    private static List<String> navigate(Activity a, int which) {
        row(a, 0).findViewById(R.id.layout_daohang).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Runs the dialog's pending work before its list is read.
        ShadowLooper.idleMainLooper();
        List<String> items = new ArrayList<>();
        // Exactly three entries are read: AMap, Baidu Maps and web navigation, as the
        // cash-on-delivery test shows.
        for (int i = 0; i < 3; i++) items.add((String) d.getListView().getAdapter().getItem(i));
        d.getListView().performItemClick(null, which, which);
        return items;
    }

    /** With no position of the clerk's saved, 导航 says so and offers no dialog. */
    private static void navigateWithoutFix(Activity a) {
        Object lon = SPUtils.getParam(a, "Longitude", "");
        // The longitude is removed only for this tap and then restored, so later navigation still
        // has the clerk's position.
        SPUtils.remove(a, "Longitude");
        row(a, 0).findViewById(R.id.layout_daohang).performClick();
        assertEquals("未获取到当前位置", toast());
        SPUtils.setParam(a, "Longitude", lon);
    }

    private static void installAmap() {
        PackageInfo amap = new PackageInfo();
        // Registering this package with the shadow package manager makes AMap count as installed,
        // which changes the first dialog entry and lets it be started.
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
    }

    /** AMap was started towards the order's place in 西湖区, not the clerk's own position. */
    private static void assertAmapToOrder(Activity a) {
        Uri uri = shadowOf(a).getNextStartedActivity().getData();
        // The launched URI carries the order's coordinates, which differ from the clerk's 30.2741,
        // 120.1551.
        assertEquals("30.259 120.13", uri.getQueryParameter("lat") + " " + uri.getQueryParameter("lon"));
    }

    @Test
    public void homeCountsReloadAndLogout() throws Exception {
        // One paid order and one repair exist before sign-in, giving counts 1, 1, 0, 0.
        order(false);
        repair("灶不点火");
        HomeActivity home = clerkHome();
        assertEquals("业务员", text(home, R.id.textView_title));
        assertEquals("1100", counts(home));
        order(false);
        // The second order shows only after the home scroll view is pulled to refresh.
        pull(home.findViewById(R.id.pullToRefreshScrollView), true);
        waitUntil(() -> counts(home).equals("2100"));

        click(home, R.id.textView_loginout);
        assertEquals("退出成功", toast());
        assertTrue(home.isFinishing());
        next(home, MainActivity_.class);
        assertEquals("", SPUtils.getParam(home, "key", ""));
        assertEquals(0, SPUtils.getParam(home, "LOGIN_TYPE", 0));
    }

    @Test
    public void doubleBackExitsAndLoginElsewhereEndsSession() throws Exception {
        HomeActivity home = clerkHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press shows the exit prompt; after 2.1 seconds that window has passed, so
        // the second press only prompts again, and the third, inside the new window, closes the
        // screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次,退出应用", toast());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());

        // The clerk signs in on another phone; this one starts again with the old key.
        api("api/index/login", "phone", CLERK, "pwd", PWD, "type", "2");
        // The start screen finishes, shows the elsewhere-login toast and returns to MainActivity
        // with the key and LOGIN_TYPE cleared.
        Activity again = startApp();
        waitUntil(again::isFinishing);
        assertEquals("账号在别处登录，请重新登录", toast());
        next(again, MainActivity_.class);
        assertEquals(0, SPUtils.getParam(again, "LOGIN_TYPE", 0));
        assertEquals("", SPUtils.getParam(again, "key", ""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deliveryAcceptedThenCompletedWithPhoto() throws Exception {
        order(false);
        HomeActivity home = clerkHome();
        click(home, R.id.layout_home2);
        WaitDeliverActivity list = next(home, WaitDeliverActivity_.class);
        waitUntil(() -> rows(list) == 1);
        assertEquals("待配送订单", text(list, R.id.textView_title));
        assertEquals("浙江省杭州市西湖区3幢201文三路200号", text(row(list, 0), R.id.textView_address));
        accept(list);
        assertEquals("接单成功", toast());

        row(list, 0).findViewById(R.id.layout_sure).performClick();
        CompleteActivity done = next(list, CompleteActivity_.class);
        assertEquals("张三", text(done, R.id.textView_name));
        // radiobtn_type2 marks the delivery abnormal; the stored order later shows is_normal 2
        // with this remark.
        click(done, R.id.radiobtn_type2);
        ((EditText) done.findViewById(R.id.editText_remark)).setText("钢瓶阀门漏气");
        click(done, R.id.layout_img);
        // The photo picker runs as its own activity, built from the intent the form started.
        Intent pick = shadowOf(done).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        click(picker, android.R.id.button2);
        // Robolectric does not pass results between activities, so the picker's result is handed
        // to the form by hand.
        shadowOf(done).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // After a photo is chosen the add-image tile hides, and the next wait lets the open dialog
        // close before submitting.
        assertEquals(View.GONE, done.findViewById(R.id.layout_img).getVisibility());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(done, R.id.layout_login);
        waitUntil(done::isFinishing);
        assertEquals("提交成功", toast());
        // Completing moves the order from the first counter to the third, textView_num4.
        waitUntil(() -> rows(list) == 0 && counts(home).equals("0010"));

        // Reads the stub server's private orders list by reflection to check fields no screen
        // shows: state, is_normal, the abnormal detail and the uploaded image path.
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("orders");
        f.setAccessible(true);
        JSONObject o = ((List<JSONObject>) f.get(server)).get(0);
        assertEquals("2 2 钢瓶阀门漏气", o.get("state") + " " + o.get("is_normal") + " " + o.get("abnormal_detail"));
        assertTrue(o.getString("abnormal_img").startsWith("upload/"));

        click(home, R.id.layout_home4);
        WaitDeliverActivity finished = next(home, WaitDeliverActivity_.class);
        waitUntil(() -> rows(finished) == 1);
        assertEquals("订单完成量", text(finished, R.id.textView_title));
        assertEquals(View.GONE, row(finished, 0).findViewById(R.id.rlayout_order1).getVisibility());
    }

    @Test
    public void deliveryRefusedStaleRowRefusedAndNoMorePages() throws Exception {
        String first = order(false);
        order(false);
        HomeActivity home = clerkHome();
        click(home, R.id.layout_home2);
        WaitDeliverActivity list = next(home, WaitDeliverActivity_.class);
        waitUntil(() -> rows(list) == 2);
        // Scrolling to the end lets pull-up load more; with only two orders there is no next page,
        // so the toast appears and the rows stay at two.
        list(list).setSelection(2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        pull(list.findViewById(R.id.pullTo_RefreshView), false);
        waitUntil(() -> "没有更多数据".equals(toast()));
        assertEquals(2, rows(list));

        // The user asks for a refund on the first order while the list still shows it; that order
        // sits in row 1, and accepting it is refused.
        api("api/personal/order_drawback", "key", user, "order_number", first, "drawback_reson", "不要了");
        row(list, 1).findViewById(R.id.layout_resume).performClick();
        waitUntil(() -> "该单已处理".equals(toast()));
        row(list, 0).findViewById(R.id.layout_refune).performClick();
        waitUntil(() -> "拒绝成功".equals(toast()));
        // Refusing the other order empties the list and zeroes every counter, and the list gets
        // its empty view.
        waitUntil(() -> rows(list) == 0 && counts(home).equals("0000"));
        assertNotNull(list(list).getEmptyView());
    }

    @Test
    public void cashOnDeliveryListNavigatesToTheOrder() throws Exception {
        order(false);
        // One wallet order and one cash-on-delivery order; the cash list shows one row.
        order(true);
        installAmap();
        HomeActivity home = clerkHome();
        click(home, R.id.layout_home7);
        WaitPayActivity pay = next(home, WaitPayActivity_.class);
        waitUntil(() -> rows(pay) == 1);
        assertEquals("货到付款订单列表", text(pay, R.id.textView_title));
        navigateWithoutFix(pay);

        // Baidu Maps is labelled as not installed, and choosing it only shows a toast.
        assertEquals("[高德地图, 百度地图（未安装）, 网页导航]", navigate(pay, 0).toString());
        assertAmapToOrder(pay);
        navigate(pay, 1);
        assertEquals("未安装百度地图", toast());
        navigate(pay, 2);
        Uri web = shadowOf(pay).getNextStartedActivity().getData();
        // The web route runs from the clerk's saved position to the order; both values start with
        // latlng: and continue after the |.
        assertTrue(web.getQueryParameter("destination").startsWith("latlng:30.259,120.13|"));
        assertTrue(web.getQueryParameter("origin").startsWith("latlng:30.2741,120.1551|"));
    }

    @Test
    public void repairAcceptedPricedPaidInCashAndSigned() throws Exception {
        repair("燃气表异常");
        repair("灶不点火");
        repair("热水器漏气");
        HomeActivity home = clerkHome();
        click(home, R.id.layout_home3);
        WaitRepairActivity list = next(home, WaitRepairActivity_.class);
        waitUntil(() -> rows(list) == 3);
        assertEquals("待维修订单", text(list, R.id.textView_title));
        // Rows come newest first, so refusing row 0 drops the last request and leaves 灶不点火 on top.
        row(list, 0).findViewById(R.id.layout_refune).performClick();
        waitUntil(() -> rows(list) == 2 && "拒绝成功".equals(toast()));
        assertEquals("灶不点火", text(row(list, 0), R.id.textView_reason));
        installAmap();
        navigateWithoutFix(list);
        navigate(list, 0);
        assertAmapToOrder(list);
        accept(list);
        assertEquals("接单成功", toast());

        row(list, 0).findViewById(R.id.layout_sure).performClick();
        DetailActivity detail = next(list, DetailActivity_.class);
        assertEquals("灶不点火", text(detail, R.id.textView_reason));
        click(detail, R.id.textView_submit);
        // Submitting without a price is refused before anything is sent.
        assertEquals("请输入维修价格", toast());
        settle();
        // The payer signs for a cash payment: only that choice offers the signature page.
        assertEquals(View.GONE, detail.findViewById(R.id.textView_qianzi).getVisibility());
        click(detail, R.id.radiobtn_type2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textView_qianzi).getVisibility());
        click(detail, R.id.textView_qianzi);
        Activity web = next(detail, BaseWebActivity_.class);
        assertEquals("付款人签字", text(web, R.id.textView_title));
        // The signature page loads html/signature with the session key and the repair id from the
        // detail screen's intent.
        assertEquals(server.baseUrl() + "html/signature?key=" + SPUtils.getParam(web, "key", "") + "&id="
                + detail.getIntent().getStringExtra("id"), shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        ((EditText) detail.findViewById(R.id.editText_price)).setText(" 80 ");
        // The price has spaces around it and is still accepted; the stored repair_price reads
        // 80.00.
        click(detail, R.id.textView_submit);
        waitUntil(detail::isFinishing);
        assertEquals("提交成功", toast());
        // The cash-paid repair leaves the waiting list (textView_num3 to 1) and adds 1 to
        // textView_num5.
        waitUntil(() -> rows(list) == 1 && counts(home).equals("0101"));
        // State 2 holds the repair just finished, as the user sees it.
        JSONObject r = ((JSONArray) api("api/personal/repair_list_get", "key", user, "state", "2")).getJSONObject(0);
        assertEquals("灶不点火 80.00", r.get("describe") + " " + r.get("repair_price"));

        // Priced for online payment: not finished, so the user still sees it among the repairs under way.
        accept(list);
        row(list, 0).findViewById(R.id.layout_sure).performClick();
        DetailActivity online = next(list, DetailActivity_.class);
        ((EditText) online.findViewById(R.id.editText_price)).setText("60");
        click(online, R.id.textView_submit);
        // The repair priced without the cash choice also leaves the waiting list, which brings
        // textView_num5 to 2.
        waitUntil(() -> online.isFinishing() && rows(list) == 0 && counts(home).equals("0002"));
        // Signing the user in on the same app replaces the clerk's session.
        Activity main = login(USER, "1");
        // The fourth tab's fragment is tagged page3, and its repair entry opens a screen whose
        // first fragment lists the repairs under way.
        click(main, R.id.textView_tab4);
        settle();
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("page3").getView()
                .findViewById(R.id.textView_repair).performClick();
        ListView doing = ((PullToRefreshListView) ((FragmentActivity) next(main)).getSupportFragmentManager()
                .getFragments().get(0).getView().findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
        // Header rows are subtracted so only repairs are counted.
        waitUntil(() -> doing.getCount() - doing.getHeaderViewsCount() == 2);
        // This adapter includes header rows, unlike rowsOf, so the index is offset by the header
        // count.
        View priced = doing.getAdapter().getView(doing.getHeaderViewsCount() + 1, null, doing);
        assertEquals("维修内容:燃气表异常 已维修,待付款", text(priced, R.id.textView_content) + " " + text(priced, R.id.textView_status));
    }

    @Test
    public void costsRefusedUntilCompleteThenStoredAndListed() {
        HomeActivity home = clerkHome();
        click(home, R.id.layout_home6);
        RemindMoneyActivity cost = next(home, RemindMoneyActivity_.class);
        click(cost, R.id.textView_more);
        Activity none = next(cost, RemindActivity_.class);
        waitUntil(() -> list(none).getEmptyView() != null);

        // Each submit is refused for the first empty field in this order; that field is then
        // filled, so the next submit reaches the following check.
        String[] refusals = {"请选择开始时间", "请选择结束时间", "请输入车辆修理费", "请输入油费", "请输入里程"};
        int[] fields = {R.id.rlayout_begintime, R.id.rlayout_endtime, R.id.editText_money1, R.id.editText_money2, R.id.editText_money3};
        String[] values = {"2024-05-01", "2024-05-31", "120", "300", "860"};
        for (int i = 0; i < 5; i++) {
            click(cost, R.id.layout_complete);
            assertEquals(refusals[i], toast());
            if (i < 2) {
                click(cost, fields[i]);
                android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
                // The date dialog's view holds year, month and day NumberPickers as its first
                // three children, set from the split value.
                ViewGroup pickers = (ViewGroup) shadowOf(d).getView();
                String[] ymd = values[i].split("-");
                for (int j = 0; j < 3; j++) ((NumberPicker) pickers.getChildAt(j)).setValue(Integer.parseInt(ymd[j]));
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
            } else {
                ((EditText) cost.findViewById(fields[i])).setText(values[i]);
            }
        }
        assertEquals("2024-05-31", text(cost, R.id.textView_endtime));
        click(cost, R.id.layout_complete);
        waitUntil(cost::isFinishing);
        assertEquals("反馈成功", toast());

        click(home, R.id.layout_home6);
        RemindMoneyActivity again = next(home, RemindMoneyActivity_.class);
        click(again, R.id.textView_more);
        Activity records = next(again, RemindActivity_.class);
        waitUntil(() -> rows(records) == 1);
        View row = row(records, 0);
        // Each record shows its start padded to the start of the day and its end to the last
        // second of the day.
        assertEquals("2024-05-01 00:00:00 2024-05-31 23:59:59 120 300 860", text(row, R.id.textView_begtime) + " "
                + text(row, R.id.textView_endtime) + " " + text(row, R.id.textView_weixiufei) + " "
                + text(row, R.id.textView_youfei) + " " + text(row, R.id.textView_lichen));
        // Past ten records a page that failed comes on the next pull-up.
        List<JSONObject> costs = com.dratevio.android.home.HomeTest.field(server, "costs");
        // Ten copies bring the server to eleven records, and a refresh loads the first page of
        // ten.
        for (int i = 0; i < 10; i++) costs.add((JSONObject) costs.get(0).clone());
        pull(records.findViewById(R.id.pullTo_RefreshView), true);
        waitUntil(() -> rows(records) == 10);
        // The failed pull-up leaves ten rows, and the next pull-up loads the eleventh, so a
        // failure does not skip the page.
        failedPullUp(records.findViewById(R.id.pullTo_RefreshView));
        pull(records.findViewById(R.id.pullTo_RefreshView), false);
        waitUntil(() -> rows(records) == 11);
    }

    @Test
    public void staticPagesShowTheirTitleAndClose() {
        HomeActivity home = clerkHome();
        Class<?>[] pages = {DeliverListActivity_.class, RepairListActivity_.class, YwPayActivity_.class, RefundActivity_.class};
        String[] titles = {"配送列表", "维修列表", "线下支付", "退款订单"};
        for (int i = 0; i < pages.length; i++) {
            // Each page is started with a plain intent for its own class and no extras.
            Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), new Intent(home, pages[i])).setup().get();
            assertEquals(titles[i], text(page, R.id.textView_title));
            click(page, R.id.imageView_back);
            assertTrue(page.isFinishing());
        }
    }
}
