/*
 * Shows goods search results for the term passed in as the content extra, in a pull-to-refresh
 * list that loads ten items per page. Pull-down restarts at page 1, pull-up asks for the next
 * page, and textView_cancel runs the search again with the edited text. Every path goes through
 * getHomeProduct, which posts to the search endpoint with this activity as the callback.
 * onOkResponse then replaces the list for page 1 or appends later pages, and the shared pageNum
 * field is its only record of which page a reply belongs to. Tapping a row opens product detail
 * with that item's id.
 */
package com.dratevio.android.views.home.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PageReq;
import com.dratevio.android.model.response.RecGoodsRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.shop.activity.ProductDetailActivity_;
import com.dratevio.android.views.shop.adpater.RecGoodsAdapter;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_searchshop)
public class SearchShopActivity extends BaseActivity {

    @ViewById
    EditText editText_searchcf;
    @ViewById
    TextView textView_title;
    @ViewById
    PullToRefreshListView pullTo_RefreshView;

    @Extra
    String content;

    /**
     * onOkResponse clears and refills this same list and then calls notifyDataSetChanged on the
     * adapter built from it in initView.
     */
    private ArrayList<RecGoodsRes> searchlist = new ArrayList<>();
    private RecGoodsAdapter searchAdapter;
    private View emptyView = null;
    private ListView lv_designer_list;
    /**
     * The 1-based page last asked for. Pull-down and textView_cancel reset it to 1, pull-up adds
     * one, and onOkResponse steps it back when a later page comes back empty or not successful.
     */
    private int pageNum = 1;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("商品列表");
        // The box starts with the passed-in term, which is also what the first request sends
        // because getHomeProduct reads the content field.
        editText_searchcf.setText(content);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // BOTH turns on pull-down and pull-up, so both callbacks of the listener set below can
        // fire.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        searchAdapter = new RecGoodsAdapter(this, searchlist);
        lv_designer_list.setAdapter(searchAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing searchlist, so
                // position 1 maps to the first loaded item.
                RecGoodsRes product = searchlist.get(position - 1);
                ProductDetailActivity_.intent(SearchShopActivity.this).productid(product.getId()).start();
            }
        });
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                getHomeProduct(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pages 1 and 2 shown, a pull-up sets pageNum to 3 and requests page
                // 3 with length 10.
                pageNum++;
                getHomeProduct(pageNum);
            }
        });
        // The first load runs with pageNum still at its initial 1, so the reply replaces the list.
        getHomeProduct(pageNum);
    }


    @Click({R.id.imageView_back, R.id.textView_cancel})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_cancel:
                // Both branches restart at page 1. A non-empty box searches the trimmed text and
                // an empty one sends an empty goods name.
                if(!"".equals(editText_searchcf.getText().toString().trim())){
                    pageNum = 1;
                    content = editText_searchcf.getText().toString().trim();
                    getHomeProduct(pageNum);
                }else{
                    content = "";
                    pageNum = 1;
                    getHomeProduct(pageNum);
                }
                break;
        }
    }

    /**
     * The parameter shadows the field, but onOkResponse reads the field, so every caller sets
     * pageNum before calling and passes that same value.
     */
    private void getHomeProduct(int pageNum) {
        PageReq request = new PageReq();
        request.setPage(pageNum);
        // Ten items per page; page 1 covers the first ten results.
        request.setLength(10);
        request.setGoods_name(content);
        OkHttpUtils.getInstance().post("api/goods/search", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/goods/search":
                // Stops the refresh indicator on every reply for this endpoint, whether or not it
                // succeeded.
                pullTo_RefreshView.onRefreshComplete();
                // Only a message of "1" is treated as success here; any other reply leaves the
                // list unchanged.
                if ("1".equals(responseObject.getMsg())) {
                    List<RecGoodsRes> searchRes = JsonUtil.getListObj(responseObject.getData(), RecGoodsRes.class);
                    if (searchRes.size() > 0) {
                        // Page 1 replaces what is shown and later pages append, so a pull-down
                        // swaps in fresh results.
                        if (pageNum == 1) {
                            searchlist.clear();
                        }
                        searchlist.addAll(searchRes);
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page only shows a toast and keeps the loaded items; the
                        // next pull-up asks for it again. An empty first page shows the empty view.
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(this, "没有更多数据");
                            pageNum--;
                        } else {
                            searchlist.clear();
                            searchAdapter.notifyDataSetChanged();
                            // With no items at all, the list is emptied and the inflated empty
                            // view is shown in its place.
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }
                    }
                } else if (pageNum > 1) {
                    // A later page that failed is asked for again on the next pull-up.
                    pageNum--;
                }
                break;
        }
    }
}
