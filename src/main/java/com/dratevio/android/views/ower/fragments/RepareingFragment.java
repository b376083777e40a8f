/*
 * Lists repair requests for the status argument in a paged pull-to-refresh list, with an add entry
 * that opens the online repair screen. After injection, initView shows or hides that entry, builds
 * the adapter over repairList, wires the pull listeners and loads page 1. getList posts a request
 * for 10 rows, and onOkResponse merges the reply into repairList. The field pageNum, changed by
 * the listeners before each request and read by the handler after it, ties the two together.
 */
package com.dratevio.android.views.ower.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

//  维修中
@EFragment(R.layout.fragment_repareing)
public class RepareingFragment extends BaseFragment {

    @ViewById
    PullToRefreshListView pullTo_RefreshView;
    /**
     * Injected view with id layout_add; its visibility depends on status and its click is handled
     * by click.
     */
    @ViewById
    LinearLayout layout_add;
    private ListView lv_designer_list;
    private RepairingAdapter repairingAdapter;
    /**
     * Shared with the adapter by reference; the handler edits it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<RepairRes> repairList = new ArrayList<>();
    /**
     * Page last asked for, 1-based; it decides between replace and append when the reply arrives.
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
        // The add entry shows on the list of repairs under way (status "0") only.
        if ("0".equals(status)) {
            layout_add.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the entry's space in the layout, not just its pixels.
            layout_add.setVisibility(View.GONE);
        }
        emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // BOTH makes pull-down and pull-up both reachable.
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
                        // Reset before the request, so the reply clears the old rows instead of
                        // appending to them.
                        pageNum = 1;
                        getList(pageNum);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // For example, moving from page 1 to 2: if page 2 is empty, the handler
                        // toasts and puts pageNum back to 1.
                        pageNum++;
                        getList(pageNum);
                    }
                });
        getList(pageNum);
    }

    /**
     * The argument sets the page sent, but the handler reads the field pageNum, so both must hold
     * the same value when this runs.
     */
    public void getList(int pageNum) {
        showLoading();
        PageReq request = new PageReq();
        request.setKey(getKey());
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
                // Stops the pull animation in every outcome of this reply, before the branches
                // below.
                pullTo_RefreshView.onRefreshComplete();
                // Only a msg of "1" is treated as success; any other value toasts getErrMsg.
                if ("1".equals(responseObject.getMsg())) {
                    List<RepairRes> resList = JsonUtil.getListObj(
                            responseObject.getData(), RepairRes.class);
                    if (resList.size() > 0) {
                        // Only the first page replaces the rows, so a reload after pull-down does
                        // not duplicate them.
                        if (pageNum == 1) {
                            repairList.clear();
                        }
                        repairList.addAll(resList);
                        repairingAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page means there is no more data. An empty page 1 clears
                        // the list and shows the empty view.
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            pageNum--;
                        } else {
                            repairList.clear();
                            repairingAdapter.notifyDataSetChanged();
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
     * Bound to layout_add by the annotation; the switch starts OnlineRepairActivity_ for that id
     * and does nothing for any other.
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
