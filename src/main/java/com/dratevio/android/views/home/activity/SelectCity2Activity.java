/*
 * Last step of the location picker: lists the entries returned for the province and city passed in
 * as extras. Tapping one posts an EventCity with a true flag and the row's longitude, latitude and
 * county on the default EventBus. It then finishes the earlier picker screens through their static
 * instance fields, and finishes itself. Whatever subscribes to EventCity receives the choice. This
 * screen keeps no static instance of its own, since nothing later in the chain has to close it.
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
import com.dratevio.android.model.eventbus.EventCity;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.CityRes;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.views.home.adpater.CityAdapter;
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

@EActivity(R.layout.activity_selectcity)
public class SelectCity2Activity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    PullToRefreshListView pullTo_RefreshView;

    @Extra
    String province;
    @Extra
    String city;

    private ArrayList<CityRes> searchlist = new ArrayList<>();
    private CityAdapter searchAdapter;
    private View emptyView = null;
    private ListView lv_designer_list;


    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText(city);
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        lv_designer_list = pullTo_RefreshView.getRefreshableView();
        // DISABLED turns off both pulls, so the list loads once from initView.
        pullTo_RefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        searchAdapter = new CityAdapter(this, searchlist);
        // Level 3 for the last of the three screens, after 1 and 2 in the earlier steps.
        searchAdapter.leval = 3;
        lv_designer_list.setAdapter(searchAdapter);
        lv_designer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing searchlist, so
                // position 1 maps to the first loaded entry.
                CityRes product = searchlist.get(position - 1);


                // The event is posted before any screen is finished, so the choice is sent even if
                // closing the chain is cut short.
                EventBus.getDefault().post(new EventCity(true,product.getLongitude(),product.getLatitude(),product.getCounty()));

                // An earlier step that is not running in this process (its instance is null) has
                // nothing to close.
                if (SelectCityActivity.instance != null) SelectCityActivity.instance.finish();
                if (SelectCity1Activity.instance != null) SelectCity1Activity.instance.finish();
                // Finishing all three steps returns the user to the screen that opened the picker.
                SelectCity2Activity.this.finish();
            }
        });
        getHomeProduct();
    }

    private void getHomeProduct() {
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        request.setProvince(province);
        // Province and city together narrow the location list more than either earlier step does.
        request.setCity(city);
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
                        // There is only one load per screen, so the list is still empty when the
                        // empty view is set.
                        pullTo_RefreshView.setEmptyView(emptyView);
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
