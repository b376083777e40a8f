/*
 * Second step of a three-screen location picker: lists the entries returned for the province
 * passed in as an extra. Tapping one opens SelectCity2Activity with that province and the row's
 * city. The list loads once from init with refresh turned off. The static instance field lets the
 * last step finish this screen after a choice is made.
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_selectcity)
public class SelectCity1Activity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    PullToRefreshListView pullTo_RefreshView;

    @Extra
    String province;

    private ArrayList<CityRes> searchlist = new ArrayList<>();
    private CityAdapter searchAdapter;
    private View emptyView = null;
    private ListView lv_designer_list;

    /**
     * Holds the running instance so SelectCity2Activity can close this screen once a final choice
     * is made. It is set in init() and cleared when this screen is destroyed.
     */
    public static SelectCity1Activity instance = null;

    @AfterViews
    void init() {
        instance = this;
        initView();
    }

    public void initView() {
        textView_title.setText(province);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // DISABLED turns off both pulls, so getHomeProduct runs only once, from initView.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        searchAdapter = new CityAdapter(this, searchlist);
        // The three picker screens set leval to 1, 2 and 3 respectively before attaching the
        // adapter.
        searchAdapter.leval = 2;
        lv_designer_list.setAdapter(searchAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing searchlist, so
                // position 1 maps to the first loaded entry.
                CityRes product = searchlist.get(position - 1);
                // The province is passed on unchanged, so the next step can send both province and
                // city.
                SelectCity2Activity_.intent(SelectCity1Activity.this).province(province).city(product.getCity()).start();
            }
        });
        getHomeProduct();
    }

    private void getHomeProduct() {
        PhoneReq request = new PhoneReq();
        // Same endpoint as the other steps: SelectCityActivity sends only the key, this step adds
        // the province, and SelectCity2Activity adds the city too.
        request.setKey(getKey());
        request.setProvince(province);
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
                        // The list is not cleared here, but with a single load it is still empty
                        // when this runs.
                        pullTo_RefreshView.setEmptyView(emptyView);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older screen being destroyed from wiping out a newer
        // instance that has already replaced it.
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
