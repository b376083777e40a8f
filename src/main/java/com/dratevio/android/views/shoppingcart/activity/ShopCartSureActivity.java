/*
 * Shows an order confirmation screen for the cart goods passed in the "carlist" intent extra,
 * totals their prices and submits them as one order. init reads the list, builds the joined id
 * string and the total, binds the goods grid, then asks the server for the default address. Both
 * server replies arrive in onOkResponse, which tells them apart by request URL: the address reply
 * fills in or hides the address block, and the order reply confirms the order, posts an EventCart
 * and opens payment. The user can also pick an address in the address manager, whose result comes
 * back through onActivityResult. Addressid is set only by those two paths, so an order submitted
 * before either succeeds passes a null address id.
 */
package com.dratevio.android.views.shoppingcart.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventCart;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.request.SubmitReq;
import com.dratevio.android.model.response.AddressRes;
import com.dratevio.android.model.response.CartRes;
import com.dratevio.android.model.response.OrderAddRes;
import com.dratevio.android.utils.DoubleJDUtils;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.home.activity.PayActivity_;
import com.dratevio.android.views.ower.activity.Address_ManagerActivity_;
import com.dratevio.android.views.shoppingcart.adpater.ShopCartAdapter;
import com.dratevio.android.views.widget.GridViewInListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_shopcartsure)
public class ShopCartSureActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    LinearLayout layout_noaddress;
    @ViewById
    LinearLayout layout_address;

    @ViewById
    TextView textView_name;
    @ViewById
    TextView textView_phone;
    @ViewById
    TextView textView_address;

    @ViewById
    GridViewInListView gridView_product;
    @ViewById
    CheckBox checkbox_select;
    @ViewById
    TextView textView_totalprice;

    /**
     * Request code used both to start the address manager and to match its result in
     * onActivityResult.
     */
    public static int ADDRESS=100;
    private String shops_id;//订单商品ID
    /**
     * Id of the address on screen, kept as a string because submitOrder sends it as is; null until
     * the default address loads or one is picked.
     */
    private String Addressid;
    /**
     * Starts at zero and is summed once in init; the same value is shown on screen and later
     * handed to payment as a string.
     */
    private double totalprice;
    private List<CartRes.GoodInfo> cartlist;
    private ShopCartAdapter shopCartAdapter;
    @AfterViews
    void init(){
        // getSerializableExtra returns null when the extra is absent, and then the loop below
        // throws NullPointerException.
        cartlist = (List<CartRes.GoodInfo>) getIntent().getSerializableExtra("carlist");
        for(CartRes.GoodInfo  shops:cartlist){
            // Each id is prepended, so the ids end up in reverse list order; goods with ids 3 then
            // 7 give "7,3".
            shops_id = shops_id == null ? shops.getId() : shops.getId() + ","+shops_id;
            // The price is a string parsed here and multiplied by the quantity in exact decimals,
            // so "12.5" × 2 adds 25.0. A price that is not a number throws NumberFormatException.
            totalprice = DoubleJDUtils.add(totalprice, DoubleJDUtils.mul(Double.parseDouble(shops.getGoods_price()), shops.getGoods_number()));
        }
        // Uses the double's own string form with the yuan sign, so a total of 25.0 shows as
        // "25.0元".
        textView_totalprice.setText(totalprice + "元");
        initView();
        //获取默认地址
        getDefaultAddress();
    }

    public void initView(){
        textView_title.setText("确认订单");

        // The adapter gets the same list that came in the intent, so the grid shows exactly the
        // goods being ordered.
        shopCartAdapter = new ShopCartAdapter(this,cartlist);
        gridView_product.setAdapter(shopCartAdapter);
        shopCartAdapter.notifyDataSetChanged();
    }

    @Click({R.id.textView_sure,R.id.imageView_back,R.id.layout_selectaddress})
    void click(View view){
        switch (view.getId()){
            case R.id.textView_sure:
                submitOrder();
                break;
            case R.id.imageView_back:
                finish();
                break;
            case  R.id.layout_selectaddress:
                // The address manager is started with CART_ADDRESS_FLAG set to 1 and request code
                // ADDRESS; the chosen address comes back in onActivityResult.
                Intent intent = new Intent(ShopCartSureActivity.this, Address_ManagerActivity_.class);
                intent.putExtra("CART_ADDRESS_FLAG", 1);
                startActivityForResult(intent, ADDRESS);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code ADDRESS is handled; a cancelled pick leaves the current
        // address and Addressid unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == ADDRESS) {
                    AddressRes addressRes = (AddressRes) data.getSerializableExtra("CART_ADDRESS");
                    // As on the default-address path, a picked address replaces the no-address
                    // layout.
                    if(addressRes != null){
                        layout_noaddress.setVisibility(View.GONE);
                        layout_address.setVisibility(View.VISIBLE);
                        Addressid = addressRes.getId()+"";
                        textView_name.setText(addressRes.getTruename());
                        textView_phone.setText(addressRes.getPhone());
                        textView_address.setText(addressRes.getAddress() + addressRes.getAddress_detail());
                    }
                }
                break;
        }
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddress(){
        PhoneReq req =new PhoneReq();
        req.setKey(getKey());
        // The reply arrives later in this activity's onOkResponse, which matches it by this same
        // URL string.
        OkHttpUtils.getInstance().post("api/personal/address_getDefault",req,BaseResponse.class,this);
    }
    private void submitOrder(){
        SubmitReq req=new SubmitReq();
        req.setKey(getKey());
        req.setId(shops_id);
        // The type is always "1" on this screen; shops_id carries the joined ids of every good in
        // the list.
        req.setType("1");
        req.setAddress_id(Addressid);
        OkHttpUtils.getInstance().post("api/personal/order_add",req,BaseResponse.class,this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are told apart by their request URL, and replies for any other URL are ignored.
        switch(responseObject.getUrl()){
            //获取默认地址
            case "api/personal/address_getDefault":
                // A msg of "1" marks success; a failure, or data that parses to null, shows the
                // no-address layout instead.
                if("1".equals(responseObject.getMsg())){
                    AddressRes addressRes = JsonUtil.getObj(responseObject.getData(), AddressRes.class);
                    if(addressRes != null){
                        layout_noaddress.setVisibility(View.GONE);
                        layout_address.setVisibility(View.VISIBLE);
                        Addressid=addressRes.getId()+"";
                        textView_name.setText(addressRes.getTruename());
                        textView_phone.setText(addressRes.getPhone());
                        textView_address.setText(addressRes.getAddress() + addressRes.getAddress_detail());
                    }else{
                        layout_noaddress.setVisibility(View.VISIBLE);
                        layout_address.setVisibility(View.GONE);
                    }
                }else{
                    layout_noaddress.setVisibility(View.VISIBLE);
                    layout_address.setVisibility(View.GONE);
                }
                break;
            case "api/personal/order_add":
                // On failure the server's error text is shown and the screen stays open, so the
                // order can be submitted again.
                if("1".equals(responseObject.getMsg())){
                    ToastUtils.ToastMakeText(this, "下单成功");
                    EventBus.getDefault().post(new EventCart(true));
                    // Payment opens with the server's order number, an empty goods name, and the
                    // total computed locally in init, not a server amount.
                    OrderAddRes orderAddRes = JsonUtil.getObj(responseObject.getData(), OrderAddRes.class);
                    PayActivity_.intent(this).orderNo(orderAddRes.getOrder_number()).price(totalprice+"").goodsname("").start();
                }else{
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
        }

    }
}
