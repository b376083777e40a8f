/*
 * Covers the wallet screen reached from the home page and the records screen behind it. The first
 * test checks top-up input, sends a preset amount and a typed amount to the payment stubs, and
 * follows the policy and records links. The second pays an order from the wallet, checks the
 * matching rows in both record tabs, then pages past ten records. Ordering, paying and list
 * reading go through PayTest's static helpers.
 */
package com.dratevio.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dratevio.android.AppTestBase;
import com.dratevio.android.R;
import com.dratevio.android.home.HomeTest;
import com.dratevio.android.views.home.activity.PayActivity_;
import com.dratevio.android.views.ower.activity.MyAddCardActivity_;
import com.dratevio.android.views.ower.activity.RechargeRecordActivity_;
import com.dratevio.android.views.ower.activity.ZhengceActivity_;
import com.dratevio.android.wxapi.WXPayEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;

public class WalletTest extends AppTestBase {

    @Test
    public void topUpFromTheHomePage() {
        startApp();
        Activity main = login(USER, "1");
        click(main, R.id.textView_recharge);
        MyAddCardActivity_ card = next(main, MyAddCardActivity_.class);
        // 500.00 is the starting balance that PayTest's wallet check also relies on.
        assertEquals("￥:500.00", ((TextView) card.findViewById(R.id.textView_balance)).getText());
        click(card, R.id.layout_recharge);
        assertEquals("充值金额不能为空", toast());
        ((EditText) card.findViewById(R.id.editText_money)).setText(".");
        click(card, R.id.layout_recharge);
        assertEquals("请输入正确的充值金额", toast());
        // A preset, paid with Alipay: the stub answers cancelled and the screen stays.
        GridView grid = card.findViewById(R.id.gridView_recharge);
        // The grid offers eight preset amounts.
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        click(card, R.id.layout_recharge);
        waitUntil(() -> "支付取消".equals(toast()));
        assertTrue(!card.isFinishing());
        // A typed amount after a preset, paid with WeChat: the typed amount goes to the server.
        ((EditText) card.findViewById(R.id.editText_money)).setText("88");
        click(card, R.id.ralyout_3);
        // System.out is swapped for an auto-flushing buffer so the request parameters the app
        // prints can be checked; the finally block restores it even when the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            click(card, R.id.layout_recharge);
            waitUntil(() -> shadowOf(card).peekNextStartedActivity() != null);
        } finally {
            System.setOut(out);
        }
        // The typed 88 wins over the preset picked earlier, and it is sent as a decimal number,
        // hence "88.0".
        assertTrue(log.toString().contains("total_price=88.0"));
        Activity wx = next(card, WXPayEntryActivity.class);
        assertEquals("支付取消", toast());
        assertTrue(wx.isFinishing());
        click(card, R.id.layout_zhengce);
        Activity policy = next(card, ZhengceActivity_.class);
        click(policy, R.id.layout_back);
        assertTrue(policy.isFinishing());
        click(card, R.id.layout_yue);
        next(card, RechargeRecordActivity_.class);
    }

    @Test
    public void recordsShowTheWalletPaymentAndItsPoints() {
        startApp();
        Activity main = login(USER, "1");
        PayActivity_ pay = PayTest.order(main, 1);
        String price = PayTest.price(pay);
        click(pay, R.id.textView_sure);
        View pop = PayTest.pop();
        ((EditText) pop.findViewById(R.id.editText_pay_pw)).setText(PWD);
        pop.findViewById(R.id.pay_btn).performClick();
        waitUntil(pay::isFinishing);
        click(main, R.id.layout_record);
        RechargeRecordActivity_ records = next(main, RechargeRecordActivity_.class);
        // Each tab's list loads on its own, so the test waits until the payment row is in tab 0
        // and the points row is in tab 1.
        waitUntil(() -> PayTest.count(records, 0) == 1 && PayTest.count(records, 1) == 1);
        View row = PayTest.row(records, 0, 0);
        assertEquals("支付扣除", ((TextView) row.findViewById(R.id.textView_name)).getText());
        assertEquals("-" + price, ((TextView) row.findViewById(R.id.textView_balance)).getText());
        row = PayTest.row(records, 1, 0);
        assertEquals(" 消费", ((TextView) row.findViewById(R.id.textView_name)).getText());
        // Points are the integer part of the price: a price of "180.00" shows as "+180".
        assertEquals("+" + (int) Double.parseDouble(price), ((TextView) row.findViewById(R.id.textView_balance)).getText());
        // Past ten records a page that failed comes on the next pull-up.
        List<JSONObject> all = HomeTest.field(server, "records");
        // Cloning the first record ten times leaves eleven records on the server.
        for (int i = 0; i < 10; i++) all.add((JSONObject) all.get(0).clone());
        View page = ((FragmentPagerAdapter) ((ViewPager) records.findViewById(R.id.viewPager)).getAdapter()).getItem(0)
                .getView().findViewById(R.id.pullTo_RefreshView);
        pull(page, true);
        // The refresh stops at ten rows, one page's worth, leaving the eleventh for the pull-up
        // below.
        waitUntil(() -> PayTest.count(records, 0) == 10);
        failedPullUp(page);
        pull(page, false);
        waitUntil(() -> PayTest.count(records, 0) == 11);
    }

}
