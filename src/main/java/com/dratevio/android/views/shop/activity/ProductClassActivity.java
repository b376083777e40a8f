/*
 * Lists the goods of one category, named by the Type and TypeName extras, in a grid inside a
 * pull-to-refresh scroll view, ten per page, with a popup for sort order and a price range.
 * Pull-down, pull-up and the popup's confirm button each set pageNum and then call getHomeProduct,
 * which posts a search built from the current filter fields. The reply returns through
 * onOkResponse, which reads the same pageNum to decide whether to replace or extend productList,
 * and steps pageNum back when a later search page fails or comes back empty. Tapping a grid cell
 * opens ProductDetailActivity_ for that item.
 */
package com.dratevio.android.views.shop.activity;

import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PageReq;
import com.dratevio.android.model.response.RecGoodsRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ScreenUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.shop.adpater.GoodsAdapter;
import com.dratevio.android.views.widget.GridViewInScrollView;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_productclass)
public class ProductClassActivity extends BaseActivity implements View.OnClickListener {
    @ViewById
    LinearLayout layout_nodata, layout_choice_shop;
    @ViewById
    GridViewInScrollView gridView_product;
    @ViewById
    PullToRefreshScrollView pullToRefreshScrollView;
    @ViewById
    RelativeLayout rlayout_main;
    @ViewById
    TextView textView_title;
    @Extra
    String Type, TypeName;
    //PopupWindow条件筛选
    private PopupWindow popupWindow3;
    /**
     * The popup layout is inflated once and kept, so its price fields keep their text between
     * showings.
     */
    private View popView3;
    private TextView textView_order1, textView_order2;
    private EditText editText_minprice, editText_maxprice;
    private LinearLayout layout_sure;
    private ArrayList<RecGoodsRes> productList = new ArrayList<RecGoodsRes>();
    private GoodsAdapter goodsAdapter;
    /**
     * Page last requested, starting at 1; changed by the refresh callbacks, the confirm button and
     * the step-back in onOkResponse.
     */
    private int pageNum = 1;
    /**
     * Sort flag sent as bySales: "0" for the first order option, "1" for the second, picked in
     * onClick.
     */
    private String bySales = "0";
    /**
     * Price bounds start at 0, and a bound of 0 or below is left out of the request, so no price
     * filter applies until one is entered.
     */
    private double min_price, max_price;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText(TypeName);
        // BOTH lets pull-down reload page 1 and pull-up fetch the next page.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageNum = 1;
                getHomeProduct(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With page 1 shown, a pull-up sets pageNum to 2 before the request; onOkResponse
                // then appends rather than clears, because pageNum is no longer 1.
                pageNum += 1;
                getHomeProduct(pageNum);
            }
        });
        goodsAdapter = new GoodsAdapter(this, productList);
        gridView_product.setAdapter(goodsAdapter);
        gridView_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map straight onto productList indexes, with no header offset.
                RecGoodsRes product = productList.get(position);
                ProductDetailActivity_.intent(ProductClassActivity.this).productid(product.getId()).start();
            }
        });
        getHomeProduct(pageNum);

    }

    @Click({R.id.imageView_back, R.id.imageView_more})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_more:
                // The dim layer is shown first; the popup's dismiss listener and the confirm
                // button hide it again.
                setBackgroundBlack(0);
                showPopWindow3();
                break;
        }
    }

    /**
     * 产品列表
     */
    private void getHomeProduct(int pageNum) {
        PageReq request = new PageReq();
        request.setPage(pageNum);
        request.setLength(10);
        // Bounds are sent as text by string concatenation, so a max of 200 goes out as "200.0".
        if (max_price > 0) {
            request.setMax_price(max_price + "");
        }
        if (min_price > 0) {
            request.setMin_price(min_price + "");
        }
        // Sort flag and category go with every page, so paging keeps the current filter.
        request.setBySales(bySales);
        request.setCategory(Type);
        OkHttpUtils.getInstance().post("api/shop/search", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            // This branch fills the grid like the search branch below, but never steps pageNum
            // back and does not clear the grid on an empty first page.
            case "api/shop/goods_list":
                // Stops the refresh spinner before any check, so it also ends when the reply is
                // not a success.
                pullToRefreshScrollView.onRefreshComplete();
                if ("1".equals(responseObject.getMsg())) {
                    List<RecGoodsRes> resList = JsonUtil.getListObj(responseObject.getData(), RecGoodsRes.class);
                    if (resList.size() > 0) {
                        layout_nodata.setVisibility(View.GONE);
                        // pageNum of 1 means a fresh load or a new filter, so old goods are
                        // dropped before the new page is added.
                        if (pageNum == 1) {
                            productList.clear();

                        }
                        productList.addAll(resList);
                        goodsAdapter.notifyDataSetChanged();

                    } else {
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(this, "没有更多数据");
                        } else {
                            layout_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            case "api/shop/search":
                pullToRefreshScrollView.onRefreshComplete();
                if ("1".equals(responseObject.getMsg())) {
                    List<RecGoodsRes> resList = JsonUtil.getListObj(responseObject.getData(), RecGoodsRes.class);
                    if (resList.size() > 0) {
                        layout_nodata.setVisibility(View.GONE);
                        if (pageNum == 1) {
                            productList.clear();

                        }
                        productList.addAll(resList);
                        goodsAdapter.notifyDataSetChanged();

                    } else {
                        // An empty later page is asked for again on the next pull-up. An empty
                        // first page clears the goods and shows the no-data layout.
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(this, "没有更多数据");
                            pageNum--;
                        } else {
                            productList.clear();
                            goodsAdapter.notifyDataSetChanged();
                            layout_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (pageNum > 1) {
                    // A later page that failed is asked for again on the next pull-up.
                    pageNum--;
                }
                break;

        }

    }

    /*
     * 设置背景变暗遮罩
	 * @param what  0,变暗，1变亮
	 */
    public void setBackgroundBlack(int what) {
        // 0 shows the dim layer and 1 hides it; any other value changes nothing.
        switch (what) {
            case 0:
                layout_choice_shop.setVisibility(View.VISIBLE);
                break;
            case 1:
                layout_choice_shop.setVisibility(View.GONE);
                break;
        }
    }

    private void showPopWindow3() {
        // The view and the window are built on the first showing and reused on later ones.
        if (popView3 == null) {
            popView3 = LayoutInflater.from(this).inflate(R.layout.popupwin_layout_select_product, null, false);
        }
        if (popupWindow3 == null) {
            popupWindow3 = new PopupWindow(this);
            popupWindow3.setContentView(popView3);
            popupWindow3.setBackgroundDrawable(new PaintDrawable());
            popupWindow3.setFocusable(true);
            // Fixed height of 510 pixels, while the width is the full screen width.
            popupWindow3.setHeight(510);
            popupWindow3.setWidth(ScreenUtils.getScreenW(this));
            // Any dismissal clears the dim layer, so closing the popup without confirming still
            // restores the screen.
            popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundBlack(1);
                    popupWindow3.dismiss();

                }
            });
        }


        popupWindow3.showAsDropDown(rlayout_main);
        popupWindow3.setAnimationStyle(-1);
        // Views are looked up and listeners attached on every showing; with the reused popView3
        // they are the same objects each time.
        textView_order1 = (TextView) popView3.findViewById(R.id.textView_order1);
        textView_order2 = (TextView) popView3.findViewById(R.id.textView_order2);
        editText_minprice = (EditText) popView3.findViewById(R.id.editText_minprice);
        editText_maxprice = (EditText) popView3.findViewById(R.id.editText_maxprice);
        layout_sure = (LinearLayout) popView3.findViewById(R.id.layout_sure);

        textView_order1.setOnClickListener(this);
        textView_order2.setOnClickListener(this);
        layout_sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_order1:
                // Only the flag and the option styling change here; nothing is fetched until the
                // confirm button is pressed.
                bySales = "0";
                textView_order1.setTextColor(getResources().getColor(R.color._ffffff));
                textView_order2.setTextColor(getResources().getColor(R.color._999999));
                textView_order1.setBackgroundResource(R.drawable.shape_bg_select_product1);
                textView_order2.setBackgroundResource(R.drawable.shape_bg_select_product2);
                break;
            case R.id.textView_order2:
                bySales = "1";
                textView_order1.setTextColor(getResources().getColor(R.color._999999));
                textView_order2.setTextColor(getResources().getColor(R.color._ffffff));
                textView_order1.setBackgroundResource(R.drawable.shape_bg_select_product2);
                textView_order2.setBackgroundResource(R.drawable.shape_bg_select_product1);
                break;
            case R.id.layout_sure:
                // An empty field leaves the earlier bound as it was, and a parsed 0 keeps that
                // bound out of the request.
                String minprice = editText_minprice.getText().toString().trim();
                String maxprice = editText_maxprice.getText().toString().trim();
                try {
                    if (!TextUtils.isEmpty(minprice)) {
                        min_price = Double.parseDouble(minprice);
                    }
                    if (!TextUtils.isEmpty(maxprice)) {
                        max_price = Double.parseDouble(maxprice);
                    }
                } catch (NumberFormatException e) {
                    // Text that is not a number is refused, and the popup stays open.
                    ToastUtils.ToastMakeText(this, "请输入正确的价格");
                    break;
                }
                // A confirmed filter restarts from page 1, so its reply replaces the grid instead
                // of extending it.
                pageNum = 1;
                getHomeProduct(pageNum);
                popupWindow3.dismiss();
                setBackgroundBlack(1);
                break;
        }
    }
}
