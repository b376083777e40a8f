/*
 * Tests for the entries of the mine page: addresses, repairs, messages, feedback, contact,
 * merchant registration and static pages. `MineBase` opens each entry, shifts list positions past
 * header rows, and reaches server record lists through `state`. Records are added through `state`
 * before `mine` is called, so the first load already includes them.
 */
package com.dratevio.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratevio.android.R;
import com.dratevio.android.views.home.activity.OnlineRepairActivity_;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.AddressRes;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.views.other.activity.MainActivity;
import com.dratevio.android.views.ower.activity.Address_ManagerActivity_;
import com.dratevio.android.views.ower.activity.Address_addActivity_;
import com.dratevio.android.views.ower.activity.RepairCommentActivity_;
import com.dratevio.android.views.ower.activity.ShopRegisterActivity_;
import com.dratevio.android.views.ower.activity.ZhengceActivity_;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MineJobsTest extends MineBase {

    @Test
    public void addressesListAddEditDeleteDefaultAndPick() {
        Activity list = mine(USER, R.id.textView_address);
        ListView view = list.findViewById(R.id.listView_address);
        // The fixture user starts with one address. The new one appears after it, at data row 1.
        waitUntil(() -> count(view) == 1);
        click(list, R.id.textView_add);
        Activity add = next(list, Address_addActivity_.class);
        type(add, R.id.editText_name, "王五");
        type(add, R.id.editText_phone, "13811112222");
        type(add, R.id.editText_area, "浙江省杭州市上城区");
        type(add, R.id.editText_detail, "解放路1号");
        click(add, R.id.textView_sure);
        waitUntil(() -> count(view) == 2);
        assertEquals("王五", str(row(view, 1).findViewById(R.id.textView_name)));

        // The edit button opens the same add form, filled with the row's data.
        row(view, 1).findViewById(R.id.layout_edit).performClick();
        Activity edit = next(list, Address_addActivity_.class);
        assertEquals("解放路1号", str(edit.findViewById(R.id.editText_detail)));
        type(edit, R.id.editText_name, "王六");
        click(edit, R.id.textView_sure);
        waitUntil(() -> "王六".equals(str(row(view, 1).findViewById(R.id.textView_name))));

        // Ticking the row's checkbox makes that address the default.
        row(view, 1).findViewById(R.id.checkbox_xieye).performClick();
        waitUntil(() -> "设置成功".equals(toast()));
        String[] answer = new String[1];
        PhoneReq request = new PhoneReq();
        // Queries the server directly with the stored key, so the default is confirmed on the
        // server side. The one-element array lets the listener lambda set the answer.
        request.setKey(SPUtils.getParam(list, "key", "").toString());
        OkHttpUtils.getInstance().post("api/personal/address_getDefault", request, BaseResponse.class,
                (OkHttpUtils.OnOkHttpListener<BaseResponse>) r -> answer[0] = r.getData());
        waitUntil(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("王六"));

        // Deleting needs the confirm dialog's yes button. Afterwards one address remains.
        row(view, 0).findViewById(R.id.layout_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_yes).performClick();
        waitUntil(() -> count(view) == 1 && "删除成功".equals(toast()));

        // The `CART_ADDRESS_FLAG` extra opens the list in pick mode: a tap sets `RESULT_OK` and
        // returns the `AddressRes` under `CART_ADDRESS`.
        Activity pick = Robolectric.buildActivity(Address_ManagerActivity_.class,
                new Intent(list, Address_ManagerActivity_.class).putExtra("CART_ADDRESS_FLAG", 1)).setup().get();
        ListView pickList = pick.findViewById(R.id.listView_address);
        waitUntil(() -> count(pickList) == 1);
        pickList.performItemClick(row(pickList, 0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        AddressRes chosen = (AddressRes) shadowOf(pick).getResultIntent().getSerializableExtra("CART_ADDRESS");
        assertEquals("王六", chosen.getTruename());
    }

    @Test
    public void repairsPagedAndFinishedOneRated() throws Exception {
        List<JSONObject> repairs = state("repairs");
        // Eleven repairs with state 0 and one with state 2, all for user 1. The first tab lists
        // the 11, ten per page, and the second tab lists the single one.
        for (int i = 0; i < 11; i++) {
            repairs.add(repair(100 + i, 1, 0));
        }
        repairs.add(repair(200, 1, 2));
        Activity screen = mine(USER, R.id.textView_repair);
        List<Fragment> tabs = ((FragmentActivity) screen).getSupportFragmentManager().getFragments();
        PullToRefreshListView pull = tabs.get(0).getView().findViewById(R.id.pullTo_RefreshView);
        ListView doing = pull.getRefreshableView();
        waitUntil(() -> count(doing) == 10);
        // A next page that failed comes on the next pull-up.
        failedPullUp(pull);
        pull(pull, false);
        waitUntil(() -> count(doing) == 11);
        ListView finished = ((PullToRefreshListView) tabs.get(1).getView().findViewById(R.id.pullTo_RefreshView))
                .getRefreshableView();
        waitUntil(() -> count(finished) == 1);
        // The button on the finished repair opens the rating form. The rating of 4 is stored on
        // that record (index 11) as "4.0".
        row(finished, 0).findViewById(R.id.textView_loginout).performClick();
        Activity rate = next(screen, RepairCommentActivity_.class);
        ((RatingBar) rate.findViewById(R.id.ratingbar_star)).setRating(4);
        type(rate, R.id.edittext_content, "修得很好");
        click(rate, R.id.textView_loginout);
        waitUntil(rate::isFinishing);
        assertEquals("评论成功", toast());
        assertEquals("4.0", repairs.get(11).getString("comment_lv"));
        // The add entry of the repairs under way opens the online repair form.
        tabs.get(0).getView().findViewById(R.id.layout_add).performClick();
        assertEquals(OnlineRepairActivity_.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesFirstPageOfTen() throws Exception {
        // Twelve messages, of which the first page shows 10. Row 0 holds the first message added.
        for (int i = 1; i <= 12; i++) {
            state("messages").add(JSON.parseObject("{user:1,content:'消息" + i + "',create_time:'2024-01-01'}"));
        }
        Activity screen = mine(USER, R.id.textView_message);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullTo_RefreshView)).getRefreshableView();
        waitUntil(() -> count(list) == 10);
        assertEquals("消息1", str(row(list, 0).findViewById(R.id.textView_name)));
    }

    @Test
    public void feedbackStored() throws Exception {
        Activity screen = mine(USER, R.id.textView_suggest);
        type(screen, R.id.editText_remark, " 送气能再快些 ");
        click(screen, R.id.textView_loginout);
        waitUntil(screen::isFinishing);
        assertEquals("提交成功", toast());
        // The server stores the text without its leading and trailing spaces.
        assertEquals("送气能再快些", state("ideas").get(0).getString("idea"));
    }

    @Test
    public void contactShowsHotlineAndDials() {
        Activity screen = mine(USER, R.id.textView_contact);
        TextView hotline = screen.findViewById(R.id.textView_hotline);
        waitUntil(() -> "400-000-0000".equals(hotline.getText().toString()));
        ((Spanned) hotline.getText()).getSpans(0, hotline.length(), ClickableSpan.class)[0].onClick(hotline);
        assertEquals("tel:4000000000", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void joinRegistersMerchantWithPhotos() throws Exception {
        Activity join = mine(USER, R.id.textView_join);
        click(join, R.id.textView_duihuan);
        Activity reg = next(join, ShopRegisterActivity_.class);
        type(reg, R.id.editText_phone, "13700000099");
        click(reg, R.id.textView_code);
        waitUntil(() -> "发送成功".equals(toast()));
        // The stub server reports the last code it sent to that number.
        type(reg, R.id.editText_code, server.lastCode("13700000099"));
        type(reg, R.id.editText_pwd1, "abc123");
        type(reg, R.id.editText_pwd2, "abc123");
        // Resolves each of the seven field ids by name and fills it with the field name plus "1",
        // for example "company1".
        for (String f : new String[]{"company", "zhizhao", "zuzhi", "ranqi", "chongzhuang", "faren", "jingbanren"}) {
            type(reg, reg.getResources().getIdentifier("editText_" + f, "id", reg.getPackageName()), f + "1");
        }
        pick(reg, R.id.layout_add1);
        pick(reg, R.id.layout_add5);
        // A slot picked again sends its new photo only.
        pick(reg, R.id.layout_add5);
        click(reg, R.id.layout_register);
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", toast());
        JSONObject merchant = state("merchants").get(0);
        assertEquals("company1", merchant.getString("company"));
        // The pattern requires exactly two non-empty entries, each followed by a comma: two slots
        // were filled, and picking slot 5 again replaced its photo rather than adding one.
        assertTrue(merchant.getString("image_list"), merchant.getString("image_list").matches("[^,]+,[^,]+,"));
    }

    @Test
    public void staticPagesOpenAndClose() {
        shows(mine(USER, R.id.textView_recruit), "诚聘精英", "诚聘", R.id.imageView_back);
        // `mine` returns the opened page, so the home screen is taken from `MainActivity`'s static
        // instance.
        Activity home = MainActivity.instance;
        shows(entry(home, R.id.textView_level), "等级说明", "等级", R.id.imageView_back);
        click(home, R.id.textView_recharge);
        Activity card = next(home);
        click(card, R.id.layout_zhengce);
        // The policy page closes through `layout_back` rather than `imageView_back`.
        shows(next(card, ZhengceActivity_.class), "充值政策", "充值", R.id.layout_back);
    }

    /** The page shows its title and, below the title bar, its content; back closes it. */
    static void shows(Activity page, String title, String word, int back) {
        // Child 0 of this root is the title bar and child 1 is the content, which must contain the
        // word.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(title, str(page.findViewById(R.id.textView_title)));
        assertTrue(str(root.getChildAt(1)).contains(word));
        click(page, back);
        assertTrue(page.isFinishing());
    }

    /**
     * Builds a stub repair record. The `state` value decides which tab lists it: 0 in the first
     * tab, 2 in the second.
     */
    static JSONObject repair(int id, int user, int state) {
        return JSON.parseObject("{id:" + id + ",user:" + user + ",state:" + state
                + ",comment_lv:'',describe:'灶具漏气',time:'2024-01-01'}");
    }
}
