/*
 * Follows gas orders from the home page to payment and through the order list's tabs. order()
 * walks from the home page's order tile through the reserve screen to the pay screen. The tests
 * then pay by wallet password, by the two third-party payment stubs and by cash on delivery.
 * Static helpers read the latest popup, the award dialog and the list adapters behind each tab of
 * a ViewPager. post() calls the backend directly, as a clerk or as a payment notifier would.
 * WalletTest reuses these helpers.
 */
package com.dratevio.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratevio.android.AppTestBase;
import com.dratevio.android.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratevio.android.model.response.OrderRes;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.views.home.activity.PayActivity_;
import com.dratevio.android.views.home.activity.ReserveNewActivity_;
import com.dratevio.android.views.ower.activity.MyOrderListActivity_;
import com.dratevio.android.views.ower.activity.OrderCommentActivity_;
import com.dratevio.android.views.ower.activity.RefundActivity_;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;
import com.dratevio.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTestBase {

    /**
     * Set by the first order(int) call. Later calls reuse it, and
     * orderRowsChangeTheOrderAndTheListsReload goes back to it to reopen the order list.
     */
    Activity main;

    /** Signed in as user 1, orders bottles from the home page's 立即订气; returns the pay screen. */
    PayActivity_ order(int bottles) {
        // JUnit makes a new instance for each test method, so each test starts the app and logs in
        // once, on its first order.
        if (main == null) {
            startApp();
            main = login(USER, "1");
        }
        return order(main, bottles);
    }

    static PayActivity_ order(Activity main, int bottles) {
        click(main, R.id.layout_home1);
        ReserveNewActivity_ reserve = next(main, ReserveNewActivity_.class);
        // The reserve screen fills its address and spec after loading, so the wait holds until the
        // address row is visible and the spec text is non-empty.
        waitUntil(() -> reserve.findViewById(R.id.layout_address).getVisibility() == View.VISIBLE
                && ((TextView) reserve.findViewById(R.id.textView_norms)).length() > 0);
        // The count starts at one bottle, so bottles - 1 taps are made: order(11) taps + ten
        // times, and order(1) taps none.
        for (int i = 1; i < bottles; i++) click(reserve, R.id.imageView_add);
        click(reserve, R.id.textView_sure);
        // The pay screen starts only after the order request answers, so the test waits for the
        // started intent before opening it.
        waitUntil(() -> shadowOf(reserve).peekNextStartedActivity() != null);
        return next(reserve, PayActivity_.class);
    }

    static String price(Activity pay) {
        // Drops the unit suffix so the text parses as a number: a shown "180.00 元" becomes
        // "180.00".
        return ((TextView) pay.findViewById(R.id.textView_price)).getText().toString().replace(" 元", "");
    }

    static View pop() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null when no popup has been shown, which otherTestsThenRefund uses to check that
        // no password popup opened.
        return w == null ? null : w.getContentView();
    }

    /**
     * The empty password is refused at once in the popup. The wrong password needs a server round
     * trip and leaves the screen open. Only PWD finishes the pay screen.
     */
    @Test
    public void walletPaysWithTheRightPasswordOnly() {
        PayActivity_ pay = order(1);
        double total = Double.parseDouble(price(pay));
        click(pay, R.id.textView_sure);
        View pop = pop();
        pop.findViewById(R.id.pay_btn).performClick();
        assertEquals("支付密码不可为空", toast());
        ((EditText) pop.findViewById(R.id.editText_pay_pw)).setText("111111");
        pop.findViewById(R.id.pay_btn).performClick();
        waitUntil(() -> "支付密码错误".equals(toast()));
        assertTrue(!pay.isFinishing());
        ((EditText) pop.findViewById(R.id.editText_pay_pw)).setText(PWD);
        pop.findViewById(R.id.pay_btn).performClick();
        waitUntil(pay::isFinishing);
        assertEquals("支付成功！", toast());
        next(pay, MyOrderListActivity_.class);
        // EventLogin(true): the home page reloads the user, so the stored balance is the new one.
        waitUntil(() -> Math.abs(500 - total - Double.parseDouble(
                SPUtils.getParam(main, "balance", "0").toString())) < 0.001);
    }

    @Test
    public void otherMethodsThenRefund() {
        // Eleven bottles cost more than the 500 balance, so the wallet option is refused before
        // any password popup opens.
        PayActivity_ pay = order(11);
        assertTrue(Double.parseDouble(price(pay)) > 500);
        click(pay, R.id.textView_sure);
        assertEquals("账户余额不足，请选择其他支付方式", toast());
        assertEquals(null, pop());
        // Alipay: the stub answers cancelled.
        click(pay, R.id.ralyout_2);
        click(pay, R.id.textView_sure);
        waitUntil(() -> "支付取消".equals(toast()));
        assertTrue(!pay.isFinishing());
        // WeChat: the stub answers cancelled through WXPayEntryActivity, which closes.
        click(pay, R.id.ralyout_3);
        click(pay, R.id.textView_sure);
        // The WeChat branch goes through a started activity, so the test waits for its intent and
        // runs it with next().
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity wx = next(pay, WXPayEntryActivity.class);
        assertEquals("支付取消", toast());
        assertTrue(wx.isFinishing() && !pay.isFinishing());
        // Cash on delivery: the order is placed and waits for delivery (tab 待发货).
        click(pay, R.id.ralyout_4);
        click(pay, R.id.textView_sure);
        waitUntil(pay::isFinishing);
        assertEquals("提交成功！", toast());
        MyOrderListActivity_ list = next(pay, MyOrderListActivity_.class);
        // Tab 2 lists cash-on-delivery orders waiting for delivery; the status text it checks has
        // a trailing space.
        waitUntil(() -> count(list, 2) == 1);
        assertEquals("待发货 ", ((TextView) row(list, 2, 0).findViewById(R.id.order_status)).getText());
        // Refund (RefundActivity): a cash-on-delivery order is cancelled.
        row(list, 2, 0).findViewById(R.id.textView_tuikuan).performClick();
        RefundActivity_ refund = next(list, RefundActivity_.class);
        click(refund, R.id.textView_loginout);
        assertEquals("请输入退款原因", toast());
        ((EditText) refund.findViewById(R.id.editText_reason)).setText("不需要了");
        click(refund, R.id.textView_loginout);
        // The refund is accepted only when the refund screen closes and tab 2 has been reloaded
        // without the order; tab 0's first row then shows it cancelled.
        waitUntil(() -> refund.isFinishing() && count(list, 2) == 0);
        assertEquals("提交成功", toast());
        assertEquals("已取消", ((TextView) row(list, 0, 0).findViewById(R.id.order_status)).getText());
    }

    @Test
    public void weChatPaidOpensTheOrdersWithTheAward() throws Exception {
        PayActivity_ pay = order(1);
        String no = ((TextView) pay.findViewById(R.id.textView_orderNo)).getText().toString();
        // 0 makes the WeChat stub report success. The finally block puts back -2, the value under
        // which the other tests see a cancel, even if a step fails.
        WXAPIFactory.payResult = 0;
        try {
            click(pay, R.id.ralyout_3);
            click(pay, R.id.textView_sure);
            waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        } finally {
            WXAPIFactory.payResult = -2;
        }
        // WeChat's server tells the backend that the order is paid.
        post("api/wxpay/notify", "order_number=" + no);
        Activity wx = next(pay, WXPayEntryActivity.class);
        assertEquals("支付成功", toast());
        assertTrue(wx.isFinishing());
        // The WeChat entry screen forwards the paid order's number to the screen it opens next.
        assertEquals(no, shadowOf(wx).peekNextStartedActivity().getStringExtra("order_number"));
        next(wx, MyOrderListActivity_.class);
        // The award money for the paid order (get_award_money) shows in a dialog.
        waitUntil(() -> award() != null);
        TextView msg = award();
        // The amount must have digits, a dot and exactly two decimals, such as 12.34.
        assertTrue(msg.getText().toString().matches("恭喜您获得随机金额:\\d+\\.\\d\\d元"));
    }

    @Test
    public void orderRowsChangeTheOrderAndTheListsReload() throws Exception {
        // The first order is left unpaid and the second is paid cash on delivery, so tab 0 holds
        // two orders, tab 1 one unpaid order and tab 2 one awaiting delivery.
        order(1);
        PayActivity_ pay = order(1);
        click(pay, R.id.ralyout_4);
        click(pay, R.id.textView_sure);
        waitUntil(pay::isFinishing);
        MyOrderListActivity_ first = next(pay, MyOrderListActivity_.class);
        waitUntil(() -> count(first, 0) == 2 && count(first, 1) == 1 && count(first, 2) == 1);
        row(first, 1, 0).findViewById(R.id.textView_pay).performClick();
        // getNextStartedActivity removes the intent from the queue, so this pay tap leaves nothing
        // behind for later started-activity checks.
        assertEquals(PayActivity_.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        row(first, 1, 0).findViewById(R.id.textView_calcel).performClick();
        waitUntil(() -> "取消成功".equals(toast()) && count(first, 1) == 0);
        // The clerk delivers the cash-on-delivery order (state 2, 待收货).
        OrderRes o = (OrderRes) rows(first, 2).getItem(0);
        // Logs in with type=2 as the clerk; the returned key authorises the two clerk calls that
        // follow.
        String key = post("api/index/login", "phone=" + CLERK + "&pwd=" + PWD + "&type=2").getJSONObject("data").getString("key");
        post("api/clerk/order_feedback", "key=" + key + "&id=" + o.getId() + "&state=11&type=1");
        assertEquals("1", post("api/clerk/set_order_info", "key=" + key + "&id=" + o.getId() + "&is_normal=1").getString("msg"));
        // The user opens 我的订单 again from the mine page.
        click(main, R.id.textView_tab4);
        waitUntil(() -> main.findViewById(R.id.textView_order) != null);
        click(main, R.id.textView_order);
        MyOrderListActivity_ list = next(main, MyOrderListActivity_.class);
        waitUntil(() -> count(list, 3) == 1);
        row(list, 3, 0).findViewById(R.id.textView_shouhuo).performClick();
        // Confirming receipt moves the row from tab 3 to tab 4, where it can be rated.
        waitUntil(() -> "操作成功".equals(toast()) && count(list, 3) == 0 && count(list, 4) == 1);
        row(list, 4, 0).findViewById(R.id.textView_comment).performClick();
        OrderCommentActivity_ comment = next(list, OrderCommentActivity_.class);
        click(comment, R.id.textView_loginout);
        assertEquals("请输入评价内容", toast());
        ((EditText) comment.findViewById(R.id.edittext_content)).setText("送气很快");
        click(comment, R.id.textView_loginout);
        // As on the repair screen, content is checked first and the missing rating second.
        waitUntil(() -> "请选择评分".equals(toast()));
        ((RatingBar) comment.findViewById(R.id.ratingbar_star)).setRating(5);
        click(comment, R.id.textView_loginout);
        // After the rating the order leaves tab 4 and appears in tab 5.
        waitUntil(() -> comment.isFinishing() && count(list, 5) == 1);
        assertEquals("评论成功", toast());
    }

    /**
     * setDoOutput turns the request into a POST whose body is the UTF-8 form. The reply is parsed
     * as JSON, and an error status makes getInputStream throw, which fails the test.
     */
    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("dratevio.baseUrl") + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static TextView award() {
        // Scans every dialog shown so far and returns the message view of the first one still
        // showing. It returns null until one appears, which is why the award is polled with
        // waitUntil.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.textView_msg) != null) return d.findViewById(R.id.textView_msg);
        }
        return null;
    }

    /**
     * getItem(tab) gives the tab's fragment, whose view is null until it has been created; rows
     * then returns null and count reports -1, so polling simply continues.
     */
    static ListAdapter rows(Activity list, int tab) {
        View page = ((FragmentPagerAdapter) ((ViewPager) list.findViewById(R.id.viewPager)).getAdapter())
                .getItem(tab).getView();
        if (page == null) return null;
        ListAdapter a = ((PullToRefreshListView) page.findViewById(R.id.pullTo_RefreshView)).getRefreshableView().getAdapter();
        // The pull-to-refresh list wraps its adapter when it has headers or footers; unwrapping
        // keeps them out of counts and row positions.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int count(Activity list, int tab) {
        ListAdapter a = rows(list, tab);
        return a == null ? -1 : a.getCount();
    }

    static View row(Activity list, int tab, int i) {
        // A null convertView makes the adapter build a fresh row from its current data; this fails
        // if the tab's page does not exist yet.
        return rows(list, tab).getView(i, null, null);
    }
}
