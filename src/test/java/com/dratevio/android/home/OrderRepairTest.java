/*
 * Tests for ordering gas and online repair, run through the real screens against the stub server.
 * `reserve` signs in and opens the ordering screen from a home tile. `back` hands a child screen's
 * result to its parent, because each screen here is built and driven separately. What the app sent
 * is checked by reading the server's `orders`, `shops`, `uploads` and `repairs` lists through
 * `HomeTest.field`.
 */
package com.dratevio.android.home;

import static com.dratevio.android.home.HomeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.dratevio.android.AppTestBase;
import com.dratevio.android.R;
import com.dratevio.android.views.home.activity.*;
import com.dratevio.android.views.ower.activity.Address_ManagerActivity_;
import com.dratevio.android.views.saleman.activity.WaitRepairActivity_;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class OrderRepairTest extends AppTestBase {

    /** Hands child's result back to from, as the system does. */
    static void back(Activity from, Activity child) {
        // The child must already have called finish, or its result code and data would not be
        // final.
        assertTrue(child.isFinishing());
        // The child's own intent serves as the request, so the parent's result callback matches it
        // to the request it made.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * The tile decides which ordering mode the screen opens in. The returned screen belongs to a
     * signed-in user.
     */
    private Activity reserve(String phone, int tile) {
        startApp();
        Activity main = login(phone, "1");
        click(main, tile);
        return next(main, ReserveNewActivity_.class);
    }

    @Test
    public void gasOrderFromTileOpensPayWithOrderNumberAndPrice() {
        Activity r = reserve(USER, R.id.layout_home1);
        assertEquals("立即订气", text(r, R.id.textView_title));
        waitUntil(() -> "西湖燃气服务站".equals(text(r, R.id.textView_companyname)) && "张三".equals(text(r, R.id.textView_name)));
        assertEquals("5kg", text(r, R.id.textView_norms));
        // One unit shows 55.0, but after one add tap the total is 100.0 rather than 110.0, so the
        // total is not simply the unit price times the quantity.
        assertEquals("55.0元", text(r, R.id.textView_price));
        click(r, R.id.imageView_add);
        assertEquals("100.0元", text(r, R.id.textView_price));
        click(r, R.id.textView_selectshop);
        Activity shops = next(r, SearchActivity_.class);
        // The third shop in the picker list. Choosing it reloads that shop's specs, as the next
        // wait shows.
        row(shops, 2);
        back(r, shops);
        waitUntil(() -> "拱墅液化气站".equals(text(r, R.id.textView_companyname)) && text(r, R.id.textView_norms).equals("15kg"));
        click(r, R.id.layout_selectaddress);
        Activity addresses = next(r, Address_ManagerActivity_.class);
        ListView lv = addresses.findViewById(R.id.listView_address);
        waitUntil(() -> lv.getAdapter().getCount() > 0);
        // The address list has no leading row, so position 0 is the first address.
        lv.performItemClick(null, 0, 0);
        back(r, addresses);
        assertTrue(text(r, R.id.textView_address).contains("文三路200号"));
        // Read before submitting, so it can be compared with the amount on the pay screen.
        String total = text(r, R.id.textView_price);
        click(r, R.id.textView_sure);
        waitUntil(() -> "下单成功".equals(toast()));
        Activity pay = next(r, PayActivity_.class);
        List<JSONObject> orders = field(server, "orders");
        // The newest order is the last one the server recorded.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals(order.getString("order_number"), text(pay, R.id.textView_orderNo));
        assertEquals(2, order.getIntValue("goods_number"));
        // Both prices drop their trailing unit character and are compared within 0.001.
        assertEquals(Double.parseDouble(total.replace("元", "")),
                Double.parseDouble(text(pay, R.id.textView_price).replace("元", "")), 0.001);
    }

    @Test
    public void reservationSendsThePickedDeliveryTime() {
        Activity r = reserve(USER, R.id.layout_home3);
        waitUntil(() -> "张三".equals(text(r, R.id.textView_name)) && "5kg".equals(text(r, R.id.textView_norms)));
        click(r, R.id.rlayout_time);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        String time = text(r, R.id.textView_time);
        assertTrue(time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        click(r, R.id.textView_sure);
        waitUntil(() -> "下单成功".equals(toast()));
        // `get(0)` assumes the server holds no earlier order in this test.
        assertEquals(time, HomeTest.<List<JSONObject>>field(server, "orders").get(0).getString("send_time"));
    }

    @Test
    public void typeDialogAndNearbyShopLeadToReservationWithTheirChoice() {
        startApp();
        Activity main = login(USER, "1");
        // This tile opens a dialog of order types instead of a screen. Its second entry opens the
        // ordering screen with the third type radio button already checked.
        click(main, R.id.layout_home7);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.layout_home2).performClick();
        Activity r = next(main, ReserveNewActivity_.class);
        assertEquals("应急订气", text(r, R.id.textView_title));
        assertTrue(((RadioButton) r.findViewById(R.id.radiobtn_type3)).isChecked());
        waitUntil(() -> "85.0元".equals(text(r, R.id.textView_price)));

        android.widget.GridView grid = main.findViewById(R.id.gridView_product);
        waitUntil(() -> grid.getAdapter().getCount() == 5);
        // Tapping grid item 1 opens the ordering screen with that shop already chosen.
        grid.performItemClick(null, 1, 0);
        Activity r2 = next(main, ReserveNewActivity_.class);
        waitUntil(() -> "上城燃气门店".equals(text(r2, R.id.textView_companyname)));
    }

    @Test
    public void gasOrderRefusals() {
        Activity r = reserve(USER2, R.id.layout_home1);
        // `USER2` has no address, so the screen shows its no-address layout.
        waitUntil(() -> r.findViewById(R.id.layout_noaddress).getVisibility() == View.VISIBLE);
        click(r, R.id.textView_sure);
        // Checked without waiting, so this refusal happens locally, before any request is sent.
        assertEquals("请选择收货地址", toast());
        // The server's refusal is shown: a shop without specs gives no norms id.
        HomeTest.<List<JSONObject>>field(server, "shops").get(0).put("norms", new com.alibaba.fastjson.JSONArray());
        Activity r2 = reserve(USER, R.id.layout_home2);
        waitUntil(() -> "张三".equals(text(r2, R.id.textView_name)) && "西湖燃气服务站".equals(text(r2, R.id.textView_companyname)));
        click(r2, R.id.textView_sure);
        // This refusal comes back from the server and arrives asynchronously, hence the wait.
        waitUntil(() -> "请选择规格".equals(toast()));
    }

    private void pick(Activity repair, int... rows) {
        click(repair, R.id.layout_img);
        // The picker is whatever screen starts next. The chosen rows are checked and `button1`
        // confirms the selection.
        PhotoPickerActivity picker = (PhotoPickerActivity) next(repair);
        for (int i : rows) picker.getListView().setItemChecked(i, true);
        click(picker, android.R.id.button1);
        back(repair, picker);
    }

    @Test
    public void onlineRepairWithPhotosReachesUserAndClerkLists() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // Three small files in external storage give the photo picker entries to list.
        for (String n : new String[]{"a.png", "b.png", "c.png"}) Files.write(new File(dir, n).toPath(), new byte[]{1, 2, 3});
        startApp();
        Activity main = login(USER, "1");
        click(main, R.id.layout_home5);
        Activity repair = next(main, OnlineRepairActivity_.class);
        waitUntil(() -> "西湖燃气服务站".equals(text(repair, R.id.textView_companyname)));
        click(repair, R.id.textView_selectshop);
        Activity shops = next(repair, SearchActivity_.class);
        row(shops, 2);
        back(repair, shops);
        assertEquals("拱墅液化气站", text(repair, R.id.textView_companyname));
        // Kept by reference, so the map grows as uploads arrive during the waits below.
        java.util.Map<?, ?> uploads = field(server, "uploads");
        pick(repair, 0, 1);
        // Each picked photo is uploaded when it is picked, so two picks give two uploads.
        waitUntil(() -> uploads.size() == 2);
        ((android.widget.GridView) repair.findViewById(R.id.gridView_list)).performItemClick(null, 1, 0);
        Activity two = next(repair, ImageBrowseActivity_.class);
        // Two photos give two pages: a swipe past the last one stays on it.
        ((android.support.v4.view.ViewPager) two.findViewById(R.id.viewPager_image_browse)).setCurrentItem(2);
        assertEquals("2/2", text(two, R.id.textView_title));
        pick(repair, 2);
        // `imgString` holds the uploaded names joined by commas. Three names means the third
        // upload has been recorded.
        waitUntil(() -> HomeTest.<String>field(repair, "imgString").split(",").length >= 3);
        settle();
        // Exactly 3 uploads: photos picked earlier are not sent again when a new one is added.
        assertEquals(3, uploads.size());
        android.widget.GridView grid = repair.findViewById(R.id.gridView_list);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        Activity browse = next(repair, ImageBrowseActivity_.class);
        assertEquals("2/3", text(browse, R.id.textView_title));

        ((EditText) repair.findViewById(R.id.editText_remark)).setText("灶具打不着火");
        ((EditText) repair.findViewById(R.id.editText_name)).setText("张三");
        ((EditText) repair.findViewById(R.id.editText_phone)).setText(USER);
        ((EditText) repair.findViewById(R.id.editText_address)).setText("文三路200号");
        click(repair, R.id.textView_sure);
        waitUntil(repair::isFinishing);
        assertEquals("报修成功", toast());
        List<JSONObject> repairs = field(server, "repairs");
        // The repair carries the id of the shop picked from row 2, and all three image names.
        assertEquals(2, repairs.get(0).getIntValue("shop_id"));
        assertEquals(3, repairs.get(0).getString("img").split(",").length);

        Activity records = Robolectric.buildActivity(RepairListActivity_.class).setup().get();
        waitUntil(() -> list(records).getAdapter().getCount() == 2);
        login(CLERK, "2");
        // Signs in as the clerk and opens the pending list with status "0", using the screen's
        // generated intent builder.
        Activity clerk = Robolectric.buildActivity(WaitRepairActivity_.class,
                WaitRepairActivity_.intent(main).status("0").get()).setup().get();
        waitUntil(() -> list(clerk).getAdapter().getCount() == 2);
    }

    @Test
    public void onlineRepairRefusesIncompleteForm() {
        startApp();
        login(USER, "1");
        Activity repair = Robolectric.buildActivity(OnlineRepairActivity_.class).setup().get();
        // Each tap stops at the first missing or invalid field. The loop then fills that field, so
        // the next tap reaches the next check. `editText_phone` appears twice: first "123" to get
        // the invalid-number toast, then `USER`. Address stays "" at i=4, so the form never passes
        // validation.
        int[] ids = {R.id.editText_remark, R.id.editText_name, R.id.editText_phone, R.id.editText_phone, R.id.editText_address};
        String[] values = {"漏气", "张三", "123", USER, ""};
        String[] toasts = {"请输入您所遇到的问题", "请输入姓名", "请输入手机号", "请输入正确的手机号", "请输入地址"};
        for (int i = 0; i < 5; i++) {
            click(repair, R.id.textView_sure);
            assertEquals(toasts[i], toast());
            ((EditText) repair.findViewById(ids[i])).setText(values[i]);
        }
        assertFalse(repair.isFinishing());
    }
}
