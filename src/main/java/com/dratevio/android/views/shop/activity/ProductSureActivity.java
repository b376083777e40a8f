/*
 * Confirms a single-product purchase. The spec, quantity, unit price, image and name arrive as
 * extras from the detail screen and are shown with a total of quantity times price. On start it
 * requests the user's default address, and the user can replace it by choosing one from the
 * address manager, whose result comes back through onActivityResult. Submitting requires an
 * address id and posts an order of type "3" with the trimmed remark; on success the payment screen
 * opens with the returned order number and total.
 */
package com.dratevio.android.views.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.request.SubmitReq;
import com.dratevio.android.model.response.AddressRes;
import com.dratevio.android.model.response.OrderAddRes;
import com.dratevio.android.utils.DoubleJDUtils;
import com.dratevio.android.utils.ImageLoaderUtils;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.home.activity.PayActivity_;
import com.dratevio.android.views.ower.activity.Address_ManagerActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 购买确认 立即购买
 */
@EActivity(R.layout.activity_productsure)
public class ProductSureActivity extends BaseActivity {



    @ViewById
    LinearLayout layout_noaddress;
    @ViewById
    LinearLayout layout_address;
    @ViewById
    ImageView imageView_productimg;
    @ViewById
    TextView textView_productname;
    @ViewById
    TextView textView_productnum;
    @ViewById
    TextView textView_price;
    @ViewById
    EditText editText_remark;
    @ViewById
    TextView textView_totalprice;
    @ViewById
    TextView textView_title;
    @ViewById
    TextView textView_name;
    @ViewById
    TextView textView_phone;
    @ViewById
    TextView textView_address;
    @ViewById
    TextView textView_normsname;




    /**
     * Request code for the address picker, matched again in onActivityResult.
     */
    public static int ADDRESS = 100;
    public static int SHOP = 101;

    private String remark;
    /**
     * Filled from the default-address reply or from a picked address; isOK blocks submission while
     * it is empty.
     */
    private String Addressid;


    @Extra
    String productid;

    @Extra
    String norms_id;
    @Extra
    String norms_name;
    @Extra
    String productimg;
    @Extra
    String productname;
    @Extra
    String productnum;
    @Extra
    String productprice;



    @AfterViews
    void init() {
        initView();
        getDefaultAddress();
    }

    public void initView() {
        textView_title.setText("确认订单");

        ImageLoader.getInstance().displayImage(productimg, imageView_productimg, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        textView_productname.setText(productname);
        textView_productnum.setText("数量："+productnum);
        textView_price.setText(productprice);
        textView_normsname.setText(norms_name);
        // Both extras must parse as numbers, since Double.parseDouble throws on null or
        // non-numeric text; the product of the two is shown with the currency suffix.
        textView_totalprice.setText(DoubleJDUtils.mul(Double.parseDouble(productnum),Double.parseDouble(productprice))+"元");
    }

    @Click({R.id.imageView_back,R.id.textView_sure,R.id.layout_selectaddress})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_sure:
                if (isOK()) {
                    submit();
                }
                break;
            case R.id.layout_selectaddress:
                Intent intent = new Intent(ProductSureActivity.this, Address_ManagerActivity_.class);
                // The flag goes to the address manager, and a chosen address is read back under
                // "CART_ADDRESS" in onActivityResult.
                intent.putExtra("CART_ADDRESS_FLAG", 1);
                startActivityForResult(intent, ADDRESS);
                break;
        }
    }

    private boolean isOK(){
        boolean result=true;
        // The remark is captured here, on each confirm tap, so submit sends the text as it stands
        // at that moment.
        remark=editText_remark.getText().toString().trim();
        if(TextUtils.isEmpty(Addressid)){
            result=false;
            ToastUtils.ToastMakeText(ProductSureActivity.this,"请选择收货地址");
        }
        return result;
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the address request is acted on; any other result keeps the address
        // already shown.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == ADDRESS) {
                    AddressRes address = (AddressRes) data.getSerializableExtra("CART_ADDRESS");
                    if (address != null) {
                        Addressid = "" + address.getId();
                        textView_name.setText(address.getTruename());
                        textView_phone.setText(address.getPhone());
                        textView_address.setText(address.getAddress() + address.getAddress_detail());
                        layout_noaddress.setVisibility(View.GONE);
                        layout_address.setVisibility(View.VISIBLE);
                    } else {
                        layout_noaddress.setVisibility(View.VISIBLE);
                        layout_address.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddress() {
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());

        OkHttpUtils.getInstance().post("api/personal/address_getDefault", request, BaseResponse.class, this);
    }

    private void submit() {
        SubmitReq request = new SubmitReq();
        request.setKey(getKey());
        // Order type "3" is also passed to the payment screen after a successful submit.
        request.setType("3");
        request.setNorms_id(norms_id);
        request.setGoods_number(productnum);
        request.setAddress_id(Addressid);
        request.setGoods_id(productid);
        request.setRemark(remark);

        OkHttpUtils.getInstance().post("api/personal/order_add", request, BaseResponse.class, this);
    }
    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Both requests share this callback, so the endpoint path selects the branch; "1" in the
        // message field marks success.
        switch (responseObject.getUrl()) {
            case "api/personal/address_getDefault":
                if ("1".equals(responseObject.getMsg())) {
                    AddressRes addressRes = JsonUtil.getObj(responseObject.getData(), AddressRes.class);
                    if (addressRes != null) {
                        layout_noaddress.setVisibility(View.GONE);
                        layout_address.setVisibility(View.VISIBLE);
                        Addressid=""+addressRes.getId();
                        textView_name.setText(addressRes.getTruename());
                        textView_phone.setText(addressRes.getPhone());
                        textView_address.setText(addressRes.getAddress()+addressRes.getAddress_detail());
                    } else {
                        // With no default address, Addressid stays empty, so isOK refuses to
                        // submit until one is picked.
                        layout_noaddress.setVisibility(View.VISIBLE);
                        layout_address.setVisibility(View.GONE);
                    }
                } else {
                    layout_noaddress.setVisibility(View.VISIBLE);
                    layout_address.setVisibility(View.GONE);
                }
                break;
            case "api/personal/order_add":
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(ProductSureActivity.this, "下单成功");
                    OrderAddRes orderAddRes = JsonUtil.getObj(responseObject.getData(), OrderAddRes.class);
                    if (orderAddRes != null) {
                        // Stores "1" under "Pay_away" in shared preferences before the payment
                        // screen opens.
                        SPUtils.setParam(this, "Pay_away", "1");
                        PayActivity_.intent(this)
                                .orderNo(orderAddRes.getOrder_number())
                                .price(orderAddRes.getTotal_price()+"")
                                .goodsname(productname)
                                .type("3")
                                .start();
                    }
                } else {
                    // On failure the server's error message is shown and the user stays on this
                    // screen.
                    ToastUtils.ToastMakeText(ProductSureActivity.this, responseObject.getErrMsg());
                }
                break;
        }
    }
}
