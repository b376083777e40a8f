/*
 * Lists gas shops a page at a time, optionally filtered by name, with the user's saved coordinates
 * sent on each request. Pull-down reloads page 1, and pull-up asks for the next page.
 * `onOkResponse` reads the shared `pageNum` to decide whether to replace the list or append to it.
 * When started with the "CART_ADDRESS_FLAG" extra, tapping a row returns that shop as RESULT_OK
 * and closes the screen.
 */
package com.dratevio.android.views.home.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.dratevio.android.model.response.SearchRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.home.adpater.SearchAdapter;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseActivity {
    @ViewById
    TextView textView_title;
    @ViewById
    PullToRefreshListView pullTo_RefreshView;
    @ViewById
    EditText editText_searchcf;

    /**
     * Backing list shared with the adapter; it is edited in place and followed by
     * `notifyDataSetChanged`.
     */
    private ArrayList<SearchRes> searchlist = new ArrayList<>();
    private SearchAdapter searchAdapter;
    private ListView lv_designer_list;
    private View emptyView = null;
    /**
     * Last page requested, starting at 1. It is raised before a pull-up request and lowered again
     * if that page comes back empty or failed.
     */
    private int pageNum = 1;

    /**
     * Set only when the starting intent carries the selection extra; it decides whether a row tap
     * returns a result.
     */
    private boolean Choice_Flag = false;//选择标志
    /**
     * Name filter sent with every page request until the search button changes it.
     */
    private String content = "";

    @AfterViews
    void init() {
        initView();
        intintent();
    }


    private void intintent() {
        // Only the key's presence matters; its value is never read.
        if (getIntent().hasExtra("CART_ADDRESS_FLAG")) {
            Choice_Flag = true;
        }
    }

    public void initView() {
        textView_title.setText("商家列表");
        // Inflated once and attached only when the first page comes back empty.
        emptyView = LayoutInflater.from(this).inflate(
                R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // Enables both pull-down refresh and pull-up loading of the next page.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        searchAdapter = new SearchAdapter(this, searchlist);
        lv_designer_list.setAdapter(searchAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before indexing the list, so position
                // 1 maps to the first shop.
                SearchRes product = searchlist.get(position - 1);
                //选择商家标志
                if (Choice_Flag) {
                    Intent intent = new Intent();
                    intent.putExtra("CART_ADDRESS", product);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        //设置上拉下拉刷新
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes the reply replace the list instead of appending to it.
                pageNum = 1;
                getHomeProduct(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pre-increments the field, so the reply handler sees the new page number.
                getHomeProduct(++pageNum);
            }
        });
        getHomeProduct(pageNum);
    }

    @Click({R.id.imageView_back, R.id.textView_cancel})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_cancel:
                // Both branches restart at page 1. A non-empty box sets the filter, and an empty
                // one clears it so all shops are listed again.
                if (!"".equals(editText_searchcf.getText().toString().trim())) {
                    pageNum = 1;
                    content = editText_searchcf.getText().toString().trim();
                    getHomeProduct(pageNum);
                } else {
                    content = "";
                    pageNum = 1;
                    getHomeProduct(pageNum);
                }
                break;
        }
    }

    /**
     * The parameter shadows the `pageNum` field; pages hold 10 shops, and coordinates default to
     * empty strings when none are saved.
     */
    private void getHomeProduct(int pageNum) {
        PageReq request = new PageReq();
        request.setPage(pageNum);
        request.setLength(10);
        request.setShop_name(content);
        request.setLongitude(SPUtils.getParam(this, "Longitude", "").toString());
        request.setLatitude(SPUtils.getParam(this, "Latitude", "").toString());
        OkHttpUtils.getInstance().post("api/shop/gas_list", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/shop/gas_list":
                // Called before checking the result, so the refresh indicator stops on failure as
                // well.
                pullTo_RefreshView.onRefreshComplete();
                if ("1".equals(responseObject.getMsg())) {
                    List<SearchRes> searchRes = JsonUtil.getListObj(responseObject.getData(), SearchRes.class);
                    if (searchRes.size() > 0) {
                        // Relies on the field still holding the page that was requested; a reply
                        // to an older request is treated as belonging to the current page.
                        if (pageNum == 1) {
                            searchlist.clear();
                        }
                        searchlist.addAll(searchRes);
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page only shows a toast, and the next pull-up asks for it
                        // again. An empty first page shows the empty view instead.
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(this, "没有更多数据");
                            pageNum--;
                        } else {
                            searchlist.clear();
                            searchAdapter.notifyDataSetChanged();
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }
                    }
                } else if (pageNum > 1) {
                    // A later page that failed is asked for again on the next pull-up.
                    pageNum--;
                }
                break;
            default:
                break;
        }
    }
}
