/*
 * Shows one product's detail screen. Setup wires the two tab labels and the comment grid, requests
 * page 1 of the goods detail, and loads a web description page for the product id. The detail
 * response fills the header, replaces the spec list and pages comments five at a time; the page
 * field is shared between the "more comments" click and the response handler. The spec row,
 * add-to-cart and buy buttons all open one reused popup where the user picks at most one spec and
 * a quantity. Those choices, held in fields, feed either a cart-add request or the order
 * confirmation screen, and a dimming layer is shown while the popup is open.
 */
package com.dratevio.android.views.shop.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventCart;
import com.dratevio.android.model.request.PageReq;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.GoodsDetailRes;
import com.dratevio.android.utils.ImageLoaderUtils;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.shop.adpater.CartNormsAdapter;
import com.dratevio.android.views.shop.adpater.CommentAdapter;
import com.dratevio.android.views.widget.GridViewInListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 商品详情
 *
 */
@EActivity(R.layout.activity_productdetail)
public class ProductDetailActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener {

    @ViewById
    LinearLayout layout_choice_shop;
    @ViewById
    LinearLayout layout_shaop;

    @ViewById
    LinearLayout layout_lunbo;
    @ViewById
    ImageView imageView_goodsimg;
    @ViewById
    TextView textView_goodsname;
    @ViewById
    TextView textView_price;
    @ViewById
    TextView textView_norms;
    @ViewById
    GridViewInListView gridView_comment;
    @ViewById
    LinearLayout layout_comment;
    @ViewById
    LinearLayout layout_des;
    @ViewById
    TextView textView_01;
    @ViewById
    TextView textView_02;
    @ViewById
    RelativeLayout rlayout_main;
    @ViewById
    WebView webView;
    @ViewById
    LinearLayout layout_morecomment;
    @ViewById
    TextView textView_title;
    @ViewById
    TextView textView_address;

    @Extra
    String productid;
    /**
     * Tab labels indexed by tab number, built in initView; initTab expects exactly two entries.
     */
    private TextView[] textViews;

    /**
     * Header values captured from page 1 of the detail response and reused by the popup and the
     * confirmation screen; goodsprice is overwritten with the spec price when a spec is selected.
     */
    private String goodspic;
    private String goodsname;
    private String goodsprice;
    private ArrayList<GoodsDetailRes.Comment> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * 1-based comment page currently shown; onOkResponse reads this field, not the request's page,
     * to choose between replacing and appending.
     */
    private int pagenum = 1;

    private PopupWindow popupWindow;
    private View popView;
    private LinearLayout layout_add1;
    private LinearLayout layout_add2;
    private ImageView imageView_reduce;
    private TextView textView_num;
    private ImageView imageView_add;
    private GridView gridview_norms;
    private ArrayList<GoodsDetailRes.Norms> normList = new ArrayList<>();
    private CartNormsAdapter cartNormsAdapter;
    /**
     * Selected spec: null before any tap, empty string after a deselect; isOKToAdd and setSizeName
     * treat both as no selection.
     */
    private String NormsId, NormsName;
    /**
     * Quantity kept as text, starting at "1"; the popup's +/- buttons change it and it is sent
     * as-is in the cart request and to the confirmation screen.
     */
    private String CFNumber = "1";
    private TextView textView_goodsname1;
    private ImageView imageView_pop_photo;


    @AfterViews
    void init() {
        initView();
        initWebView();
    }

    public void initView() {
        textView_title.setText("商品详情");
        textViews = new TextView[]{textView_01, textView_02};
        commentAdapter = new CommentAdapter(ProductDetailActivity.this, commentList);
        // The adapter wraps commentList itself, so later clear/addAll calls plus
        // notifyDataSetChanged are enough to refresh the grid.
        gridView_comment.setAdapter(commentAdapter);
        getGoodsInfo(pagenum);
    }

    /**
     * Index 0 shows the description and 1 shows the comments; both labels are reset to the plain
     * colour before the chosen one is highlighted, and an index outside 0..1 throws at the array
     * access.
     */
    public void initTab( int index) {
        for (int i = 0; i < 2; i++) {
            textViews[i].setTextColor(getResources().getColor(R.color._333333));
        }
        textViews[index].setTextColor(getResources().getColor(R.color.main_color));
        if (index == 0) {
            layout_des.setVisibility(View.VISIBLE);
            layout_comment.setVisibility(View.GONE);
        } else if (index == 1) {
            layout_des.setVisibility(View.GONE);
            layout_comment.setVisibility(View.VISIBLE);
        }

    }
    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(getResources().getColor(R.color._000000));
        webView.setWebViewClient(new WebViewClient() {//重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。  

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto:, geo: and tel: links are neither loaded nor passed on, because true is
                // returned for every URL; any other link loads in this same WebView.
                if (!url.startsWith("mailto:") && !url.startsWith("geo:") && !url.startsWith("tel:")) {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page load shows the loading indicator and onPageFinished hides it again.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }
        });
        // The description page address is built by appending the product id.
        webView.loadUrl("http://www.shop.example/interface/public/index.php/" + productid);
    }

    @Click({R.id.imageView_back, R.id.rlayout_norms, R.id.layout_01, R.id.layout_02, R.id.layout_morecomment,
            R.id.layout_addshopcart, R.id.layout_sale})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.rlayout_norms:
                // Spec row, add-to-cart and buy all open the same popup; whether the result goes
                // to the cart or to checkout is decided by which button is pressed inside it.
                setBackgroundBlack(0);
                showPopWindow();
                break;
            case R.id.layout_01:
                initTab(0);
                break;
            case R.id.layout_02:
                initTab(1);
                break;
            case R.id.layout_morecomment:
                // The page number is advanced before the request, and the response reads the same
                // field to decide between replace and append. It is rolled back when the page comes
                // back empty or fails.
                pagenum++;
                getGoodsInfo(pagenum);
                break;
            case R.id.layout_addshopcart:
                setBackgroundBlack(0);
                showPopWindow();
                break;
            case R.id.layout_sale:
                setBackgroundBlack(0);
                showPopWindow();
                break;
        }
    }


    /**
     * 获取商品详情
     */
    private void getGoodsInfo(int pagenum) {
        // The parameter shadows the pagenum field; the request asks for that page with a page
        // length of 5.
        PageReq request = new PageReq();
        request.setId(productid);
        request.setPage(pagenum);
        request.setLength(5);

        // The reply arrives in onOkResponse, routed by this endpoint path.
        OkHttpUtils.getInstance().post("api/goods/goods_detail", request, BaseResponse.class, this);
    }

    /**
     * 加入购物车
     */
    private void addCart() {
        // Paired with dismissLoading in the cart_add branch of onOkResponse.
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        request.setGoods_id(productid);
        request.setNorms_id(NormsId);
        request.setNumber(CFNumber);
        OkHttpUtils.getInstance().post("api/personal/cart_add", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Both requests share this callback, so the endpoint path selects the handler; "1" in the
        // message field marks success.
        switch (responseObject.getUrl()) {
            case "api/goods/goods_detail":
                if ("1".equals(responseObject.getMsg())) {
                    GoodsDetailRes goodsDetailRes = JsonUtil.getObj(responseObject.getData(), GoodsDetailRes.class);
                    if (goodsDetailRes != null) {
                        // 商品详情, taken from the first page only: a later comment page keeps the
                        // price of the spec picked meanwhile.
                        GoodsDetailRes.Goods goods = JsonUtil.getObj(goodsDetailRes.getGoods(), GoodsDetailRes.Goods.class);
                        if(goods!=null && pagenum == 1){
                            ImageLoader.getInstance().displayImage(goods.getGoods_img(), imageView_goodsimg, ImageLoaderUtils.getDisplayImageOptionLoadImg());
                            textView_goodsname.setText(goods.getGoods_name());
                            textView_price.setText("￥" + goods.getPrice());
                            goodsname = goods.getGoods_name();
                            goodsprice = goods.getPrice();
                            goodspic = goods.getGoods_img();
                        }

                        // 规格
                        List<GoodsDetailRes.Norms> normsList = JsonUtil.getListObj(goodsDetailRes.getNorms_list(), GoodsDetailRes.Norms.class);
                        // The stored specs are replaced only when the response carries some. The
                        // new items come without selection flags, so initGridview re-marks the
                        // chosen one by NormsId when the popup opens.
                        if (normsList.size() > 0) {
                            normList.clear();
                            normList.addAll(normsList);
                        }




                        // 评论
                        List<GoodsDetailRes.Comment> comments = JsonUtil.getListObj(goodsDetailRes.getComment_list(), GoodsDetailRes.Comment.class);
                        if (comments.size() > 0) {
                            // Page 1 replaces the list, any later page appends. Example: on page
                            // 1, a click sets pagenum to 2; 3 returned comments are appended,
                            // while 0 returned shows the toast and rolls pagenum back to 1, so the
                            // next click asks for page 2 again.
                            if(pagenum==1){
                                commentList.clear();
                            }
                            commentList.addAll(comments);
                            commentAdapter.notifyDataSetChanged();
                        }else{
                            if(pagenum>1){
                                ToastUtils.ToastMakeText(ProductDetailActivity.this,"没有更多数据");
                                pagenum--;
                            }else{
                                // An empty first page hides the "more comments" button.
                                layout_morecomment.setVisibility(View.GONE);
                            }

                        }




                    }
                } else if (pagenum > 1) {
                    pagenum--;
                }
                break;
            case "api/personal/cart_add":
                // Hidden before the success check, so the indicator also clears on failure.
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(ProductDetailActivity.this, "添加成功");
                    // Subscribers on the default EventBus are told the cart changed.
                    EventBus.getDefault().post(new EventCart(true));//加入购物车
                    setBackgroundBlack(1);
                    popupWindow.dismiss();
                }
                break;
        }
    }

    //设置黑色背景
    public  void setBackgroundBlack(int what){
        switch (what){
            case 0:
                layout_choice_shop.setVisibility(View.VISIBLE);
                break;
            case 1:
                layout_choice_shop.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 加入购物车popwindow
     */
    private void showPopWindow() {
        // The popup view and window are created once and reused, so the popup's quantity label and
        // grid keep their state between openings.
        if (popView == null) {
            popView = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.popwindow_cart, null);
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // 设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        //设置透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置背景
        // This replaces the transparent drawable set just above, so only the white background
        // takes effect.
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color._ffffff)));
        // Focusable so the popup takes key input while shown.
        popupWindow.setFocusable(true);
        // Anchored to the bottom centre of the window that holds layout_shaop.
        popupWindow.showAtLocation((View) findViewById(R.id.layout_shaop), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Lookups repeat on every opening but return the same views, since popView is reused.
        layout_add1 = (LinearLayout) popView.findViewById(R.id.layout_add1);
        layout_add2 = (LinearLayout) popView.findViewById(R.id.layout_add2);
        imageView_reduce = (ImageView) popView.findViewById(R.id.imageView_reduce);
        textView_num = (TextView) popView.findViewById(R.id.textView_num);
        imageView_add = (ImageView) popView.findViewById(R.id.imageView_add);
        textView_goodsname1 = (TextView) popView.findViewById(R.id.textView_goodsname1);
        imageView_pop_photo = (ImageView) popView.findViewById(R.id.imageView_pop_photo);
        gridview_norms = (GridView) popView.findViewById(R.id.gridview_norms);
        // Rebuilds the spec grid from the current normList and restores the selection mark.
        initGridview();
        // Image and name come from page 1 of the detail response; before that reply arrives they
        // are still null.
        ImageLoader.getInstance().displayImage(goodspic, imageView_pop_photo, ImageLoaderUtils.getDisplayImageOptionLoadImg());
        textView_goodsname1.setText(goodsname);
        // This activity handles clicks from these four controls in onClick.
        layout_add1.setOnClickListener(this);
        layout_add2.setOnClickListener(this);
        imageView_reduce.setOnClickListener(this);
        imageView_add.setOnClickListener(this);
        popupWindow.setOnDismissListener(this);
    }


    @Override
    public void onDismiss() {
        setSizeName();
        setBackgroundBlack(1);
        popupWindow.dismiss();
    }

    /**
     * With no spec selected the row shows the prompt text. Otherwise, with spec "Red" and quantity
     * "2", it reads "规格:Red,数量:2", and the price label switches to goodsprice, which holds the
     * selected spec's price.
     */
    public void setSizeName() {
        if (NormsName == null || "".equals(NormsName)) {
            textView_norms.setText("请选择规格");
        } else {
            textView_norms.setText("规格:" + NormsName + "," + "数量:" + CFNumber);
            textView_price.setText("￥" + goodsprice);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_reduce:
                // The current count is read from the label, not from CFNumber; a label of "3"
                // becomes "2", while "1" is the floor and only shows the toast.
                if (!textView_num.getText().toString().equals("1")) {
                    CFNumber = (Integer.valueOf(textView_num.getText().toString()) - 1) + "";
                    textView_num.setText(CFNumber);
                } else {
                    Toast.makeText(ProductDetailActivity.this, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.imageView_add:
                // The upper bound is compared as text, so "9999" still steps to "10000" and
                // further taps only show the toast.
                if (!textView_num.getText().toString().equals("10000")) {
                    CFNumber = (Integer.valueOf(textView_num.getText().toString()) + 1) + "";
                    textView_num.setText(CFNumber);
                } else {
                    Toast.makeText(ProductDetailActivity.this, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_add1:
                // layout_add1 sends a cart request and layout_add2 goes to checkout; both require
                // a selected spec, and the popup is closed before either action.
                if (isOKToAdd()) {
                    setBackgroundBlack(1);
                    popupWindow.dismiss();
                    addCart();
                }
                break;
            case R.id.layout_add2:
                if (isOKToAdd()) {
                    setBackgroundBlack(1);
                    popupWindow.dismiss();
                    // Passes the selected spec, the quantity and goodsprice (the spec price once
                    // one is picked) along with the image and name.
                    ProductSureActivity_.intent(ProductDetailActivity.this)
                            .norms_id(NormsId)
                            .norms_name(NormsName)
                            .productid(productid)
                            .productnum(CFNumber)
                            .productimg(goodspic)
                            .productname(goodsname)
                            .productprice(goodsprice)
                            .start();
                }
                break;
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no spec selected.
     */
    private boolean isOKToAdd() {
        boolean result = true;
        if (TextUtils.isEmpty(NormsName)) {
            result = false;
            ToastUtils.ToastMakeText(ProductDetailActivity.this, "请选择规格！");
        }
        return result;
    }



    // 自适应的GridView最佳列数
    private int sizelength = 5;
    // 规格名称的最大长度
    private int maxSizeLength = 0;

    /**
     * Longest name under 4 characters gives 5 columns, 4–5 gives 4, 6–7 gives 3 and 8 or more
     * gives 2. Example: names "S", "XL" and "Large" give a maximum of 5, so 4 columns; an empty
     * list gives 0, so 5 columns.
     */
    public void initGridview() {
        setDataLenth();
        maxSizeLength = findSizeMaxLength();
        if (maxSizeLength < 4) {
            sizelength = 5;
        } else if (maxSizeLength < 6){
            sizelength = 4;
        } else if (maxSizeLength < 8){
            sizelength = 3;
        } else {
            sizelength = 2;
        }
        gridview_norms.setNumColumns(sizelength);
        cartNormsAdapter = new CartNormsAdapter(normList, ProductDetailActivity.this);
        gridview_norms.setAdapter(cartNormsAdapter);
        gridview_norms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsDetailRes.Norms item = (GoodsDetailRes.Norms) parent.getItemAtPosition(position);
                // A tap toggles the item. Selecting stores its id, name and price; deselecting
                // clears id and name to "" but leaves goodsprice at that spec's price. The loop
                // then clears every other item, so at most one stays marked.
                item.setSelectDefault(!item.isSelectDefault());
                if (item.isSelectDefault()) {
                    NormsId = item.getId();
                    NormsName = item.getNorms();
                    goodsprice = item.getGoods_price();
                } else {
                    NormsId = "";
                    NormsName = "";
                }
                for (int i = 0; i < normList.size(); i++) {
                    if (i != position) {
                        GoodsDetailRes.Norms bean = normList.get(i);
                        bean.setSelectDefault(false);
                    }
                }
                cartNormsAdapter.notifyDataSetChanged();
            }
        });
        // 编辑状态下，初始化标签状态
        if (!"".equals(NormsName)) {
            for (int i = 0; i < normList.size(); i++) {
                if (TextUtils.equals(NormsId, normList.get(i).getId())) {
                    normList.get(i).setSelectDefault(true);
                }
            }
            cartNormsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches each spec name's character count so findSizeMaxLength can compare them.
     */
    private void setDataLenth() {
        for (int i = 0; i < normList.size(); i++) {
            GoodsDetailRes.Norms bean = normList.get(i);
            bean.setNameLength(bean.getNorms().length());
        }
    }

    /**
     * 找出Size标签中最长的一个
     */
    private int findSizeMaxLength() {
        // Starts at 0, so an empty list yields 0.
        int maxLength = 0;
        for (int i = 0; i < normList.size(); i++) {
            GoodsDetailRes.Norms bean = normList.get(i);
            if (maxLength <= bean.getNameLength()) {
                maxLength = bean.getNameLength();
            }
        }
        return maxLength;
    }

}
