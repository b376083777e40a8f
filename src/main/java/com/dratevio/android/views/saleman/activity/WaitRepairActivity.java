/*
 * Shows the clerk's repair orders for one state from the status extra, paged ten at a time from
 * the repair-list endpoint. initView sets the title from that state, records which of two map apps
 * are installed, hands those labels and the key to the adapter over waitList, and loads page 1.
 * Pull-down, pull-up and a repair refresh event all go through getList. The pageNum field is the
 * shared cursor: it is moved before each request and read by onOkResponse to replace, append or
 * roll back rows. The activity listens on the default EventBus between initView and onDestroy.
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
import com.dratevio.android.model.eventbus.EventRepair;
import com.dratevio.android.model.request.PageReq;
import com.dratevio.android.model.response.WaitRepairRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.MapUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.saleman.adpater.WaitRepairAdapter;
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

@EActivity(R.layout.activity_waitrepair)
public class WaitRepairActivity extends BaseActivity {

    @ViewById
    PullToRefreshListView pullTo_RefreshView;
    @ViewById
    TextView textView_title;

    /**
     * Picks the title, goes to the adapter and is sent as the request state.
     */
    @Extra
    String status;//0-待维修，其他-已完成

    private WaitRepairAdapter waitRepairAdapter;
    /**
     * Rows behind the adapter; onOkResponse edits this list and then calls notifyDataSetChanged.
     */
    private ArrayList<WaitRepairRes> waitList = new ArrayList<WaitRepairRes>();

    private ListView lv_designer_list;
    /**
     * Current page, starting at 1; shadowed by getList's parameter, so the reply handler reads
     * this field.
     */
    private int pageNum = 1;
    /**
     * Inflated in initView and set on the pull view only when the first page is empty.
     */
    private View emptyView = null;

    /**
     * Install flags for the two map apps, read once; a false flag gives its label the "not
     * installed" suffix.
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
        // Undone in onDestroy; needed for onEventMainThread to get repair refresh events.
        EventBus.getDefault().register(WaitRepairActivity.this);
        if ("0".equals(status)) {
            textView_title.setText("待维修订单");
        } else {
            textView_title.setText("维修完成量");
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
        // Inflated without a parent; it joins the screen only through setEmptyView.
        emptyView = LayoutInflater.from(WaitRepairActivity.this).inflate(R.layout.view_empty, null);

        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // BOTH turns on pull-down and pull-up, so both listener callbacks below are live.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        waitRepairAdapter = new WaitRepairAdapter(WaitRepairActivity.this, waitList);
        // Filled in before setAdapter so they are ready before the list asks for its first rows.
        waitRepairAdapter.Key = getKey();
        waitRepairAdapter.status = status;
        waitRepairAdapter.gaode = gaode;
        waitRepairAdapter.baidu = baidu;
        lv_designer_list.setAdapter(waitRepairAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });


        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over at page 1; the reply then clears the old rows first.
                pageNum = 1;
                getList(pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The field is raised before the call, so the reply is treated as that page; from
                // page 2 the cursor becomes 3, and an empty reply drops it back to 2.
                getList(++pageNum);
            }
        });

        getList(pageNum);

    }

    /**
     * Takes repair events on the main thread by this EventBus's naming convention; only a set
     * refresh flag reloads, from page 1.
     */
    public void onEventMainThread(EventRepair event) {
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
        EventBus.getDefault().unregister(WaitRepairActivity.this);
    }

    /**
     * Shows loading and posts one page request; the reply reaches onOkResponse with this activity
     * as callback. The argument only fills the request, so the field must already match it.
     */
    public void getList(int pageNum) {
        showLoading();
        PageReq request = new PageReq();
        request.setKey(getKey());
        request.setPage(pageNum);
        request.setState(status);
        // Ten rows per page.
        request.setLength(10);
        OkHttpUtils.getInstance().post("api/clerk/repair_list", request, BaseResponse.class, WaitRepairActivity.this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are matched by URL, so this case must equal the path in getList; other paths are
        // skipped.
        switch (responseObject.getUrl()) {
            case "api/clerk/repair_list":
                // Closes loading and the pull spinner before the result check, so both end on
                // success and on error.
                dismissLoading();
                pullTo_RefreshView.onRefreshComplete();
                // A msg of "1" is success; otherwise the reply's error text is shown.
                if ("1".equals(responseObject.getMsg())) {
                    List<WaitRepairRes> resList = JsonUtil.getListObj(responseObject.getData(), WaitRepairRes.class);
                    if (resList.size() > 0) {
                        // Page 1 replaces the rows, any later page appends; an empty reply changes
                        // rows only on page 1.
                        if (pageNum==1)
                        waitList.clear();
                        waitList.addAll(resList);
                        waitRepairAdapter.notifyDataSetChanged();
                    } else {
                        // Beyond the last page: cursor 3 with no rows shows "no more data" and
                        // returns to 2, so pull-up retries 3.
                        if (pageNum>1){
                            ToastUtils.ToastMakeText(WaitRepairActivity.this,"没有更多数据");
                            pageNum--;
                        }else{
                            // An empty first page removes old rows and shows the empty view.
                            waitList.clear();
                            waitRepairAdapter.notifyDataSetChanged();
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }

                    }
                } else {
                    ToastUtils.ToastMakeText(WaitRepairActivity.this, responseObject.getErrMsg());
                    // A later page that failed is asked for again on the next pull-up.
                    if (pageNum > 1) pageNum--;
                }
                break;
        }
    }

    /**
     * The back image is the only bound click and closes the screen.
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
