/*
 * Shows the user's pay records as a paged pull-to-refresh list. Once the views are injected, init
 * builds the adapter over recordList, makes pull-down reload page 1 and pull-up fetch the next
 * page, then loads page 1. getList posts a request for 10 rows, and onOkResponse merges the reply
 * into recordList. The field pageNum is the state shared between the refresh listeners and the
 * reply handler. The Integral argument goes both into the request and to the adapter as its
 * status.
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
import com.dratevio.android.model.response.PayRecordRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.ower.adpater.PayRecordAdapter;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 余额
 */
@EFragment(R.layout.fragment_blance)
public class BlanceFragment extends BaseFragment {
    @ViewById
    PullToRefreshListView pullTo_RefreshView;
    /**
     * Inner list taken from the pull-to-refresh wrapper; the adapter and item listener are set on
     * it.
     */
    private ListView lv_designer_list;
    private PayRecordAdapter recordAdapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private ArrayList<PayRecordRes> recordList = new ArrayList<>();
    /**
     * Last page asked for, starting at 1; the reply handler reads it to choose between replacing
     * and appending.
     */
    private int pageNum = 1;
    private View emptyView = null;

    @FragmentArg
    String Integral;

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // BOTH enables pull-down and pull-up, so both callbacks below can fire.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        recordAdapter = new PayRecordAdapter(getActivity(), recordList);
        recordAdapter.Key = getKey();
        recordAdapter.status = Integral;
        lv_designer_list.setAdapter(recordAdapter);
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
                        // Advanced before the request. If page 2 comes back empty, the reply
                        // handler steps it back to 1, so the next pull-up asks for page 2 again.
                        pageNum++;
                        getList(pageNum);
                    }
                });
        getList(pageNum);
    }

    /**
     * The parameter only sets the requested page, while onOkResponse reads the field pageNum, so a
     * caller must set the field to the same value first, as every caller here does.
     */
    public void getList(int pageNum) {
        showLoading();
        PageReq request = new PageReq();
        request.setKey(getKey());
        request.setIntegral(Integral);
        request.setPage(pageNum);
        request.setLength(10);
        OkHttpUtils.getInstance().post("api/personal/pay_record", request,
                BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are routed by URL; any other URL is ignored.
        switch (responseObject.getUrl()) {
            case "api/personal/pay_record":
                dismissLoading();
                // Runs before the result is checked, so the pull indicator stops on success, empty
                // and error alike.
                pullTo_RefreshView.onRefreshComplete();
                if ("1".equals(responseObject.getMsg())) {
                    List<PayRecordRes> resList = JsonUtil.getListObj(
                            responseObject.getData(), PayRecordRes.class);
                    if (resList.size() > 0) {
                        // Page 1 replaces the old rows, for example after a pull-down; later pages
                        // are appended.
                        if (pageNum == 1) {
                            recordList.clear();
                        }
                        recordList.addAll(resList);
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page means there is no more data. An empty page 1 means
                        // there are no records at all, so the list is cleared and the empty view
                        // is shown.
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(getActivity(), "没有更多数据");
                            pageNum--;
                        } else {
                            recordList.clear();
                            recordAdapter.notifyDataSetChanged();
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
