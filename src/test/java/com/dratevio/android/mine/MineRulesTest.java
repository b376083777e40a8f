/*
 * Drives forms reached from the mine page and checks that each one refuses incomplete input with a
 * specific toast. The refusals helper walks a table in which each row asserts the refusal the form
 * gives now and then types the value that clears it, so row order must follow the order in which
 * the form checks its fields. The repairs and merchant tests also read or seed the shared server
 * state through state(...). The merchant test points the base URL at an unreachable port to reach
 * the network-failure path.
 */
package com.dratevio.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dratevio.android.R;
import com.dratevio.android.views.ower.activity.Address_addActivity_;
import com.dratevio.android.views.ower.activity.RepairCommentActivity_;
import com.dratevio.android.views.ower.activity.ShopRegisterActivity_;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MineRulesTest extends MineBase {

    /** Steps {id, text, toast} in the code's order: a tap on button shows toast, then text goes into id. */
    static void refusals(Activity form, int button, Object[][] steps) {
        // Each row's toast comes from the state before that row's text is typed. After the last
        // row the form holds every value in the table but has not been tapped again, so the caller
        // tests what a complete form does next.
        for (Object[] step : steps) {
            // The tap must come before the typing: reversing the two would pair each toast with
            // the wrong field.
            click(form, button);
            assertEquals(step[2], toast());
            type(form, (int) step[0], (String) step[1]);
        }
    }

    /**
     * Trace of the phone rows: the tap finds the phone empty and asks for it, then "1381111" is
     * typed; the next tap rejects those seven digits as not a correct number, then eleven digits
     * replace them and the form moves on to the area.
     */
    @Test
    public void addressFormRefusesEachMissingField() {
        Activity list = mine(USER, R.id.textView_address);
        click(list, R.id.textView_add);
        Activity add = next(list, Address_addActivity_.class);
        refusals(add, R.id.textView_sure, new Object[][]{
                {R.id.editText_name, "王五", "请输入收货人"},
                {R.id.editText_phone, "1381111", "请输入手机号"},
                {R.id.editText_phone, "13811112222", "请输入正确的手机号"},
                {R.id.editText_area, "杭州", "请输入所在地区"},
                {R.id.editText_detail, "1号", "请输入详细地址"}});
    }

    @Test
    public void repairsEmptyViewAndRatingRefusals() throws Exception {
        // Seeds repair 300 for user 2 in the server state before the repair screen opens.
        state("repairs").add(MineJobsTest.repair(300, 2, 2));
        Activity screen = mine(USER2, R.id.textView_repair);
        PullToRefreshListView doing = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.pullTo_RefreshView);
        // The list fills after a request, so its empty view is only attached later; reading it at
        // once could give null.
        waitUntil(() -> doing.getRefreshableView().getEmptyView() != null);
        assertEquals(View.VISIBLE, doing.getRefreshableView().getEmptyView().getVisibility());

        // Opens the rating screen directly with id "300" rather than through a list row.
        RepairCommentActivity_.intent(screen).id("300").start();
        Activity rate = next(screen, RepairCommentActivity_.class);
        click(rate, R.id.textView_loginout);
        assertEquals("请输入评价内容", toast());
        type(rate, R.id.edittext_content, "好");
        // With content filled in, the next refusal is the missing rating, and it is awaited rather
        // than read at once.
        click(rate, R.id.textView_loginout);
        waitUntil(() -> "请选择评分".equals(toast()));
        // A refused rating keeps the rating screen open.
        assertFalse(rate.isFinishing());
    }

    @Test
    public void feedbackRefusesBlankText() throws Exception {
        Activity screen = mine(USER, R.id.textView_suggest);
        // Three spaces count as blank, so this is refused like an empty field.
        type(screen, R.id.editText_remark, "   ");
        click(screen, R.id.textView_loginout);
        // Lets pending work run, so the empty "ideas" list shows that no feedback reached the
        // server.
        settle();
        assertEquals("请输入您的反馈信息", toast());
        assertTrue(state("ideas").isEmpty());
    }

    @Test
    public void merchantFormRefusesInOrderAndShowsServerAndNetworkErrors() throws Exception {
        Activity reg = mine(USER, R.id.textView_join);
        click(reg, R.id.textView_duihuan);
        reg = next(reg, ShopRegisterActivity_.class);
        // Asking for an SMS code with no phone entered is refused before anything is sent.
        click(reg, R.id.textView_code);
        assertEquals("请输入手机号", toast());
        // Password rows trace: with "abc" in both fields the tap fails the 6 to 16 character rule,
        // so the first field becomes "abc123". The next tap finds "abc123" against "abc" and
        // reports the mismatch, so the second field becomes "abc123" too.
        refusals(reg, R.id.layout_register, new Object[][]{
                {R.id.editText_phone, "1370000", "请输入手机号"},
                {R.id.editText_phone, "13700000099", "请输入正确的手机号"},
                {R.id.editText_code, "1111", "请输入短信验证码"},
                {R.id.editText_pwd1, "abc", "请输入密码"},
                {R.id.editText_pwd2, "abc", "请再次输入密码"},
                {R.id.editText_pwd1, "abc123", "请输入由数字或字母组成的6~16位密码"},
                {R.id.editText_pwd2, "abc123", "两次密码不一致"},
                {R.id.editText_company, "公司", "请输入单位名称"},
                {R.id.editText_zhizhao, "1", "请输入营业执照注册号"},
                {R.id.editText_zuzhi, "1", "请输入组织机构代码证号"},
                {R.id.editText_ranqi, "1", "请输入燃气经营许可证号"},
                {R.id.editText_chongzhuang, "1", "请输入充装证"},
                {R.id.editText_faren, "1", "请输入法人身份证号"},
                {R.id.editText_jingbanren, "1", "请输入经办人身份证号"}});
        // No photo: registers with no image names; the server refuses the code it never sent.
        click(reg, R.id.layout_register);
        // Awaited because this refusal comes back from the server, not from the form's own checks.
        waitUntil(() -> "验证码错误".equals(toast()));

        // Supplies a photo so the next attempt takes a different path from the photo-less one
        // above.
        pick(reg, R.id.layout_add2);
        // Port 1 on the loopback address normally has no listener, so the next request fails at
        // the connection.
        System.setProperty("dratevio.baseUrl", "http://127.0.0.1:1/");
        click(reg, R.id.layout_register);
        waitUntil(() -> "网络连接失败，请稍后重试".equals(toast()));
        // After the failure the latest dialog must be closed, so a network error leaves no loading
        // dialog on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The empty "merchants" list shows that neither attempt registered a merchant.
        assertTrue(state("merchants").isEmpty());
    }
}
