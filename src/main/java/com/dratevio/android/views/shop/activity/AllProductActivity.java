/*
 * Shows the shop's product categories in a list and opens ProductClassActivity_ for the one
 * chosen, either from a list row or from four fixed tiles that pass hard-coded type codes. Once
 * the views are bound, init runs initView, which ties the adapter to categoryList and posts the
 * category request. The reply comes back through onOkResponse, which refills that same list and
 * tells the adapter to redraw.
 */
package com.dratevio.android.views.shop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PageReq;
import com.dratevio.android.model.response.CategoryRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.views.shop.adpater.CategoryAdapter;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_allproduct)
public class AllProductActivity extends BaseActivity {
    @ViewById
    PullToRefreshListView pullTo_RefreshView;
    @ViewById
    TextView textView_title;
    /**
     * Backing list shared with categoryAdapter; it is refilled in place with clear and addAll, so
     * the adapter keeps seeing the same object.
     */
    private ArrayList<CategoryRes> categoryList = new ArrayList<CategoryRes>();
    private ListView lv_designer_list;
    private CategoryAdapter categoryAdapter;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {

        textView_title.setText("所有产品");
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // Pull-to-refresh is turned off, so no pull gesture reloads the categories; the request at
        // the end of initView is their only load here.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        categoryAdapter = new CategoryAdapter(this, categoryList);
        lv_designer_list.setAdapter(categoryAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of categoryList indexes: the list carries a header row.
                CategoryRes product = categoryList.get(position - 1);
                // Passes the category's id as Type and its value as TypeName, the same pair the
                // fixed tiles in click pass by hand.
                ProductClassActivity_.intent(AllProductActivity.this).Type(product.getCategory_id()).TypeName(product.getCategory_value()).start();
            }
        });
        getHomeProduct();
    }

    /**
     * Each tile opens ProductClassActivity_ with a fixed type code; rlayout_4 passes "0", not "4".
     */
    @Click({R.id.rlayout_1,R.id.rlayout_2,R.id.rlayout_3,R.id.rlayout_4,R.id.imageView_back})
    void click(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.rlayout_1:
                ProductClassActivity_.intent(this).Type("1").TypeName("钢瓶").start();
                break;
            case R.id.rlayout_2:
                ProductClassActivity_.intent(this).Type("2").TypeName("灶具").start();
                break;
            case R.id.rlayout_3:
                ProductClassActivity_.intent(this).Type("3").TypeName("配件").start();
                break;
            case R.id.rlayout_4:
                ProductClassActivity_.intent(this).Type("0").TypeName("其他").start();
                break;
        }
    }

    /**
     * 产品分类列表
     */
    private void getHomeProduct() {
        PageReq request = new PageReq();
        // The PageReq is posted without setting any of its fields here, and the reply arrives in
        // onOkResponse keyed by this same path.
        OkHttpUtils.getInstance().post("api/shop/category", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {

        // Replies are told apart by request path, so this string must match the one posted in
        // getHomeProduct.
        switch (responseObject.getUrl()) {
            case "api/shop/category":
                // Only a msg of "1" counts as success; any other reply leaves the current rows
                // untouched.
                if ("1".equals(responseObject.getMsg())) {
                    List<CategoryRes> resList = JsonUtil.getListObj(responseObject.getData(), CategoryRes.class);
                    // An empty result also keeps the old rows instead of clearing them.
                    if (resList.size() > 0) {
                        categoryList.clear();
                        categoryList.addAll(resList);
                        categoryAdapter.notifyDataSetChanged();

                    }
                }
                break;
        }

    }
}
