/*
 * Lists the salesperson's recorded cost entries page by page. Each pull-down reloads page 1 and
 * each pull-up asks "api/clerk/get_cost" for the next page, ten rows at a time. onOkResponse
 * merges the parsed RemindRes rows into waitList, which RemindAdapter displays, replacing the list
 * on page 1 and appending on later pages. The pageNum field is the one page cursor shared by the
 * pull handlers and the response handler, and it is stepped back when a later page comes back
 * empty or fails.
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
import com.dratevio.android.model.request.PageReq;
import com.dratevio.android.model.response.RemindRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.saleman.adpater.RemindAdapter;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_remind)
public class RemindActivity extends BaseActivity {

	@ViewById
	TextView textView_title;
	@ViewById
	PullToRefreshListView pullTo_RefreshView;
	@Extra
	String status;
	private ListView lv_designer_list ;
	/**
	 * One-based page cursor; onOkResponse reads this field, not the argument given to getList, to
	 * decide between replacing and appending.
	 */
	private int pageNum=1;
	private RemindAdapter remindAdapter;
	/**
	 * Shared with the adapter, so it is changed in place and each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<RemindRes> waitList = new ArrayList<>();

	private View emptyView = null;

	@AfterViews
	void init(){
		initView();
	}

	public void initView() {
		textView_title.setText("记录查询");
		// Inflated once and attached only when page 1 comes back empty.
		emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
		lv_designer_list = pullTo_RefreshView.getRefreshableView();
		// BOTH enables pull-down to reload and pull-up to load more.
		pullTo_RefreshView.setMode(PullToRefreshBase.Mode.BOTH);

		remindAdapter = new RemindAdapter(this, waitList);
		// The adapter receives the session key and the status extra along with the shared list.
		remindAdapter.Key = getKey();
		remindAdapter.status = status;
		lv_designer_list.setAdapter(remindAdapter);
		lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		pullTo_RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				getList(pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pre-increment moves the field before the request, so the reply is judged against
				// the new page. For example, at page 2 a pull-up sends page 3; if that page is
				// empty, pageNum goes back to 2.
				getList(++pageNum);
			}

		});
		getList(pageNum);
	}

	/**
	 * The parameter shadows the field and is used only to build the request.
	 */
	public void getList(int pageNum){
		showLoading();
		PageReq request = new PageReq();
		request.setKey(getKey());
		request.setPage(pageNum);
		request.setLength(10); //默认10条
		OkHttpUtils.getInstance().post("api/clerk/get_cost", request, BaseResponse.class, this);
	}

	@Override
	public void onOkResponse(BaseResponse responseObject) {

		switch (responseObject.getUrl()) {
			case "api/clerk/get_cost":
				dismissLoading();
				pullTo_RefreshView.onRefreshComplete();
				if ("1".equals(responseObject.getMsg())) {
					List<RemindRes> resList = JsonUtil.getListObj(responseObject.getData(), RemindRes.class);
					if (resList.size() > 0) {
						// A non-empty reply replaces the rows when the cursor is on page 1 and
						// appends them otherwise.
						if (pageNum == 1) {
							waitList.clear();
						}
						waitList.addAll(resList);
						remindAdapter.notifyDataSetChanged();
					} else {
						// An empty later page shows "no more data" and undoes the increment; an
						// empty first page clears the list and shows emptyView.
						if (pageNum > 1) {
							ToastUtils.ToastMakeText(this, "没有更多数据");
							pageNum--;
						} else {
							waitList.clear();
							remindAdapter.notifyDataSetChanged();
							pullTo_RefreshView.setEmptyView(emptyView);
						}
					}
				} else {
					ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
					// A later page that failed is asked for again on the next pull-up.
					if (pageNum > 1) pageNum--;
				}
			break;

			default:
			break;
		}
	}

	@Click(R.id.imageView_back)
	void click(View view) {
		switch (view.getId()) {
			case R.id.imageView_back:
				finish();
				break;
			default:
				break;
		}
	}

}
