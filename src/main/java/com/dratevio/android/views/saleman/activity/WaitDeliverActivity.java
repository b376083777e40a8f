/*
 * Shows the clerk's order list for one state, taken from the status extra, as a paged list that
 * loads ten orders per request from the order-list endpoint. initView sets the title, records
 * which of two map apps are installed, wires the adapter over waitList and requests page 1.
 * Pull-down, pull-up and a refresh event all go through getList. The pageNum field is the single
 * cursor: callers move it before getList, and onOkResponse reads it to decide whether to replace
 * or append rows, and steps it back when a later page brings nothing. The activity stays
 * registered on the default EventBus from initView until onDestroy.
 */
package com.dratevio.android.views.saleman.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventDelivey;
import com.dratevio.android.model.request.PageReq;
import com.dratevio.android.model.response.WaitDeleverRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.MapUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.saleman.adpater.WaitDeliverAdapter;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_waitdelivery)
public class WaitDeliverActivity extends BaseActivity {

    @ViewById
    PullToRefreshListView pullTo_RefreshView;
    @ViewById
    TextView textView_title;

    /**
     * The same value picks the title, is handed to the adapter and is sent as the request state.
     */
    @Extra
    String status;//1-待配送，其他-已完成

    private WaitDeliverAdapter waitDeliverAdapter;
    /**
     * Handed to the adapter in initView; onOkResponse changes this list and then calls
     * notifyDataSetChanged so the rows redraw.
     */
    private ArrayList<WaitDeleverRes> waitList = new ArrayList<WaitDeleverRes>();

    private ListView lv_designer_list;
    /**
     * Page cursor starting at 1; the getList parameter of the same name shadows it, so
     * onOkResponse reads this field, not the argument that was passed.
     */
    private int pageNum = 1;
    /**
     * Inflated once in initView and attached only when page 1 comes back empty.
     */
    private View emptyView = null;

    /**
     * Install flags for the two map apps, checked once at start; when a flag is false its label
     * below gets the "not installed" suffix.
     */
    private boolean gaodemap = false;
    private boolean baidumap = false;
    private String gaode;
    private String baidu;

    @AfterViews
    void init() {
        initView();
    }


    public void initView() {
        // Matched by the unregister in onDestroy; without it onEventMainThread would never receive
        // refresh events.
        EventBus.getDefault().register(WaitDeliverActivity.this);
        if ("1".equals(status)) {
            textView_title.setText("待配送订单");
        } else {
            textView_title.setText("订单完成量");
        }

        gaodemap = MapUtils.isInstallByRead("com.autonavi.minimap");
        baidumap = MapUtils.isInstallByRead("com.baidu.BaiduMap");

        if (gaodemap)
            gaode = "高德地图";
        else
            gaode = "高德地图（未安装）";

        if (baidumap)
            baidu = "百度地图";
        else
            baidu = "百度地图（未安装）";
        // Inflated with no parent, so it is not part of any layout until setEmptyView is called.
        emptyView = LayoutInflater.from(WaitDeliverActivity.this).inflate(R.layout.view_empty, null);

        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // BOTH enables both gestures, so both callbacks of the listener below can fire.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        waitDeliverAdapter = new WaitDeliverAdapter(WaitDeliverActivity.this, waitList);
        // Set before setAdapter so they are in place before the list first asks the adapter for
        // rows.
        waitDeliverAdapter.Key = getKey();
        waitDeliverAdapter.status = status;
        waitDeliverAdapter.gaode = gaode;
        waitDeliverAdapter.baidu = baidu;
        lv_designer_list.setAdapter(waitDeliverAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });


        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1; onOkResponse then clears the old rows before
                // adding the new ones.
                pageNum = 1;
                getList(pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pre-increment moves the field before the request, so the reply is handled as
                // that page; after page 2 the cursor becomes 3, and an empty reply steps it back
                // to 2.
                getList(++pageNum);
            }
        });

        getList(pageNum);

    }

    /**
     * Runs on the main thread by this EventBus's method-name convention; only events with the
     * refresh flag set reload, from page 1.
     */
    public void onEventMainThread(EventDelivey event) {
        if (event != null) {
            if (event.isRefersh()) {
                pageNum = 1;
                getList(pageNum);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(WaitDeliverActivity.this);
    }

    /**
     * Shows the loading indicator and posts one page request; the reply arrives in onOkResponse
     * because this activity is passed as the callback. The argument only fills the request, so the
     * pageNum field must already hold the same number.
     */
    public void getList(int pageNum) {
        showLoading();
        PageReq request = new PageReq();
        request.setKey(getKey());
        request.setPage(pageNum);
        request.setState(status);
        // Page size of ten rows per request.
        request.setLength(10);
        OkHttpUtils.getInstance().post("api/clerk/order_list", request, BaseResponse.class, WaitDeliverActivity.this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are told apart by URL, so this case must match the path posted in getList;
        // replies for any other path are ignored.
        switch (responseObject.getUrl()) {
            case "api/clerk/order_list":
                // Loading and the pull spinner are closed before the result is checked, so they
                // end on success and error replies alike.
                dismissLoading();
                pullTo_RefreshView.onRefreshComplete();
                // A msg of "1" marks success; anything else shows the error text from the reply.
                if ("1".equals(responseObject.getMsg())) {
                    List<WaitDeleverRes> resList = JsonUtil.getListObj(responseObject.getData(), WaitDeleverRes.class);
                    if (resList.size() > 0) {
                        // Only a first page replaces rows; later pages append. An empty reply
                        // leaves the list alone unless it is page 1.
                        if (pageNum==1)
                        waitList.clear();
                        waitList.addAll(resList);
                        waitDeliverAdapter.notifyDataSetChanged();
                    } else {
                        // Past the last page: cursor 3 with nothing returned shows "no more data"
                        // and falls back to 2, so the next pull-up asks for 3 again.
                        if (pageNum>1){
                            ToastUtils.ToastMakeText(WaitDeliverActivity.this,"没有更多数据");
                            pageNum--;
                        }else{
                            // An empty first page wipes any old rows and shows the empty view
                            // instead.
                            waitList.clear();
                            waitDeliverAdapter.notifyDataSetChanged();
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }

                    }
                } else {
                    ToastUtils.ToastMakeText(WaitDeliverActivity.this, responseObject.getErrMsg());
                    // A later page that failed is asked for again on the next pull-up.
                    if (pageNum > 1) pageNum--;
                }
                break;
        }
    }

    /**
     * The back image is the only bound click; it closes this screen.
     */
    @Click(R.id.imageView_back)
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

}
