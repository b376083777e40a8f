/*
 * First step of the location picker: loads the location list sending only the key, and shows the
 * entries under a fixed title. Tapping one opens SelectCity1Activity with that row's province. The
 * static instance field is set in init and read by SelectCity2Activity, which finishes this screen
 * once a final entry is chosen.
 */
package com.dratevio.android.views.home.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.CityRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.views.home.adpater.CityAdapter;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_selectcity)
public class SelectCityActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    PullToRefreshListView pullTo_RefreshView;

    /**
     * Holds the running instance so SelectCity2Activity can close this screen at the end of the
     * chain. It is set in init() and cleared when this screen is destroyed.
     */
    public static SelectCityActivity instance = null;

    private ArrayList<CityRes> searchlist = new ArrayList<>();
    private CityAdapter searchAdapter;
    private View emptyView = null;
    private ListView lv_designer_list;


    @AfterViews
    void init() {
        instance = this;
        initView();
    }

    public void initView() {
        textView_title.setText("切换城市");
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // DISABLED turns off both pulls; getHomeProduct runs only once, from initView.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        searchAdapter = new CityAdapter(this, searchlist);
        // Level 1 marks this as the first of the three picker screens.
        searchAdapter.leval = 1;
        lv_designer_list.setAdapter(searchAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing searchlist, so
                // position 1 maps to the first loaded entry.
                CityRes product = searchlist.get(position - 1);
                // Only the province goes forward; the city is chosen on the next screen.
                SelectCity1Activity_.intent(SelectCityActivity.this).province(product.getProvince()).start();
            }
        });
        getHomeProduct();
    }

    private void getHomeProduct() {
        PhoneReq request = new PhoneReq();
        // No province or city is set, unlike the two later steps, so this request is the least
        // narrowed of the three.
        request.setKey(getKey());
        OkHttpUtils.getInstance().post("api/personal/get_location_list", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/get_location_list":
                // Called on every reply for this endpoint, whatever its message.
                pullTo_RefreshView.onRefreshComplete();
                if ("1".equals(responseObject.getMsg())) {
                    List<CityRes> searchRes = JsonUtil.getListObj(responseObject.getData(), CityRes.class);
                    if (searchRes.size() > 0) {
                        // Clearing first keeps the list to exactly the entries of this reply.
                        searchlist.clear();
                        searchlist.addAll(searchRes);
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        // With a single load the list is still empty here. Any non-"1" reply
                        // leaves the screen as it is, with no message shown.
                        pullTo_RefreshView.setEmptyView(emptyView);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older screen being destroyed from clearing a newer instance.
        if (instance == this) instance = null;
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
