/*
 * Lists cash-on-delivery orders for the clerk, using the same order-list endpoint as the delivery
 * screen with a COD flag of "1" added to each request, the state taken from the status extra, and
 * ten rows per page. initView sets a fixed title, builds the adapter over waitList and loads page
 * 1. Pull-down, pull-up and a refresh event all reload through getList. The pageNum field is the
 * shared cursor: callers move it before getList, and onOkResponse uses it to replace, append or
 * roll back. Registration on the default EventBus lasts from initView to onDestroy.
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

@EActivity(R.layout.activity_waitpay)
public class WaitPayActivity extends BaseActivity {

    @ViewById
    PullToRefreshListView pullTo_RefreshView;
    @ViewById
    TextView textView_title;
    @Extra
    String status;

    private WaitDeliverAdapter waitDeliverAdapter;
    /**
     * Rows shown by the adapter; onOkResponse clears or appends here and then notifies the
     * adapter.
     */
    private ArrayList<WaitDeleverRes> waitList = new ArrayList<WaitDeleverRes>();

    private ListView lv_designer_list;
    /**
     * Cursor of the last requested page. getList's parameter shadows it, so the reply handler
     * relies on this field.
     */
    private int pageNum = 1;
    /**
     * Attached to the pull view only when the first page returns no rows.
     */
    private View emptyView = null;


    @AfterViews
    void init() {
        initView();
    }


    public void initView() {
        // Paired with the unregister in onDestroy so refresh events reach onEventMainThread only
        // while this screen exists.
        EventBus.getDefault().register(WaitPayActivity.this);
        textView_title.setText("货到付款订单列表");
        emptyView = LayoutInflater.from(WaitPayActivity.this).inflate(R.layout.view_empty, null);

        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // Lets the list be pulled from the top to reload and from the bottom to fetch the next
        // page.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        waitDeliverAdapter = new WaitDeliverAdapter(WaitPayActivity.this, waitList);
        // The adapter reads these fields when building rows, as on the delivery screen; a map app
        // that is not installed gets the "（未安装）" suffix.
        waitDeliverAdapter.Key = getKey();
        waitDeliverAdapter.status = status;
        waitDeliverAdapter.gaode = MapUtils.isInstallByRead("com.autonavi.minimap") ? "高德地图" : "高德地图（未安装）";
        waitDeliverAdapter.baidu = MapUtils.isInstallByRead("com.baidu.BaiduMap") ? "百度地图" : "百度地图（未安装）";
        lv_designer_list.setAdapter(waitDeliverAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });


        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset to the first page so the reply replaces rather than extends the rows.
                pageNum = 1;
                getList(pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments the field first; e.g. from page 1 it asks for 2, and onOkResponse
                // appends page 2 or rolls back to 1 if it is empty.
                getList(++pageNum);
            }
        });

        getList(pageNum);

    }

    /**
     * Main-thread event handler; a refresh event reloads from page 1, and events without the flag
     * are ignored.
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
        EventBus.getDefault().unregister(WaitPayActivity.this);
    }

    /**
     * Posts the request and returns at once; the reply comes to onOkResponse, which reads the
     * pageNum field rather than this argument.
     */
    public void getList(int pageNum) {
        showLoading();
        PageReq request = new PageReq();
        request.setKey(getKey());
        request.setPage(pageNum);
        request.setState(status);
        // The COD flag is what separates this list from the plain delivery list on the same
        // endpoint.
        request.setIsCOD("1");
        request.setLength(10);
        OkHttpUtils.getInstance().post("api/clerk/order_list", request, BaseResponse.class, WaitPayActivity.this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Matches the path posted in getList; other reply URLs fall through untouched.
        switch (responseObject.getUrl()) {
            case "api/clerk/order_list":
                // Runs before the success check so the indicators stop even when the reply is an
                // error.
                dismissLoading();
                pullTo_RefreshView.onRefreshComplete();
                if ("1".equals(responseObject.getMsg())) {
                    List<WaitDeleverRes> resList = JsonUtil.getListObj(responseObject.getData(), WaitDeleverRes.class);
                    if (resList.size() > 0) {
                        // Page 1 replaces the old rows, later pages append to them.
                        if (pageNum==1)
                        waitList.clear();
                        waitList.addAll(resList);
                        waitDeliverAdapter.notifyDataSetChanged();
                    } else {
                        // A later page with no rows, e.g. cursor 4, shows "no more data" and steps
                        // back to 3 so the next pull-up tries 4 again.
                        if (pageNum>1){
                            ToastUtils.ToastMakeText(WaitPayActivity.this,"没有更多数据");
                            pageNum--;
                        }else{
                            // With nothing on the first page the old rows go and the empty view is
                            // shown.
                            waitList.clear();
                            waitDeliverAdapter.notifyDataSetChanged();
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }

                    }
                } else {
                    ToastUtils.ToastMakeText(WaitPayActivity.this, responseObject.getErrMsg());
                    // A later page that failed is asked for again on the next pull-up.
                    if (pageNum > 1) pageNum--;
                }
                break;
        }
    }

    /**
     * Only the back image is bound here, and it finishes the activity.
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
