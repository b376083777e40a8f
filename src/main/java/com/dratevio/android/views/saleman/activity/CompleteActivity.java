/*
 * Lets a clerk mark a delivery order as completed. It shows recipient details from the extras and
 * records a normal ("1") or abnormal ("2") outcome, an optional problem description and one proof
 * photo. Picking a photo uploads it to api/merchant/img_upload, and the first path the server
 * returns is kept in abnormal_img. Submitting posts the order id, outcome, description and image
 * path to api/clerk/set_order_info. Both server replies arrive through onOkResponse and are told
 * apart by URL. A successful submit posts EventHome and EventDelivey and closes the screen.
 */
package com.dratevio.android.views.saleman.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventDelivey;
import com.dratevio.android.model.eventbus.EventHome;
import com.dratevio.android.model.request.ImageBrowseObject;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.home.activity.ImageBrowseActivity_;
import com.dratevio.android.views.other.adpater.CommAdapter;
import com.dratevio.android.views.other.adpater.ViewHolder;
import com.dratevio.android.views.widget.GridViewInScrollView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_complete)
public class CompleteActivity extends BaseActivity {
    @ViewById(R.id.textView_title)
    TextView textView_title;
    @ViewById(R.id.textView_name)
    TextView textView_name;
    @ViewById(R.id.textView_phone)
    TextView textView_phone;
    @ViewById(R.id.textView_address)
    TextView textView_address;
    @ViewById(R.id.textView_remark)
    TextView textView_remark;
    @ViewById(R.id.radiogroup_type)
    RadioGroup radiogroup_type;
    @ViewById(R.id.radiobtn_type1)
    RadioButton radiobtn_type1;
    @ViewById(R.id.radiobtn_type2)
    RadioButton radiobtn_type2;
    @ViewById(R.id.editText_remark)
    EditText editText_remark;
    @ViewById(R.id.gridView_list)
    GridViewInScrollView gridView_list;
    @ViewById(R.id.layout_img)
    LinearLayout layout_img;

    /**
     * Only id is sent to the server; name, phone, address and remark are just displayed.
     */
    @Extra
    String id;
    @Extra
    String name;
    @Extra
    String phone;
    @Extra
    String address;
    @Extra
    String remark;

    /**
     * Running count of photos picked over all picker results; when it reaches 1, the add-photo
     * area is hidden.
     */
    private int indeximg=0;
    /**
     * The adapter holds the same imglist object, so items added to imglist show up after
     * notifyDataSetChanged.
     */
    private ImgListAdapter12 ImgListAdapter;
    private ArrayList<PhotoInfo> imglist = new ArrayList<>();
    /**
     * Starts as "1" and changes only when the radio group reports a new check.
     */
    private String is_normal = "1";
    private String question;//问题描述
    private String abnormal_img;//凭证图片

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("配送完成");

        textView_name.setText(name);
        textView_phone.setText(phone);
        textView_address.setText(address);
        textView_remark.setText(remark);

        // Maps the checked button to the code the server expects: type1 gives "1" and type2 gives
        // "2".
        radiogroup_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn_type1) {
                    is_normal = "1";
                } else if (checkedId == R.id.radiobtn_type2) {
                    is_normal = "2";
                }
            }
        });

        ImgListAdapter = new ImgListAdapter12(this, imglist);
        gridView_list.setAdapter(ImgListAdapter);

        gridView_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Builds three parallel lists with one entry per photo in imglist order and blank
                // titles. The tapped position therefore indexes the same photo in the browser.
                List<String> titles = new ArrayList<>();
                List<String> staffID = new ArrayList<>();
                List<String> imageUrls = new ArrayList<>();
                for (PhotoInfo photoInfo : imglist) {
                    titles.add("");
                    staffID.add(photoInfo.getStaffId());
                    imageUrls.add(photoInfo.getPhotoPath());
                }
                ImageBrowseObject imageBrowseObject = new ImageBrowseObject(titles, staffID, imageUrls);
                ImageBrowseActivity_.intent(CompleteActivity.this).imageBrowseObject(imageBrowseObject).index(position).start();
            }
        });
    }

    /**
     * question and abnormal_img are sent as they stand, whatever is_normal holds; abnormal_img is
     * still null if no upload has succeeded.
     */
    public void submit() {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        request.setId(id);
        request.setIs_normal(is_normal);
        request.setAbnormal_detail(question);
        request.setAbnormal_img(abnormal_img);
        // The reply comes back through onOkResponse, where getUrl equals this path.
        OkHttpUtils.getInstance().post("api/clerk/set_order_info", request, BaseResponse.class, this);

    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // The case labels must match the paths passed to post and uploadimg exactly; replies for
        // other URLs fall through with nothing done.
        switch (responseObject.getUrl()) {
            case "api/clerk/set_order_info":
                dismissLoading();
                // A msg of "1" means the server accepted the request; any other value shows the
                // server's error text.
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(this, "提交成功");
                    // Tells other screens to refresh before this one closes.
                    EventBus.getDefault().post(new EventHome(true));
                    EventBus.getDefault().post(new EventDelivey(true));
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
            case "api/merchant/img_upload":
                dismissLoading();
                // A failed upload shows the server's text, and abnormal_img keeps its previous
                // value.
                if ("1".equals(responseObject.getMsg())) {
                    // The data is parsed as a list of path strings and only the first is kept,
                    // because one photo is allowed. An empty list leaves abnormal_img unchanged.
                    List<String> upload = JsonUtil.getListObj(responseObject.getData(), String.class);
                    if (upload.size() > 0) {
                        abnormal_img = upload.get(0);
                    }
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
        }
    }

    /**
     * One handler serves the back icon, the add-photo area and the submit button, dispatching on
     * the view id.
     */
    @Click({R.id.imageView_back, R.id.layout_img, R.id.layout_login})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_login:
                // The description is read only at submit time, trimmed, so edits after submitting
                // are not sent.
                question = editText_remark.getText().toString().trim();
                submit();
                break;
            case R.id.layout_img:
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                // One photo per pick, with the camera offered; request code 1229 is matched in
                // onActivityResult.
                intent.setPhotoCount(1);
                intent.setShowCamera(true);
                startActivityForResult(intent, 1229);
                break;
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == 1229) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");

                // Example: a first pick of one photo takes indeximg from 0 to 1, which hides the
                // add-photo area.
                indeximg+=photos.size();
                if(indeximg==1){
                    layout_img.setVisibility(View.GONE);
                }else {
                    layout_img.setVisibility(View.VISIBLE);
                }
                Log.i(">>>photos=", JsonUtil.toString(photos));

                for (int i=0;i<photos.size();i++){
                    PhotoInfo photoInfo=new PhotoInfo();
                    photoInfo.setPhotoPath(photos.get(i));
                    imglist.add(photoInfo);
                }
                ImgListAdapter.notifyDataSetChanged();

                // The whole imglist is uploaded, so every photo picked so far is sent again, not
                // only the new one.
                uploadImg(imglist);
            }
        }
    }

    /**
     * Builds a multipart form with one "image[]" part per photo. Each part reads the file at its
     * local path and is typed application/octet-stream. The loading indicator shown here is
     * dismissed in the img_upload branch of onOkResponse.
     */
    public void uploadImg(ArrayList<PhotoInfo> paths){
        showLoading();
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);
        for (int i=0;i<paths.size();i++) {
            File file = new File(paths.get(i).getPhotoPath());
            builder.addFormDataPart("image[]", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        RequestBody requestBody = builder.build();
        OkHttpUtils.getInstance().uploadimg("api/merchant/img_upload", requestBody, BaseResponse.class, this);

    }

    /**
     * 图片列表适配器
     */
    class ImgListAdapter12 extends CommAdapter<PhotoInfo> {

        /**
         * Each grid cell is inflated from adapter_ower_showimg.
         */
        public ImgListAdapter12(Context context, List<PhotoInfo> lists) {
            super(context, lists, R.layout.adapter_ower_showimg);
        }

        @Override
        public void convert(ViewHolder holder, final PhotoInfo data) {
            // Shows the picked photo from its local file path.
            holder.setImageLocal1(R.id.imageView_img, data.getPhotoPath());
        }
    }

}
