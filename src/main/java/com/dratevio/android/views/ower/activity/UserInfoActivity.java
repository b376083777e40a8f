/*
 * Shows the signed-in user's profile from values cached through SPUtils and lets each row start an
 * edit. The fields are read again in onResume, so edits saved by the change screens appear when
 * the user returns. The head-image row opens a bottom popup whose buttons go through onClick to
 * the gallery or the camera, and the chosen photo is uploaded. Sex is picked in a dialog and
 * posted at once. Every network reply arrives in onOkResponse, which dispatches on the request
 * path and writes successful values back to preferences. Logging out clears stored login data
 * locally and closes the screen.
 */
package com.dratevio.android.views.ower.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bigkoo.pickerview.OptionsPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.eventbus.EventHeadimg;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.LoginRes;
import com.dratevio.android.model.response.UserinfoRes;
import com.dratevio.android.utils.ImageLoaderUtils;
import com.dratevio.android.utils.PickerUtil;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.views.widget.RoundImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_userinfo)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{
    @ViewById
    TextView textView_title;
    @ViewById
    TextView textView_username,textView_phone,textView_sex,textView_area,textView_age;
    @ViewById
    RoundImageView imageView_headimg;
    @ViewById
    LinearLayout layout_userinfo_all;


    /**
     * Local path of the last photo sent for upload, kept so onOkResponse can show the file itself
     * once the server accepts it.
     */
    String headimgpath = "";

    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("个人资料");

    }

    /**
     * Values are reread on every resume, not once in init, so changes made in ChangeNameActivity_,
     * ChangePhoneActivity_ or the sex picker show on return; a missing key gives an empty string.
     */
    @Override
    protected void onResume() {
        super.onResume();
        textView_username.setText(SPUtils.getParam(UserInfoActivity.this,"nickname","").toString());
        textView_phone.setText(SPUtils.getParam(UserInfoActivity.this,"phone","").toString());
        textView_sex.setText(SPUtils.getParam(UserInfoActivity.this,"sex","").toString());
        textView_area.setText(SPUtils.getParam(UserInfoActivity.this,"area","").toString());
        textView_age.setText(SPUtils.getParam(UserInfoActivity.this,"age","").toString());

        // The cached head_img value is passed to the loader unchanged; after an upload it holds
        // the data value the server returned.
        ImageLoader.getInstance().displayImage(SPUtils.getParam(UserInfoActivity.this,"head_img", "").toString(), imageView_headimg, ImageLoaderUtils.getDisplayImageOption565Df());

    }

    /**
     * One handler covers all rows; the popup's buttons are not listed here because they live in a
     * separately inflated view and go through onClick.
     */
    @Click({R.id.layout_back, R.id.rlayout_headimg,R.id.rlayout_username,R.id.rlayout_phone,R.id.rlayout_sex,R.id.rlayout_area,R.id.rlayout_age,R.id.textView_loginout})
    void click(View view) {
        switch (view.getId()) {
            // Logout works only on local state: it sets the push alias, removes the cached
            // LoginRes and UserinfoRes objects and the login type, then closes the screen.
            case R.id.textView_loginout:
                JPushAlias();
                ToastUtils.ToastMakeText(UserInfoActivity.this,"退出成功");
                SPUtils.removeObject(UserInfoActivity.this, LoginRes.class);
                SPUtils.removeObject(UserInfoActivity.this, UserinfoRes.class);
                SPUtils.remove(UserInfoActivity.this, "LOGIN_TYPE");
                finish();
                break;
            case R.id.layout_back:
                finish();
                break;
            case R.id.rlayout_headimg:
                showPopWindow(layout_userinfo_all);
                break;
            case R.id.rlayout_username:
                // Name, area and age all open ChangeNameActivity_, told apart only by the type
                // extra 1, 2 or 3.
                ChangeNameActivity_.intent(UserInfoActivity.this).type(1).start();
                break;
            case R.id.rlayout_phone:
                ChangePhoneActivity_.intent(UserInfoActivity.this).start();
                break;
            case R.id.rlayout_sex:
                getGender();
                break;
            case R.id.rlayout_area:
                ChangeNameActivity_.intent(UserInfoActivity.this).type(2).start();

                break;
            case R.id.rlayout_age:
                ChangeNameActivity_.intent(UserInfoActivity.this).type(3).start();

                break;

        }
    }

    private void getGender() {

        OptionsPickerView<String> pick = PickerUtil.getGender(this);
        pick.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            public void onOptionsSelect(int options1, int option2, int options3) {

                // The loop matches only the i equal to options1: index 0 sets 男, index 1 sets 女,
                // and postSex then sends that value; for example options1 = 1 makes sex 女 before
                // the request is built.
                for (int i=0;i<6;i++) {
                    if (options1==i){
                        if (i==0){
                            textView_sex.setText("男");
                            sex = "男";
                        }else if(i==1){
                            textView_sex.setText("女");
                            sex = "女";
                        }
                        // The label changes before the server answers, but the preference is
                        // written only on success, so after a failure the next onResume shows the
                        // stored value again.
                        postSex();
                    }
                }
            }
        });
        pick.setCyclic(false);
        pick.setTitle("性别");
        pick.show();

    }

    /**
     * The popup view and window are built on the first tap and kept, so their listeners are
     * attached only once.
     */
    private View popView;

    private RelativeLayout layout_shadow;
    private PopupWindow popupWindow;

    private void showPopWindow(View view) {
        if (popView == null && popupWindow == null) {

            popView = LayoutInflater.from(this).inflate(
                    R.layout.o_layout_user_info_popwindow, null, false);
            popupWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // The shadow layer shares the cancel listener, so tapping it dismisses the popup.
            layout_shadow = (RelativeLayout)popView.findViewById(R.id.layout_shadow);
            TextView textView_dcim = (TextView) popView.findViewById(R.id.textView_dcim);
            TextView textView_take = (TextView) popView.findViewById(R.id.textView_take);
            TextView textView_cancel = (TextView) popView.findViewById(R.id.textView_cancel);

            textView_dcim.setOnClickListener(this);
            textView_take.setOnClickListener(this);
            textView_cancel.setOnClickListener(this);
            layout_shadow.setOnClickListener(this);
        }

        // Anchored at the bottom of the whole page layout each time it is shown.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_cancel:
                popupWindow.dismiss();
                break;
            case R.id.layout_shadow:
                popupWindow.dismiss();
                break;
            case R.id.textView_dcim:
                openDcim();//相册
                break;
            case R.id.textView_take:
                takePicture();//拍照
                break;
            default:
                break;
        }
    }

    /**
     * The callback does not check request code 1; gallery and camera results both go to
     * setImageList, and failures are ignored, leaving the popup open.
     */
    private void openDcim() {
        final FunctionConfig config = new FunctionConfig.Builder()
                .setEnableCrop(true)   //是否开启裁剪功能
                .setEnableEdit(true)   //是否开启图片编辑功能
                .setCropSquare(true)   //裁剪方形
                .build();
        GalleryFinal.openGallerySingle(1, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                setImageList(resultList);
            }
            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }
    /**
     * Works like openDcim but uses the camera with request code 2 and also sets force-crop.
     */
    public void takePicture() {
        final FunctionConfig config = new FunctionConfig.Builder()
                .setEnableCrop(true)
                .setEnableEdit(true)
                .setCropSquare(true)
                .setForceCrop(true)
                .build();
        GalleryFinal.openCamera(2, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                setImageList(resultList);
            }
            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }
    /**
     * Dismisses the popup and uploads the first result; both openers are single-photo, so that is
     * the chosen image.
     */
    private void setImageList(List<PhotoInfo> resultList) {
        popupWindow.dismiss();
        UploadHeadImg(resultList.get(0).getPhotoPath());

    }

    /**
     * Sends the file as a multipart form with the user key and an image part named after the file;
     * the reply is matched in onOkResponse by the same path string.
     */
    public void UploadHeadImg(String path) {
        headimgpath = path;
        // Loading shown here is dismissed in the edit_head_img2 branch of onOkResponse.
        showLoading();
        File file = new File(path);
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("key",getKey())
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        OkHttpUtils.getInstance().uploadimg("api/personal/edit_head_img2", requestBody, BaseResponse.class, UserInfoActivity.this);
    }




    public void loginOut(){
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        OkHttpUtils.getInstance().post("api/personal/logout", request, BaseResponse.class, UserInfoActivity.this);
    }
    private String sex;
    public void postSex() {
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        request.setSex(sex);
        OkHttpUtils.getInstance().post("api/personal/edit_base_info", request, BaseResponse.class, UserInfoActivity.this);

    }

    /**
     * Dispatches on the path each request used, so a path string changed in one place must change
     * in the other; msg "1" means success and errMsg carries the failure text.
     */
    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/edit_head_img2":
                dismissLoading();

                if ("1".equals(responseObject.getMsg())){
                    SPUtils.setParam(UserInfoActivity.this,"head_img",responseObject.getData());
                    ImageLoader.getInstance().displayImage("file://" + headimgpath, imageView_headimg);

                    EventBus.getDefault().post(new EventHeadimg(true));
                    ToastUtils.ToastMakeText(UserInfoActivity.this,"上传成功");
                }else {
                    ToastUtils.ToastMakeText(UserInfoActivity.this,responseObject.getErrMsg());

                }

                break;
            case "api/personal/logout":
                dismissLoading();

                if ("1".equals(responseObject.getMsg())){

                }

                break;
            case "api/personal/edit_base_info":
                // postSex shows no loading, so nothing is dismissed here; on success the picked
                // value is cached so onResume keeps it.
                if ("1".equals(responseObject.getMsg())){
                    SPUtils.setParam(UserInfoActivity.this,"sex",sex);
                }else {
                    ToastUtils.ToastMakeText(UserInfoActivity.this,responseObject.getErrMsg());

                }
                break;

        }
    }

    /**
     * Sets the push alias from a stored preference value; the result code is only logged.
     */
    private void JPushAlias(){

        String openId = SPUtils.getParam(UserInfoActivity.this,"","").toString();
        JPushInterface.setAlias(UserInfoActivity.this,openId, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                Log.i(">>>","Jpush status:"+responseCode);
            }
        });
    }
}
