/*
 * Runs an online repair request form: it shows a gas shop, collects up to five photos and the
 * user's problem, name, phone and address, and posts them as one repair request. On start it asks
 * for the nearest shop using the coordinates saved in SPUtils. Picking another shop through
 * SearchActivity shows that shop and then asks for its full detail by id. Every picked batch of
 * photos is uploaded straight away, and the returned image URLs are appended to imgString. All
 * requests go through OkHttpUtils with this activity as the callback, and onOkResponse dispatches
 * each reply by its URL. shop_id and imgString are set by those replies and read by submit, so
 * submit sends only the uploads that have already returned.
 */
package com.dratevio.android.views.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.ImageBrowseObject;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.request.SubmitReq;
import com.dratevio.android.model.response.GasShopRes;
import com.dratevio.android.model.response.SearchRes;
import com.dratevio.android.utils.ImageLoaderUtils;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.utils.Verification;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;
import com.dratevio.android.views.widget.GridViewInScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_onlinerepair)
public class OnlineRepairActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    TextView textView_companyname;
    @ViewById
    TextView textView_jianjie;
    @ViewById
    TextView textView_shopaddress;
    @ViewById
    TextView textView_distant;
    @ViewById
    ImageView imageView_productimg;
    @ViewById
    LinearLayout layout_img;
    @ViewById
    RatingBar driving_ratingbar;
    @ViewById
    GridViewInScrollView gridView_list;
    @ViewById
    EditText editText_remark;
    @ViewById
    EditText editText_name;
    @ViewById
    EditText editText_phone;
    @ViewById
    EditText editText_address;
    /**
     * Every picked photo, in pick order. The grid adapter and the image browser both read this
     * same list, so changes to it must be followed by notifyDataSetChanged.
     */
    private ArrayList<PhotoInfo> imglist = new ArrayList<>();
    private ImgListAdapter12 ImgListAdapter;
    private String remark;
    private String name;
    private String phone;
    /**
     * Uploaded image URLs, each followed by a comma, appended on every successful upload. It
     * starts as "", so a request with no photos sends an empty string.
     */
    private String imgString = "";
    private String address;
    /**
     * Null until a gas_detail reply or a shop pick sets it. Whichever of the two arrives later
     * wins.
     */
    private String shop_id;
    /**
     * Number of photos picked so far. The picker may return at most 5 - indeximg more, and the add
     * tile is hidden when the count is exactly 5.
     */
    private int indeximg = 0;
    /**
     * Request code for the shop search screen, matched again in onActivityResult.
     */
    public static int SHOP = 101;
    @AfterViews
    void init() {
        initView();
        getShopDetail();
    }

    public void initView() {

        textView_title.setText("在线报修");
        // The adapter is given imglist itself, so photos added to that list appear after
        // notifyDataSetChanged.
        ImgListAdapter = new ImgListAdapter12(this, imglist);
        gridView_list.setAdapter(ImgListAdapter);
        gridView_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Three parallel lists with one entry per photo in imglist order, so the clicked
                // position indexes all of them. titles gets an empty string, staffIds the staff id
                // and imageUrls the local path.
                List<String> titles = new ArrayList<String>();
                List<String> staffIds = new ArrayList<String>();
                List<String> imageUrls = new ArrayList<String>();
                for (PhotoInfo photoInfo : imglist) {
                    titles.add("");
                    staffIds.add(photoInfo.getStaffId());
                    imageUrls.add(photoInfo.getPhotoPath());
                }
                ImageBrowseObject imageBrowseObject = new ImageBrowseObject(titles, staffIds, imageUrls);
                // The grid is backed by imglist, so the clicked position is also the photo's index
                // in the three lists and becomes the browser's starting page.
                ImageBrowseActivity_.intent(OnlineRepairActivity.this).imageBrowseObject(imageBrowseObject).index(position).start();
            }
        });
    }

    @Click({R.id.textView_sure,
            R.id.layout_img,
            R.id.imageView_back,
            R.id.textView_selectshop,
            R.id.imageView_img})
    void click(View view) {
        switch (view.getId()) {

            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_selectshop:
                Intent intent1 = new Intent(OnlineRepairActivity.this, SearchActivity_.class);
                // The search screen returns its choice as a SearchRes under the "CART_ADDRESS"
                // extra, which onActivityResult reads for the SHOP request.
                intent1.putExtra("CART_ADDRESS_FLAG", 2);
                startActivityForResult(intent1, SHOP);
                break;
            case R.id.layout_img:
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                // Only the remaining slots are offered. For example, with 2 photos already picked
                // the picker allows 3 more.
                intent.setPhotoCount(5 - indeximg);
                intent.setShowCamera(true);
                // 1229 is the request code that onActivityResult checks for picker results.
                startActivityForResult(intent, 1229);
                break;
            case R.id.textView_sure:
                // isOk stores the trimmed field values that submit then sends, so it has to run
                // first.
                if (isOk()) {
                    submit();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or search leaves every field as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1229) {//相册
                if (data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The count is updated before the visibility check. For example, 3 picked plus
                    // 2 more gives 5 and hides the add tile; 3 plus 1 gives 4 and keeps it
                    // visible.
                    indeximg += photos.size();
                    if (indeximg == 5) {
                        layout_img.setVisibility(View.GONE);
                    } else {
                        layout_img.setVisibility(View.VISIBLE);
                    }
                    Log.i(">>>photos=", JsonUtil.toString(photos));
                    ArrayList<PhotoInfo> picked = new ArrayList<>();
                    for (int i = 0; i < photos.size(); i++) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(photos.get(i));
                        imglist.add(photoInfo);
                        picked.add(photoInfo);
                    }
                    ImgListAdapter.notifyDataSetChanged();
                    // Only the photos from this pick are uploaded; earlier ones are in imgString.
                    uploadImg(picked);
                }
            }

            // The list entry fills the views at once. The getShopDetailinfo reply later overwrites
            // the same views and shop_id with the full detail.
            if (requestCode == SHOP) {
                SearchRes searchRes = (SearchRes) data.getSerializableExtra("CART_ADDRESS");
                if (searchRes != null) {
                    getShopDetailinfo(searchRes.getId() + "");
                    ImageLoader.getInstance().displayImage(searchRes.getShop_img(), imageView_productimg, ImageLoaderUtils.getDisplayImageOptionLoadImg());
                    textView_companyname.setText(searchRes.getShop_name());
                    textView_jianjie.setText(searchRes.getShop_info());
                    textView_shopaddress.setText(searchRes.getAddress());
                    textView_distant.setText("距离 " + searchRes.getDistance());
                    // comment_lv arrives as a string and is parsed into the star rating.
                    driving_ratingbar.setRating(Float.parseFloat(searchRes.getComment_lv()));
                    shop_id = searchRes.getId() + "";
                }
            }
        }
    }

    /**
     * Fields are checked in order and the first empty or invalid one gets a toast. The phone is
     * checked for a mobile format only after it is known to be non-empty. The trimmed values are
     * stored even when a check fails.
     */
    private boolean isOk() {
        boolean isOk = false;
        remark = editText_remark.getText().toString().trim();
        name = editText_name.getText().toString().trim();
        phone = editText_phone.getText().toString().trim();
        address = editText_address.getText().toString().trim();

        if (TextUtils.isEmpty(remark)) {
            ToastUtils.ToastMakeText(this, "请输入您所遇到的问题");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.ToastMakeText(this, "请输入姓名");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.ToastMakeText(this, "请输入手机号");
        } else if (!Verification.isMobile(phone)) {
            ToastUtils.ToastMakeText(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.ToastMakeText(this, "请输入地址");
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * Sends isNearest "1" with an empty id and the saved longitude and latitude; each falls back
     * to an empty string if none is saved.
     */
    private void getShopDetail() {
        PhoneReq phoneReq = new PhoneReq();
        phoneReq.setLongitude(SPUtils.getParam(this, "Longitude", "").toString());
        phoneReq.setLatitude(SPUtils.getParam(this, "Latitude", "").toString());
        phoneReq.setIsNearest("1");
        phoneReq.setId("");
        OkHttpUtils.getInstance().post("api/shop/gas_detail", phoneReq, BaseResponse.class, this);
    }

    /**
     * Sends isNearest "0" with the chosen id and no coordinates. Its reply comes back under the
     * same gas_detail URL as the nearest-shop lookup.
     */
    private void getShopDetailinfo(String id) {
        PhoneReq phoneReq = new PhoneReq();
        phoneReq.setIsNearest("0");
        phoneReq.setId(id);
        OkHttpUtils.getInstance().post("api/shop/gas_detail", phoneReq, BaseResponse.class, this);
    }

    /**
     * Sends the values stored by the last isOk call and imgString as it stands now. Uploads that
     * are still in flight are not included.
     */
    private void submit() {
        SubmitReq submitReq = new SubmitReq();
        submitReq.setKey(getKey());
        submitReq.setShop_id(shop_id);
        submitReq.setPhone(phone);
        submitReq.setName(name);
        submitReq.setAddress(address);
        submitReq.setDescribe(remark);
        submitReq.setImg(imgString);
        OkHttpUtils.getInstance().post("api/personal/repair_list_add", submitReq, BaseResponse.class, this);
    }

    /**
     * Builds one multipart form for the whole batch and shows the loading view until the
     * img_upload reply dismisses it.
     */
    public void uploadImg(ArrayList<PhotoInfo> photos) {
        showLoading();
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < photos.size(); i++) {
            File file = new File(photos.get(i).getPhotoPath());
            // Each file becomes its own "image[]" part, named with the file name and sent as
            // application/octet-stream, so the whole batch shares one array field.
            builder.addFormDataPart("image[]", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        RequestBody requestBody = builder.build();
        OkHttpUtils.getInstance().uploadimg("api/merchant/img_upload", requestBody, BaseResponse.class, this);
    }


    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // The reply carries the URL of the request it answers, and a msg of "1" marks success.
        switch (responseObject.getUrl()) {
            case "api/shop/gas_detail":
                // shop_detail is a nested JSON value, so it is parsed a second time into
                // Shopdetail.
                if ("1".equals(responseObject.getMsg())) {
                    GasShopRes gasShopRes = JsonUtil.getObj(responseObject.getData(), GasShopRes.class);
                    if (gasShopRes != null && gasShopRes.getShop_detail() != null) {
                        GasShopRes.Shopdetail shopdetail = JsonUtil.getObj(gasShopRes.getShop_detail(), GasShopRes.Shopdetail.class);
                        if (shopdetail != null) {
                            ImageLoader.getInstance().displayImage(shopdetail.getShop_img(), imageView_productimg, ImageLoaderUtils.getDisplayImageOptionLoadImg());
                            textView_companyname.setText(shopdetail.getShop_name());
                            textView_jianjie.setText(shopdetail.getShop_info());
                            textView_shopaddress.setText(shopdetail.getAddress());
                            textView_distant.setText("距离 " + shopdetail.getDistence());
                            driving_ratingbar.setRating(Float.parseFloat(shopdetail.getComment_lv()));
                            shop_id = shopdetail.getId() + "";
                        }
                    }
                }
                break;
            case "api/merchant/img_upload":
                // Loading is dismissed before msg is checked, so it also closes when an upload
                // fails.
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    List<String> data = JsonUtil.getListObj(responseObject.getData(), String.class);
                    // For example, data ["a","b"] appended to "" gives "a,b,".
                    for (int i = 0; i < data.size(); i++) {
                        imgString += data.get(i) + ",";
                    }
                }
                break;
            case "api/personal/repair_list_add":
                // On success the user gets a toast and the screen closes; on any other msg nothing
                // is shown.
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(this, "报修成功");
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Grid adapter that inflates adapter_ower_showimg for each photo and gives the photo's local
     * path to that row's imageView_img.
     */
    class ImgListAdapter12 extends CommAdapter<PhotoInfo> {

        public ImgListAdapter12(Context context, List<PhotoInfo> mDatas) {
            super(context, mDatas, R.layout.adapter_ower_showimg);
        }

        @Override
        public void convert(ViewHolder holder, PhotoInfo data) {
            holder.setImageLocal1(R.id.imageView_img, data.getPhotoPath());
        }
    }
}
