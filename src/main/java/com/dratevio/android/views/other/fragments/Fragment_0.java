/*
 * Home screen fragment. After its views are injected it shows the saved district, registers for
 * event-bus events, reads the saved coordinates, and requests the banner list and the first page
 * of nearby shops. These requests and the user-info request all go through OkHttpUtils with this
 * fragment as the callback, and onOkResponse tells the answers apart by URL. Pull-to-refresh pages
 * through shops with pageNum, which the listeners, the request and the response handler share.
 * Login state is read from preferences in onResume and gates most clicks. Banners feed
 * HomeGalleryPagerAdapter, and a background thread advances the pager every three seconds until
 * onDestroy.
 */
package com.dratevio.android.views.other.fragments;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseDialog;
import com.dratevio.android.base.BaseFragment;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventCity;
import com.dratevio.android.model.eventbus.EventLogin;
import com.dratevio.android.model.request.LocationReq;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.BannerRes;
import com.dratevio.android.model.response.HomeProductRes;
import com.dratevio.android.model.response.UserinfoRes;
import com.dratevio.android.utils.IntentUtils;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.home.activity.OnlineRepairActivity_;
import com.dratevio.android.views.home.activity.ReserveNewActivity_;
import com.dratevio.android.views.home.activity.SearchShopActivity_;
import com.dratevio.android.views.home.activity.SelectCityActivity_;
import com.dratevio.android.views.home.adpater.HomeGalleryPagerAdapter;
import com.dratevio.android.views.home.adpater.HomeProductAdapter;
import com.dratevio.android.views.ower.activity.MyAddCardActivity_;
import com.dratevio.android.views.ower.activity.RechargeRecordActivity_;
import com.dratevio.android.views.widget.GridViewInListView;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshBase;
import com.dratevio.android.views.widget.pullToRefresh.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fragment_0)
public class Fragment_0 extends BaseFragment {
    private HomeGalleryPagerAdapter viewPagerAdapter;
    /**
     * HomeProductAdapter holds this same list object. Responses change it in place with clear and
     * addAll, then call notifyDataSetChanged.
     */
    private ArrayList<HomeProductRes> productList = new ArrayList<>();
    @ViewById
    GridViewInListView gridView_product;
    @ViewById
    ViewPager viewPager_gallery;
    @ViewById
    LinearLayout layout_home_wheel_container;
    @ViewById
    PullToRefreshScrollView pullToRefreshScrollView;
    @ViewById
    EditText editText_searchcf;
    @ViewById
    TextView textView_city, textView_balance, textView_score;
    private Handler handler;
    /**
     * Replaced by each successful banner answer, then handed to a new HomeGalleryPagerAdapter.
     */
    private List<BannerRes> listViewPager = new ArrayList<>();
    private HomeProductAdapter homeProductAdapter;
    /**
     * Read by the banner thread started in GalleryPage on every loop pass.
     */
    private boolean isLoop = true;
    private BaseDialog typeDialog;
    /**
     * gase_type is set by layout_home6 to layout_home8 before the type dialog opens. lon and lat
     * go into every shop request.
     */
    private String gase_type, lon, lat;
    /**
     * pageNum is the 1-based page last requested. A typeLogin of 0 sends gated clicks to the login
     * screen.
     */
    private int pageNum = 1, typeLogin = 0;

    @AfterViews
    void init() {
        // Uses the saved district when it is not empty, otherwise a fixed default city.
        if (!"".equals(SPUtils.getParam(getActivity(), "District", "").toString())) {
            textView_city.setText(SPUtils.getParam(getActivity(), "District", "").toString());
        } else
            textView_city.setText("杭州市");
        // Registered once the views are injected. onDestroy unregisters it; a view made again
        // before that finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Saved coordinates are kept as strings, empty if never saved, until an EventCity replaces
        // them.
        lon = SPUtils.getParam(getActivity(), "Longitude", "").toString();
        lat = SPUtils.getParam(getActivity(), "Latitude", "").toString();
        // Creates the Handler the banner loop posts through, so it must run before any banner
        // answer arrives.
        initViewPager();
        initVeiw();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so coming back from login updates the balance and score labels.
        // The stored value is cast to int, with 0 when absent.
        typeLogin = (int) SPUtils.getParam(getActivity(), "LOGIN_TYPE", 0);
        if (typeLogin == 0) {
            textView_balance.setText("0.00");
            textView_score.setText("0");
        } else {
            textView_balance.setText(SPUtils.getParam(getActivity(), "balance", "").toString());
            textView_score.setText(SPUtils.getParam(getActivity(), "integral", "").toString());
        }
    }

    public void initVeiw() {
        // BOTH turns on pull-down (reload) and pull-up (next page).
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Starting again at page 1 makes the response replace the list instead of
                // appending.
                pageNum = 1;
                getHomeProduct(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number moves forward before the request. onOkResponse moves it back if
                // that page is empty or fails.
                pageNum++;
                getHomeProduct(pageNum);
            }
        });
        homeProductAdapter = new HomeProductAdapter(getActivity(), productList);
        gridView_product.setAdapter(homeProductAdapter);
        gridView_product.setFocusable(false);
        gridView_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index productList directly, since the adapter shows this same
                // list.
                HomeProductRes pro = productList.get(position);
                if (pro != null) {
                    ReserveNewActivity_.intent(getActivity()).buy_type("1").shopId(pro.getId() + "").start();
                }
            }
        });
        // Both requests are in flight together. Their answers can come in either order, and each
        // is handled by URL.
        getBanner();
        getHomeProduct(pageNum);
    }

    @Click({R.id.layout_home1, R.id.layout_home_city, R.id.layout_home2, R.id.layout_home3, R.id.layout_home4,
            R.id.layout_home5, R.id.layout_home6, R.id.layout_home7, R.id.layout_home8, R.id.textView_search, R.id.layout_record, R.id.textView_recharge})
    void click(View view) {
        // Buttons 1 to 4 open reservations with buy_type 1 to 4 and no gas type. Button 5 opens
        // online repair. Buttons 6 to 8 set gase_type and open the type dialog, whose own buttons
        // check login.
        switch (view.getId()) {
            case R.id.layout_home1:
                if (typeLogin == 0) {
                    IntentUtils.IntentLoginActivity(getActivity());
                } else
                    ReserveNewActivity_.intent(getActivity()).buy_type("1").gas_type("").start();
                break;
            case R.id.layout_home2:
                if (typeLogin == 0) {
                    IntentUtils.IntentLoginActivity(getActivity());
                } else
                    ReserveNewActivity_.intent(getActivity()).buy_type("2").gas_type("").start();
                break;
            case R.id.layout_home3:
                if (typeLogin == 0) {
                    IntentUtils.IntentLoginActivity(getActivity());
                } else
                    ReserveNewActivity_.intent(getActivity()).buy_type("3").gas_type("").start();
                break;
            case R.id.layout_home4:
                if (typeLogin == 0) {
                    IntentUtils.IntentLoginActivity(getActivity());
                } else
                    ReserveNewActivity_.intent(getActivity()).buy_type("4").gas_type("").start();
                break;
            case R.id.layout_home5:
                if (typeLogin == 0) {
                    IntentUtils.IntentLoginActivity(getActivity());
                } else
                    OnlineRepairActivity_.intent(getActivity()).start();
                break;
            case R.id.layout_home6:
                gase_type = "2";
                ShowSelectType();
                break;
            case R.id.layout_home7:
                gase_type = "3";
                ShowSelectType();
                break;
            case R.id.layout_home8:
                gase_type = "1";
                ShowSelectType();
                break;
            case R.id.layout_home_city:
                SelectCityActivity_.intent(getActivity()).start();
                break;
            case R.id.textView_search:
                // Trimmed search text, possibly empty, is passed on as is.
                String content = editText_searchcf.getText().toString().trim();
                SearchShopActivity_.intent(getActivity()).content(content).start();
                break;
            case R.id.layout_record:
                if (typeLogin == 0) {
                    IntentUtils.IntentLoginActivity(getActivity());
                } else
                    RechargeRecordActivity_.intent(getActivity()).start();
                break;
            case R.id.textView_recharge:
                if (typeLogin == 0) {
                    IntentUtils.IntentLoginActivity(getActivity());
                } else
                    MyAddCardActivity_.intent(getActivity()).start();
                break;
        }
    }

    /***
     * 获取banner
     */
    private void getBanner() {
        PhoneReq request = new PhoneReq();
        // The banner request carries an empty PhoneReq. The answer comes back to onOkResponse
        // tagged with this URL.
        OkHttpUtils.getInstance().post("api/index/get_banner", request, BaseResponse.class, Fragment_0.this);
    }

    /***
     * 获取附近维修站
     */
    private void getHomeProduct(int page) {
        LocationReq request = new LocationReq();
        request.setPage(page);
        // Each page asks for 10 shops at the current coordinates.
        request.setLength(10);
        request.setLongitude(lon);
        request.setLatitude(lat);
        OkHttpUtils.getInstance().post("api/shop/nearby", request, BaseResponse.class, Fragment_0.this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Matches the URL strings used by the requests. An answer for any other URL is ignored.
        switch (responseObject.getUrl()) {
            case "api/index/get_banner"://首页banner
                // Ends the refresh spinner on either answer, whatever its result.
                pullToRefreshScrollView.onRefreshComplete();
                // A message of "1" is treated as success. Any other message leaves the banners as
                // they were.
                if ("1".equals(responseObject.getMsg())) {
                    List<BannerRes> bannerRes = JsonUtil.getListObj(responseObject.getData(), BannerRes.class);
                    if (bannerRes.size() > 0) {
                        listViewPager.clear();
                        listViewPager = bannerRes;
                        if (listViewPager.size() > 0)
                            GalleryPage();
                    }
                }
                break;
            case "api/shop/nearby"://附近维修站
                pullToRefreshScrollView.onRefreshComplete();
                if ("1".equals(responseObject.getMsg())) {
                    List<HomeProductRes> products = JsonUtil.getListObj(responseObject.getData(), HomeProductRes.class);
                    if (products.size() > 0) {
                        // Page 1 replaces the list and later pages append. Example: a pull-up
                        // after page 1 requests page 2, and its 10 shops are added after the first
                        // 10.
                        if (pageNum == 1) productList.clear();
                        productList.addAll(products);
                        homeProductAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page after the first shows a toast, and the next pull-up asks
                        // for it again. An empty first page clears the old items.
                        if (pageNum > 1) {
                            ToastUtils.ToastMakeText(getActivity(), "我是有底线的");
                            pageNum--;
                        } else {
                            productList.clear();
                            homeProductAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (pageNum > 1) {
                    // A later page that failed is asked for again on the next pull-up.
                    pageNum--;
                }
                break;
            case "api/personal/get_base_info"://个人基本信息
                // Saves the user info to preferences, then reads balance and integral back from
                // the same keys onResume uses.
                if ("1".equals(responseObject.getMsg())) {
                    UserinfoRes userinfo = JsonUtil.getObj(responseObject.getData(), UserinfoRes.class);
                    if (userinfo != null) {
                        SPUtils.saveObject(getActivity(), userinfo);
                        textView_balance.setText(SPUtils.getParam(getActivity(), "balance", "").toString());
                        textView_score.setText(SPUtils.getParam(getActivity(), "integral", "").toString());
                    }

                }
                break;
        }
    }

    /***选择类型dialog*/
    private void ShowSelectType() {
        // Built once on first use and then reused. Its listeners read gase_type and typeLogin at
        // click time, so the latest choice and login state apply.
        if (typeDialog == null)
            typeDialog = new BaseDialog(getActivity(), R.layout.dialog_select_maintype, new BaseDialog.OnReturnView() {
                @Override
                public void returnView(View view) {
                    view.findViewById(R.id.imageView_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            typeDialog.dismiss();
                        }
                    });

                    view.findViewById(R.id.layout_home1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (typeLogin == 0) {
                                IntentUtils.IntentLoginActivity(getActivity());
                            } else
                                ReserveNewActivity_.intent(getActivity()).buy_type("1").gas_type(gase_type).start();
                            // The dialog closes after either branch, including the jump to login.
                            typeDialog.dismiss();
                        }
                    });

                    view.findViewById(R.id.layout_home2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (typeLogin == 0) {
                                IntentUtils.IntentLoginActivity(getActivity());
                            } else
                                ReserveNewActivity_.intent(getActivity()).buy_type("2").gas_type(gase_type).start();
                            typeDialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.layout_home3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (typeLogin == 0) {
                                IntentUtils.IntentLoginActivity(getActivity());
                            } else
                                ReserveNewActivity_.intent(getActivity()).buy_type("3").gas_type(gase_type).start();
                            typeDialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.layout_home4).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (typeLogin == 0) {
                                IntentUtils.IntentLoginActivity(getActivity());
                            } else
                                ReserveNewActivity_.intent(getActivity()).buy_type("4").gas_type(gase_type).start();
                            typeDialog.dismiss();
                        }
                    });

                }

            });
        typeDialog.show(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in init.
        EventBus.getDefault().unregister(this);
        // Ends the banner loop of GalleryPage.
        isLoop = false;
    }

    /**
     * Only a login event flagged for refresh fetches user info. Null events are ignored.
     */
    public void onEventMainThread(EventLogin event) {
        if (event != null) {
            if (event.isRefersh()) {
                getUserinfo();
            }
        }
    }

    public void onEventMainThread(EventCity event) {
        if (event != null) {
            if (event.isRefersh()) {
                // The new coordinates take effect from the next request. Resetting to page 1 makes
                // the answer clear the old shops and refill the list.
                lon = event.getLon();
                lat = event.getLat();
                textView_city.setText(event.getCounty());
                pageNum = 1;
                getHomeProduct(pageNum);
            }
        }
    }

    /***
     * 获取用户信息
     */
    private void getUserinfo() {
        PhoneReq request = new PhoneReq();
        // getKey comes from BaseFragment and identifies the user for this request.
        request.setKey(getKey());
        OkHttpUtils.getInstance().post("api/personal/get_base_info", request, BaseResponse.class, Fragment_0.this);
    }


    private void initViewPager() {
        // Created on the main thread, so the Runnables the banner thread posts through it run
        // there.
        handler = new Handler();
        listViewPager = new ArrayList<BannerRes>();
        viewPager_gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes the raw page index to the adapter's dot highlighting. The listener fires
                // only after GalleryPage has set an adapter.
                viewPagerAdapter.initPointColor(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /***
     * 播放banner
     */
    private void GalleryPage() {
        // The adapter gets the dot container and the current banner list.
        viewPagerAdapter = new HomeGalleryPagerAdapter(getActivity(), layout_home_wheel_container, listViewPager);
        viewPager_gallery.setAdapter(viewPagerAdapter);
        // The loop sleeps off the main thread. Only the posted Runnable touches the pager, and it
        // runs on the main thread through handler. The loop ends with the view it was started for.
        final ViewPager pager = viewPager_gallery;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps three seconds. The loop stops once isLoop is false or the field
                // points to a different pager.
                while (isLoop && pager == viewPager_gallery) {
                    SystemClock.sleep(3000);
                    handler.sendEmptyMessage(0);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Moves one page forward only when there are at least two banners, and
                            // only while the pager is still the one the loop was started for.
                            if (listViewPager.size() > 1 && pager == viewPager_gallery)
                                viewPager_gallery.setCurrentItem(viewPager_gallery.getCurrentItem() + 1);
                        }
                    });
                }
            }
        }).start();
    }
}
