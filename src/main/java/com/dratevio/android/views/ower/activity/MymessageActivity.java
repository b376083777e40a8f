/*
 * Shows the user's messages in a pull-to-refresh list. init runs initView once the views are
 * bound. initView ties the adapter to messageList, registers the refresh callbacks and requests
 * page one through getMessageList. Replies come back to onOkResponse, matched by request path,
 * which fills messageList and tells the adapter, or shows the empty view or a toast when a page
 * has no rows. pageNum is shared by the refresh callbacks and onOkResponse, which reads it to tell
 * a first page from a later one.
 */
package com.dratevio.android.views.ower.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PageReq;
import com.dratevio.android.model.response.MessageRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.ower.adpater.MessageAdapter;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 *我的消息
 */
@EActivity(R.layout.activity_myluban)
public class MymessageActivity extends BaseActivity {
    /**
     * Message list screen. It loads pages of ten messages from api/Personal/get_message into
     * messageList, which backs the adapter.
     */
    @ViewById
    PullToRefreshListView pullTo_RefreshView;
    @ViewById
    TextView textView_title;
    private ListView lv_designer_list;                    //消息列表
    private MessageAdapter messageAdapter;               //适配器
    private ArrayList<MessageRes> messageList = new ArrayList<>();       //消息数据
    /**
     * Inflated once in initView and attached only when page one comes back with no rows.
     */
    private View emptyView = null;
    /**
     * Starts at 1. Pull-down resets it to 1 and pull-up adds 1, and onOkResponse reads it later,
     * so it must be set before getMessageList is called.
     */
    private int pageNum = 1;   //页数


    /**
     * 初始化所有组件
     */
    @AfterViews
    void init() {
        initView();
    }

    /**
     * 初始化UI
     */
    public void initView() {
        textView_title.setText("我的消息");
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // With mode DISABLED the widget's pull gestures are off, so the list is filled by the
        // getMessageList call at the end of this method.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter holds this same messageList instance, so changes to the list appear once
        // notifyDataSetChanged is called.
        messageAdapter = new MessageAdapter(this, messageList);
        lv_designer_list.setAdapter(messageAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are mapped to messageList with position - 1, so list positions are taken to
                // be one ahead of the data index.
                MessageRes res = messageList.get(position - 1);
            }
        });
        pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from the first page.
                pageNum = 1;
                getMessageList(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, e.g. from page 2 to page 3; onOkResponse then
                // sees the new value.
                pageNum += 1;
                getMessageList(pageNum);
            }
        });
        getMessageList(pageNum);
    }

    /**
     * 获取消息列表
     *
     * @param page 页码
     */
    private void getMessageList(int page) {
        PageReq request = new PageReq();
        request.setKey(getKey());
        // Page size is fixed at 10, and page is the 1-based number passed in.
        request.setLength(10);
        request.setPage(page);
        // This activity is passed as the callback, and the reply reaches onOkResponse tagged with
        // this same path string.
        OkHttpUtils.getInstance().post("api/Personal/get_message", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are dispatched by the path they were posted to; any other path falls through
        // with no effect.
        switch (responseObject.getUrl()) {
            case "api/Personal/get_message":
                // The refresh indicator is stopped before the status check, so it ends even when
                // the server reports failure.
                pullTo_RefreshView.onRefreshComplete();
                // Only a msg of "1" counts as success; any other value leaves the list unchanged
                // and shows nothing.
                if ("1".equals(responseObject.getMsg())) {
                    List<MessageRes> resList = JsonUtil.getListObj(responseObject.getData(), MessageRes.class);
                    if (resList.size() > 0) {
                        // Each non-empty page replaces the list contents rather than adding to
                        // them, so loading page 2 leaves only page 2's rows on screen.
                        messageList.clear();
                        messageList.addAll(resList);
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        // An empty reply past page 1 means there are no more pages; on page 1 it
                        // means there are no messages at all, so the empty view is shown.
                        if (pageNum > 1) {
                            //没有更多数据
                            ToastUtils.ToastMakeText(this, "没有更多数据");
                        } else {
                            pullTo_RefreshView.setEmptyView(emptyView);
                        }
                    }
                }
                break;
        }
    }

    @Click({R.id.imageView_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }
}
