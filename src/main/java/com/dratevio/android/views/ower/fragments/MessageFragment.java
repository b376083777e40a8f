/*
 * Lists repair requests filtered by the status argument in a paged pull-to-refresh list, and opens
 * the online repair screen from the add entry. After view injection, init builds the adapter over
 * repairList, wires pull-down to reload page 1 and pull-up to load the next page, then requests
 * page 1. Each getList posts 10 rows' worth of paging to the repair list endpoint, and
 * onOkResponse folds the reply into repairList. The field pageNum is shared by the listeners and
 * the handler, so the handler knows which page a reply belongs to.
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
import com.dratevio.android.model.request.PageReq;
import com.dratevio.android.model.response.RepairRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.home.activity.OnlineRepairActivity_;
import com.dratevio.android.views.ower.adpater.RepairingAdapter;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.base_1)
public class MessageFragment extends BaseFragment {

    @ViewById
    PullToRefreshListView pullTo_RefreshView;
    private ListView lv_designer_list;
    private RepairingAdapter repairingAdapter;
    /**
     * Same instance the adapter holds; only in-place changes followed by notifyDataSetChanged
     * reach the screen.
     */
    private ArrayList<RepairRes> repairList = new ArrayList<>();
    /**
     * Current page, 1-based. Pull-down resets it and pull-up raises it before each request.
     */
    private int pageNum = 1;
    private View emptyView = null;

    @FragmentArg
    String status;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // Both pull directions are enabled, so the two callbacks below are reachable.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        repairingAdapter = new RepairingAdapter(getActivity(), repairList);
        repairingAdapter.Key = getKey();
        repairingAdapter.status = status;
        lv_designer_list.setAdapter(repairingAdapter);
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
                        // For example, going from page 3 to 4: if page 4 returns no rows, the
                        // handler toasts and drops back to 3, so the next pull-up asks for 4
                        // again.
                        pageNum++;
                        getList(pageNum);
                    }
                });
        getList(pageNum);
    }

    /**
     * The page sent comes from the argument, but the reply handler works from the field pageNum,
     * so the two must match when this is called.
     */
    public void getList(int pageNum) {
        showLoading();
        PageReq request = new PageReq();
        request.setKey(getKey());
        // The status argument is sent as the state filter.
        request.setState(status);
        request.setPage(pageNum);
        request.setLength(10);
        OkHttpUtils.getInstance().post("api/personal/repair_list_get", request,
                BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/repair_list_get":
                dismissLoading();
                // Ends the pull animation before any branch, so it stops whether the reply has
                // rows, is empty or failed.
                pullTo_RefreshView.onRefreshComplete();
                // A msg of "1" is what this handler takes as success; anything else shows
                // getErrMsg.
                if ("1".equals(responseObject.getMsg())) {
                    List<RepairRes> resList = JsonUtil.getListObj(
                            responseObject.getData(), RepairRes.class);
                    if (resList.size() > 0) {
                        // Only page 1 discards the current rows; later pages append to them.
                        if (pageNum == 1) {
                            repairList.clear();
                        }
                        repairList.addAll(resList);
                        repairingAdapter.notifyDataSetChanged();
                    } else {
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            pageNum--;
                        } else {
                            repairList.clear();
                            repairingAdapter.notifyDataSetChanged();
                            // The empty view is set only when the first page itself is empty.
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

    /**
     * Bound by the annotation to the add entry in the layout; the switch starts
     * OnlineRepairActivity_ for that id only.
     */
    @Click(R.id.layout_add)
    void click(View v) {
        switch (v.getId()) {
            case R.id.layout_add:
                OnlineRepairActivity_.intent(getActivity()).start();
                break;

            default:
                break;
        }
    }
}
