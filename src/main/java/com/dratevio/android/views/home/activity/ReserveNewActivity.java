/*
 * Runs the gas ordering form: it sets up the title and options from the extras, loads a shop and
 * the user's default address, keeps a running price and posts the order. `initView` wires the
 * listeners and fires the first shop-detail and default-address requests. Their replies come back
 * through `onOkResponse`, which branches on the request URL. The shop-detail reply fills the fee
 * fields and the spec list that `totalPrice` reads. Picking another shop or address goes through
 * `startActivityForResult`, and both results arrive in `onActivityResult` under the extra
 * "CART_ADDRESS". `submit` must follow `isOK`, because `isOK` is what reads the remark fields that
 * the order request sends.
 */
package com.dratevio.android.views.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.dialogs.ListDialog;
import com.dratevio.android.dialogs.ListDialogListener;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.request.SubmitReq;
import com.dratevio.android.model.response.AddressRes;
import com.dratevio.android.model.response.GasShopRes;
import com.dratevio.android.model.response.OrderAddRes;
import com.dratevio.android.model.response.SearchRes;
import com.dratevio.android.utils.DateTimePickUtils;
import com.dratevio.android.utils.ImageLoaderUtils;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.ower.activity.Address_ManagerActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 预约订气
 */
@EActivity(R.layout.activity_reservenew)
public class ReserveNewActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    RatingBar driving_ratingbar;
    @ViewById
    RadioGroup radiogroup_type;
    @ViewById
    RadioButton radiobtn_type1, radiobtn_type2, radiobtn_type3;
    //fapiao
    @ViewById
    LinearLayout layout_fapiao;
    @ViewById
    EditText editText_remark1, editText_remark2;
    @ViewById
    CheckBox checkbox_select;
    //address
    @ViewById
    LinearLayout layout_address, layout_noaddress;
    @ViewById
    TextView textView_address, textView_name, textView_phone, textView_time;
    @ViewById
    RelativeLayout rlayout_time;
    //商家信息
    @ViewById
    TextView textView_companyname, textView_jianjie, textView_distant, textView_shopaddress, textView_num, textView_price, textView_norms;
    @ViewById
    ImageView imageView_productimg;

    private String product_phone = "4000000000";
    /**
     * Form state that `submit` copies into the order request; `invoice` starts as "0" to match the
     * unchecked invoice box.
     */
    private String remark, remark2, invoice = "0", Addressid, shop_id, norm_id;

    /**
     * Request codes that `onActivityResult` uses to tell the address picker's result from the shop
     * picker's.
     */
    public static int ADDRESS = 100, SHOP = 101;
    /**
     * Extras injected from the starting intent. `gas_type` is also rewritten by the radio group
     * and by `isOK`.
     */
    @Extra
    String shopId, gas_type, buy_type;
    /**
     * Bottle count; the minus button never takes it below 1.
     */
    private int num = 1;
    /**
     * Fees parsed from the shop-detail reply, plus the unit price of the chosen spec. All stay 0
     * until that reply arrives.
     */
    private double yun_price, price1, price2, price3, price_norm;
    private ListDialog listDialog;
    private String total_price;

    /**
     * Specs of the current shop, in reply order. The spec dialog indexes this list by the tapped
     * position.
     */
    private List<GasShopRes.Norms> normsList = new ArrayList<GasShopRes.Norms>();

    /**
     * Runs once the annotated views are injected, so `initView` can use them.
     */
    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        // Title follows `buy_type` "1" to "4"; any other value leaves the layout's own title.
        if ("1".equals(buy_type)) {
            textView_title.setText("立即订气");
        } else if ("2".equals(buy_type)) {
            textView_title.setText("应急订气");
        } else if ("3".equals(buy_type)) {
            textView_title.setText("预约订气");
        } else if ("4".equals(buy_type)) {
            textView_title.setText("上站订气");
        }
        // Immediate orders hide the time row, so `textView_time` keeps its layout text, which
        // `submit` still sends as the send time.
        if ("1".equals(buy_type)) {
            rlayout_time.setVisibility(View.GONE);
        }
        // Switching gas type changes which one-off fee `totalPrice` adds, so the price is
        // recomputed at once.
        radiogroup_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn_type1) {
                    gas_type = "1";
                } else if (checkedId == R.id.radiobtn_type2) {
                    gas_type = "2";
                } else if (checkedId == R.id.radiobtn_type3) {
                    gas_type = "3";
                }
                totalPrice();
            }
        });
        // The invoice flag sent with the order follows the box, and the invoice-title field is
        // shown only while it is checked.
        checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invoice = "1";
                    layout_fapiao.setVisibility(View.VISIBLE);
                } else {
                    invoice = "0";
                    layout_fapiao.setVisibility(View.GONE);
                }
            }
        });
        // The listeners are already set here, so checking a button runs the group listener too.
        // That listener calls `totalPrice` while the fees are still 0, until the shop reply
        // arrives.
        if ("1".equals(gas_type)) {
            radiobtn_type1.setChecked(true);
        } else if ("2".equals(gas_type)) {
            radiobtn_type2.setChecked(true);
        } else if ("3".equals(gas_type)) {
            radiobtn_type3.setChecked(true);
        }

        // A non-empty `shopId` extra means a specific shop is fetched by id; otherwise the nearest
        // shop to the saved location is asked for.
        if (shopId != null && !"".equals(shopId)) {
            //不是默认商家（上站订气）
            getShopDetailinfo(shopId);
        } else {
            //默认商家
            getShopDetail();
        }
        // Sent without waiting for the shop reply; the two replies are handled independently by
        // URL, in whatever order they arrive.
        getDefaultAddress();//默认地址
    }

    @Click({R.id.imageView_reduce, R.id.imageView_add, R.id.rlayout_time, R.id.textView_sure, R.id.imageView_back, R.id.imageView_phone, R.id.ralyout_norms, R.id.textView_selectshop, R.id.layout_selectaddress})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_reduce:
                // Guard that keeps the count at 1 or more; the label and price are refreshed even
                // when nothing changed.
                if (num > 1) {
                    num--;
                }
                textView_num.setText("" + num);
                totalPrice();
                break;
            case R.id.imageView_add:
                num++;
                textView_num.setText("" + num);
                totalPrice();
                break;
            case R.id.rlayout_time:
                // The picker is given `textView_time`, and the text of that view is what `submit`
                // later reads as `send_time`.
                DateTimePickUtils dateTimePicKDialog = new DateTimePickUtils(this, null, textView_time);
                dateTimePicKDialog.dateTimePicKDialog();
                break;
            case R.id.textView_sure:
                // No request is sent unless an address has been set.
                if (isOK()) submit();
                break;

            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_phone:
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                if (!"".equals(product_phone)) {
                    Uri uri = Uri.parse("tel:" + product_phone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else {
                    ToastUtils.ToastMakeText(ReserveNewActivity.this, "电话为空");
                }
                break;
            case R.id.ralyout_norms://规格选择
                getNorms();
                break;
            case R.id.textView_selectshop://选择商家
                // `SearchActivity` only checks that this extra is present; with it, tapping a shop
                // returns that shop instead of doing nothing.
                Intent intent = new Intent(this, SearchActivity_.class);
                intent.putExtra("CART_ADDRESS_FLAG", 2);//商家选择
                startActivityForResult(intent, SHOP);
                break;
            case R.id.layout_selectaddress:
                // Reuses the `intent` variable declared in the previous case, which is legal
                // because all cases share one switch scope.
                intent = new Intent(this, Address_ManagerActivity_.class);
                intent.putExtra("CART_ADDRESS_FLAG", 1);
                startActivityForResult(intent, ADDRESS);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the current shop and address as
        // they were.
        switch (resultCode) {
            case Activity.RESULT_OK:

                //地址选择
                if (requestCode == ADDRESS) {
                    // Cast unchecked, so the address picker must put an `AddressRes` under this
                    // key.
                    AddressRes address = (AddressRes) data.getSerializableExtra("CART_ADDRESS");
                    if (address != null) {
                        Addressid = address.getId() + "";
                        textView_name.setText(address.getTruename());
                        textView_phone.setText(address.getPhone());
                        textView_address.setText(address.getAddress() + address.getAddress_detail());
                        layout_noaddress.setVisibility(View.GONE);
                        layout_address.setVisibility(View.VISIBLE);
                    } else {
                        // An OK result with no address shows the empty-address layout.
                        layout_noaddress.setVisibility(View.VISIBLE);
                        layout_address.setVisibility(View.GONE);
                    }

                }

                //商家选择
                if (requestCode == SHOP) {
                    // The shop picker uses the same "CART_ADDRESS" key as the address picker, but
                    // it carries a `SearchRes`.
                    SearchRes shopdetail = (SearchRes) data.getSerializableExtra("CART_ADDRESS");
                    if (shopdetail != null) {
                        // The list row lacks fees and specs, so the full detail is fetched. The
                        // header fields set below show at once and are overwritten when that reply
                        // lands.
                        getShopDetailinfo(shopdetail.getId() + "");
                        ImageLoader.getInstance().displayImage(shopdetail.getShop_img(), imageView_productimg, ImageLoaderUtils.getDisplayImageOptionLoadImg());
                        textView_companyname.setText(shopdetail.getShop_name());
                        textView_jianjie.setText(shopdetail.getShop_info());
                        textView_shopaddress.setText(shopdetail.getAddress());
                        textView_distant.setText("距离 " + shopdetail.getDistance());
                        driving_ratingbar.setRating(Float.parseFloat(shopdetail.getComment_lv()));
                        shop_id = shopdetail.getId() + "";
                    }
                }


                break;
        }
    }

    /**
     * Besides validating, this copies the two remark fields into `remark` and `remark2`, which
     * `submit` sends. Only a missing address blocks the order.
     */
    private boolean isOK() {
        boolean isok = true;
        remark = editText_remark1.getText().toString().trim();
        remark2 = editText_remark2.getText().toString().trim();

        if (TextUtils.isEmpty(Addressid)) {
            ToastUtils.ToastMakeText(ReserveNewActivity.this, "请选择收货地址");
            isok = false;
        } else {
            if (TextUtils.isEmpty(gas_type)) {
                // An empty gas type is filled with "4" before submit. Under "4", `totalPrice` adds
                // no one-off fee.
                gas_type = "4";//上站订气
            }

        }
        return isok;
    }

    //默认商家
    private void getShopDetail() {
        // Coordinates come from saved preferences, defaulting to empty strings when none are
        // stored; isNearest "1" asks for the closest shop.
        PhoneReq request = new PhoneReq();
        request.setLongitude(SPUtils.getParam(this, "Longitude", "").toString());
        request.setLatitude(SPUtils.getParam(this, "Latitude", "").toString());
        request.setIsNearest("1");// isNearest 1  默认
        request.setId("");
        OkHttpUtils.getInstance().post("api/shop/gas_detail", request, BaseResponse.class, this);
    }

    //商家id查询商家
    private void getShopDetailinfo(String id) {
        // Lookup by id with isNearest "0"; no coordinates are sent.
        PhoneReq request = new PhoneReq();
        request.setIsNearest("0");
        request.setId(id);
        OkHttpUtils.getInstance().post("api/shop/gas_detail", request, BaseResponse.class, this);
    }

    //获取默认地址
    private void getDefaultAddress() {
        // Uses the session key from `getKey`; the reply decides whether the address block or the
        // no-address block is shown.
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        OkHttpUtils.getInstance().post("api/personal/address_getDefault", request, BaseResponse.class, this);
    }


    //提交
    private void submit() {
        // `number` and `goods_number` both carry the bottle count, and `goods_id` carries the shop
        // id. `norm_id` stays null when the shop has no specs.
        SubmitReq request = new SubmitReq();
        request.setKey(getKey());
        request.setType("2");//加气要填‘2’
        request.setNumber(num + "");//加气瓶数
        request.setGoods_number(num + "");//加气数量瓶数
        request.setNorms_id(norm_id);
        request.setGas_type(gas_type);
        request.setBuy_type(buy_type);//购买类型 1 立即购买 2 应急   3 预约
        request.setInvoice(invoice);//最后发票是否开增票 0 不开  1 开
        request.setInvoice_title(remark2);//发票抬头
        request.setRemark(remark);//留言
        request.setAddress_id(Addressid);
        request.setSend_time(textView_time.getText().toString());//送气时间
        //商家id
        request.setGoods_id(shop_id);
        OkHttpUtils.getInstance().post("api/personal/order_add", request, BaseResponse.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // A reply counts as success only when msg is "1"; the payload in data is then parsed into
        // the type for that URL.
        switch (responseObject.getUrl()) {
            case "api/shop/gas_detail":
                if ("1".equals(responseObject.getMsg())) {
                    GasShopRes gasShopRes = JsonUtil.getObj(responseObject.getData(), GasShopRes.class);
                    if (gasShopRes != null && gasShopRes.getShop_detail() != null) {
                        // The shop detail is nested in the reply and parsed separately. The header
                        // fields are left unchanged if it does not parse.
                        GasShopRes.Shopdetail shopdetail = JsonUtil.getObj(gasShopRes.getShop_detail(), GasShopRes.Shopdetail.class);
                        if (shopdetail != null) {
                            ImageLoader.getInstance().displayImage(shopdetail.getShop_img(), imageView_productimg, ImageLoaderUtils.getDisplayImageOptionLoadImg());
                            textView_companyname.setText(shopdetail.getShop_name());
                            textView_jianjie.setText(shopdetail.getShop_info());
                            textView_shopaddress.setText(shopdetail.getAddress());
                            textView_distant.setText("距离 " + shopdetail.getDistence());
                            driving_ratingbar.setRating(Float.parseFloat(shopdetail.getComment_lv()));
                            shop_id = shopdetail.getId() + "";
                        }
                        // Fee strings are parsed as doubles; `totalPrice` adds at most one of the
                        // first three fees, chosen by `gas_type`.
                        price1 = Double.parseDouble(gasShopRes.getScrap_price());//报废费
                        price2 = Double.parseDouble(gasShopRes.getBottle_price());//气瓶押金
                        price3 = Double.parseDouble(gasShopRes.getAnnual_price());//年检费
                        yun_price = Double.parseDouble(gasShopRes.getFreight());//运费

                        List<GasShopRes.Norms> normses = JsonUtil.getListObj(gasShopRes.getNorms_list(), GasShopRes.Norms.class);
                        // If the new shop has no specs, the list, norm_id and price_norm are
                        // emptied too.
                        normsList.clear();
                        if (normses.size() > 0) {
                            // The first spec becomes the default, so a shop with specs always has
                            // a `norm_id` and a unit price before the user opens the dialog.
                            norm_id = normses.get(0).getId() + "";//规格
                            textView_norms.setText(normses.get(0).getNorms());
                            price_norm = Double.parseDouble(normses.get(0).getGoods_price());//第一个规格的价钱

                            normsList.addAll(normses);
                        } else {
                            norm_id = null;
                            textView_norms.setText("");
                            price_norm = 0;
                        }
                        // Recomputed here because the fees and unit price may all have changed
                        // with the new shop.
                        totalPrice();
                    }
                }
                break;
            case "api/personal/address_getDefault":
                // A failed or empty default-address reply shows the no-address layout and leaves
                // `Addressid` unset, so `isOK` will block the order.
                if ("1".equals(responseObject.getMsg())) {
                    AddressRes addressRes = JsonUtil.getObj(responseObject.getData(), AddressRes.class);
                    if (addressRes != null) {
                        layout_noaddress.setVisibility(View.GONE);
                        layout_address.setVisibility(View.VISIBLE);
                        Addressid = addressRes.getId() + "";
                        textView_name.setText(addressRes.getTruename());
                        textView_phone.setText(addressRes.getPhone());
                        textView_address.setText(addressRes.getAddress() + addressRes.getAddress_detail());
                    } else {
                        layout_noaddress.setVisibility(View.VISIBLE);
                        layout_address.setVisibility(View.GONE);
                    }
                } else {
                    layout_noaddress.setVisibility(View.VISIBLE);
                    layout_address.setVisibility(View.GONE);
                }
                break;
            case "api/personal/order_add":
                // On success a toast is shown, then the payment screen opens if the order data
                // parses.
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(ReserveNewActivity.this, "下单成功");

                    OrderAddRes orderAddRes = JsonUtil.getObj(responseObject.getData(), OrderAddRes.class);
                    if (orderAddRes != null) {
                        // `buy_type` "4" or any other value falls through with an empty goods
                        // name.
                        String name = "";
                        if ("1".equals(buy_type)) {
                            name = "立即订气";
                        } else if ("2".equals(buy_type)) {
                            name = "应急订气";
                        } else if ("3".equals(buy_type)) {
                            name = "预约订气";
                        }
                        // Passes the server's order number and total, not the price shown on this
                        // screen, with type "2".
                        PayActivity_.intent(this).orderNo(orderAddRes.getOrder_number()).price(orderAddRes.getTotal_price() + "").goodsname(name).type("2").start();
                    }

                } else {
                    // On failure the server's error message is shown and the form stays as it is.
                    ToastUtils.ToastMakeText(ReserveNewActivity.this, responseObject.getErrMsg());
                }
                break;
            default:
                break;
        }
    }

    //规格选择
    private void getNorms() {
        // The tapped position indexes `normsList` directly, so the dialog's rows must stay in the
        // same order as that list.
        listDialog = new ListDialog(this,
                getString(R.string.roadline), new ListDialogListener() {
            @Override
            public void onListItemClick(int position, String string) {
                norm_id = "" + normsList.get(position).getId();//规格
                textView_norms.setText(normsList.get(position).getNorms());
                price_norm = Double.parseDouble(normsList.get(position).getGoods_price());
                totalPrice();
            }
        });
        listDialog.show();
        // Data is given after `show`; the list shown is the live `normsList`, which a later shop
        // reply may replace.
        listDialog.initListViewData(normsList);
    }

    /**
     * Price is one fee chosen by `gas_type`, plus unit price times count, plus freight. Example:
     * type "2", deposit 50, unit 100, count 3, freight 10 gives 50+300+10, shown as "360.0元".
     */
    private void totalPrice() {
        if ("1".equals(gas_type)) {
            textView_price.setText((price1 + price_norm * num + yun_price) + "元");
        } else if ("2".equals(gas_type)) {
            textView_price.setText((price2 + price_norm * num + yun_price) + "元");
        } else if ("3".equals(gas_type)) {
            textView_price.setText((price3 + price_norm * num + yun_price) + "元");
        } else {
            // Gas type "4", null or any other value adds no one-off fee.
            textView_price.setText((price_norm * num + yun_price) + "元");
        }
    }

}
