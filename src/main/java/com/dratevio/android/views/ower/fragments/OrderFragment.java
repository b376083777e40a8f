/*
 * Shows the user's orders filtered by the Status argument in a paged pull-to-refresh list, and
 * reloads it when an order event asks for a refresh. init registers the fragment on the default
 * EventBus and then builds the list, its adapter and its pull listeners before loading page 1.
 * getList posts a request for 10 rows, and onOkResponse replaces or appends to orderList depending
 * on the field pageNum. Pull-down, pull-up and the refresh event all drive loading through that
 * one field.
 */
package com.dratevio.android.views.ower.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseFragment;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventOrder;
import com.dratevio.android.model.request.PageReq;
import com.dratevio.android.model.response.OrderRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.ower.adpater.OrderAdapter;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

//  订单
@EFragment(R.layout.fragment_order)
public class OrderFragment extends BaseFragment {

    @FragmentArg
    String Status;
    @ViewById
    PullToRefreshListView pullTo_RefreshView;
    private ListView lv_designer_list;
    private OrderAdapter orderAdapter;
    /**
     * Held by the adapter, so rows are changed in place and then announced with
     * notifyDataSetChanged.
     */
    private ArrayList<OrderRes> orderList = new ArrayList<>();
    /**
     * Page last requested, starting at 1; the reply handler reads it to decide whether a reply
     * replaces or extends orderList.
     */
    private int pageNum = 1;
    private View emptyView = null;

    @AfterViews
    void init() {
        // The isRegistered check keeps a second run of init, such as after the view is rebuilt,
        // from registering twice; EventBus rejects a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initView();
    }

    public void initView() {
        emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // Enables pulling both ways, so both refresh callbacks can fire.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        orderAdapter = new OrderAdapter(getActivity(), orderList);
        orderAdapter.Key = getKey();
        orderAdapter.status = Status;
        lv_designer_list.setAdapter(orderAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
        pullTo_RefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        pageNum = 1;
                        getList(pageNum);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // If the new page comes back empty, the handler lowers pageNum again, so
                        // page numbers stay in step with the rows shown.
                        pageNum++;
                        getList(pageNum);
                    }
                });
        getList(pageNum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread by its onEventMainThread naming rule. Only an event
     * whose isRefersh is true reloads page 1, which replaces the whole list.
     */
    public void onEventMainThread(EventOrder event) {
        if (event != null && event.isRefersh()) {
            pageNum = 1;
            getList(pageNum);
        }
    }

    /**
     * Uses the parameter for the request page, but the reply handler relies on the field pageNum,
     * so callers set the field first.
     */
    public void getList(int pageNum) {
        showLoading();
        PageReq request = new PageReq();
        request.setKey(getKey());
        request.setState(Status);
        request.setPage(pageNum);
        request.setLength(10);
        OkHttpUtils.getInstance().post("api/personal/order_get", request,
                BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/order_get":
                dismissLoading();
                // Called before the result is checked, so the refresh indicator always stops for
                // this URL.
                pullTo_RefreshView.onRefreshComplete();
                if ("1".equals(responseObject.getMsg())) {
                    List<OrderRes> resList = JsonUtil.getListObj(
                            responseObject.getData(), OrderRes.class);
                    if (resList.size() > 0) {
                        // A page 1 reply replaces the rows; any later page is appended.
                        if (pageNum == 1) {
                            orderList.clear();
                        }
                        orderList.addAll(resList);
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        // For example, when page 3 returns no rows, this branch toasts and sets
                        // pageNum back to 2. When page 1 itself is empty, the list is cleared and
                        // the empty view is shown.
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            pageNum--;
                        } else {
                            orderList.clear();
                            orderAdapter.notifyDataSetChanged();
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }
                    }


                } else {
                    ToastUtils.ToastMakeText(getActivity(), responseObject.getErrMsg());
                    // A later page that failed is asked for again on the next pull-up.
                    if (pageNum > 1) pageNum--;
                }
                break;
        }
    }

}
