/*
 * Collects a merchant's sign-up form, up to nine photos and an SMS code, and submits them in two
 * network steps. Tapping the code button checks the phone number and posts a code request; a
 * successful reply starts a 60-second TimeCount that locks that button. Each add-slot tap stores
 * its slot number in intnetindex before opening the picker, and onActivityResult reads it back to
 * record the path and show the preview. Tapping register runs isOkToRegister, then uploads the
 * collected photos. onOkResponse routes each reply by URL, joins the upload reply into a
 * comma-separated name list for Register, and closes the screen once registration succeeds.
 */
package com.dratevio.android.views.ower.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.request.ShopRegisterReq;
import com.dratevio.android.utils.ImageLoaderUtils;
import com.dratevio.android.utils.JsonUtil;
import com.dratevio.android.utils.ToastUtils;
import com.dratevio.android.utils.Verification;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_shopregister)
public class ShopRegisterActivity extends BaseActivity {

    @ViewById
    TextView textView_title;

    /**
     * Checking this box shows layout_zheng1 and layout_zheng2, and unchecking it hides them; the
     * listener is attached in initView.
     */
    @ViewById
    CheckBox checkbox_zheng;
    @ViewById
    LinearLayout layout_zheng1;
    @ViewById
    LinearLayout layout_zheng2;

    @ViewById
    EditText editText_phone;
    @ViewById
    EditText editText_phone2;
    @ViewById
    EditText editText_phone3;
    @ViewById
    EditText editText_phone4;
    @ViewById
    EditText editText_bankName;
    @ViewById
    EditText editText_bankCode;
    @ViewById
    EditText editText_code;
    @ViewById
    TextView textView_code;

    @ViewById
    EditText editText_pwd1;
    @ViewById
    EditText editText_pwd2;

    @ViewById
    EditText editText_company;
    @ViewById
    EditText editText_zhizhao;
    @ViewById
    EditText editText_zuzhi;
    @ViewById
    EditText editText_ranqi;
    @ViewById
    EditText editText_chongzhuang;
    @ViewById
    EditText editText_suihao;
    @ViewById
    EditText editText_faren;
    @ViewById
    EditText editText_jingbanren;

    @ViewById
    ImageView imageView_1;
    @ViewById
    ImageView imageView_2;
    @ViewById
    ImageView imageView_3;
    @ViewById
    ImageView imageView_4;
    @ViewById
    ImageView imageView_5;
    @ViewById
    ImageView imageView_6;
    @ViewById
    ImageView imageView_7;
    @ViewById
    ImageView imageView_8;
    @ViewById
    ImageView imageView_9;

    @ViewById
    EditText editText_telephone;
    /**
     * Snapshots of the form, copied from the edit texts by isOkToRegister and read by Register
     * after the upload round trip, so what is sent is the text as it stood when register was
     * tapped.
     */
    private String telephone;
    private String phone;
    private String phone2;
    private String phone3;
    private String phone4;
    private String bankName;
    private String bankCode;
    private String code;
    private String pwd1String;
    private String pwd2String;


    private String company;
    private String zhizhao;
    private String zuzhi;
    private String ranqi;
    private String chongzhuang;
    private String suihao;
    private String faren;
    private String jingbanren;

    /**
     * Rebuilt from scratch on each successful upload reply before it is handed to Register.
     */
    private String imgString;
    /**
     * Null until the first successful code request; each success creates a new timer, and
     * onDestroy cancels the most recent one.
     */
    private TimeCount timeCount;
    /**
     * Paths to upload, in the order they were picked, with at most one entry per slot because a
     * re-pick replaces the slot's earlier entry.
     */
    ArrayList<String> uploadimg = new ArrayList<>();
    /**
     * Slot number 1–9 set just before the picker opens and read when its result returns; all slots
     * share request code 1229, so this field is the only thing that tells the results apart.
     */
    private int intnetindex;
    /**
     * The path picked for each slot (index 1–9), so a new pick replaces that slot's earlier photo.
     */
    private String[] slotPaths = new String[10];

    /**
     * Runs once the annotated views are bound, so initView can use them without null checks.
     */
    @AfterViews
    void init() {
        initView();
    }

    public void initView() {
        textView_title.setText("商家注册");
        // Visible shows both layouts, and GONE hides them without leaving blank space; the state
        // before the first toggle comes from the layout file.
        checkbox_zheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layout_zheng1.setVisibility(View.VISIBLE);
                    layout_zheng2.setVisibility(View.VISIBLE);
                } else {
                    layout_zheng1.setVisibility(View.GONE);
                    layout_zheng2.setVisibility(View.GONE);
                }
            }
        });
    }

    @Click({R.id.textView_code, R.id.layout_register, R.id.imageView_back, R.id.layout_back, R.id.layout_add1,
            R.id.layout_add2, R.id.layout_add3, R.id.layout_add4, R.id.layout_add5, R.id.layout_add6, R.id.layout_add7,
            R.id.layout_add8, R.id.layout_add9})
    void click(View v) {
        switch (v.getId()) {
            case R.id.textView_code:
                // The trimmed number is stored in the phone field here, and isOkToRegister later
                // overwrites it with the current text.
                phone = editText_phone.getText().toString().trim();
                if (phone != null && !"".equals(phone)) {
                    // An empty number gets a prompt to enter it, an invalid one gets a prompt to
                    // correct it, and only a valid number reaches getCode.
                    if (Verification.isMobile(phone)) {
                        getCode(phone);
                    } else {
                        ToastUtils.ToastMakeText(this, "请输入正确的手机号");
                    }
                } else {
                    ToastUtils.ToastMakeText(this, "请输入手机号");
                }
                break;
            case R.id.layout_register:
                // Validation runs first; on success the upload starts, and Register runs only
                // after the upload reply arrives in onOkResponse.
                if (isOkToRegister()) {
                    uploadImg(uploadimg);
                }
                break;
            case R.id.imageView_back:
                finish();
                break;
            case R.id.layout_add1:
                // Every add case follows the same steps: record the slot, then open a single-photo
                // picker with the camera offered.
                intnetindex = 1;
                PhotoPickerIntent intent1 = new PhotoPickerIntent(this);
                intent1.setPhotoCount(1);
                intent1.setShowCamera(true);
                startActivityForResult(intent1, 1229);
                break;
            case R.id.layout_add2:
                intnetindex = 2;
                PhotoPickerIntent intent2 = new PhotoPickerIntent(this);
                intent2.setPhotoCount(1);
                intent2.setShowCamera(true);
                startActivityForResult(intent2, 1229);
                break;
            case R.id.layout_add3:
                intnetindex = 3;
                PhotoPickerIntent intent3 = new PhotoPickerIntent(this);
                intent3.setPhotoCount(1);
                intent3.setShowCamera(true);
                startActivityForResult(intent3, 1229);
                break;
            case R.id.layout_add4:
                intnetindex = 4;
                PhotoPickerIntent intent4 = new PhotoPickerIntent(this);
                intent4.setPhotoCount(1);
                intent4.setShowCamera(true);
                startActivityForResult(intent4, 1229);
                break;
            case R.id.layout_add5:
                intnetindex = 5;
                PhotoPickerIntent intent5 = new PhotoPickerIntent(this);
                intent5.setPhotoCount(1);
                intent5.setShowCamera(true);
                startActivityForResult(intent5, 1229);
                break;
            case R.id.layout_add6:
                intnetindex = 6;
                PhotoPickerIntent intent6 = new PhotoPickerIntent(this);
                intent6.setPhotoCount(1);
                intent6.setShowCamera(true);
                startActivityForResult(intent6, 1229);
                break;
            case R.id.layout_add7:
                intnetindex = 7;
                PhotoPickerIntent intent7 = new PhotoPickerIntent(this);
                intent7.setPhotoCount(1);
                intent7.setShowCamera(true);
                startActivityForResult(intent7, 1229);
                break;
            case R.id.layout_add8:
                intnetindex = 8;
                PhotoPickerIntent intent8 = new PhotoPickerIntent(this);
                intent8.setPhotoCount(1);
                intent8.setShowCamera(true);
                startActivityForResult(intent8, 1229);
                break;
            case R.id.layout_add9:
                intnetindex = 9;
                PhotoPickerIntent intent9 = new PhotoPickerIntent(this);
                intent9.setPhotoCount(1);
                intent9.setShowCamera(true);
                startActivityForResult(intent9, 1229);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored, so the slot's earlier
        // photo and preview stay in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1229) {
                if (data != null) {
                    ArrayList<String> photos = data
                            .getStringArrayListExtra("SELECTED_PHOTOS");
                    // Paths pile up here in the order they were picked, whichever slot was tapped,
                    // and uploadImg sends this list unchanged. A slot picked again has its earlier
                    // path replaced in place. The slot number also chooses which ImageView shows
                    // the preview.
                    if (slotPaths[intnetindex] != null) {
                        // For example, pick slot 3 (a), then slot 1 (b), giving [a, b]; re-pick
                        // slot 3 (c): indexOf(a) is 0, so the list becomes [c, b].
                        uploadimg.set(uploadimg.indexOf(slotPaths[intnetindex]), photos.get(0));
                    } else {
                        uploadimg.add(photos.get(0));
                    }
                    slotPaths[intnetindex] = photos.get(0);
                    // Only the first returned path is used, which matches the picker being limited
                    // to one photo.
                    if (intnetindex == 1) {
                        ImageLoaderUtils.displayImageLocal(photos.get(0), imageView_1,
                                ImageLoaderUtils.getDisplayImageOptionLoadImg());
                    } else if (intnetindex == 2) {
                        ImageLoaderUtils.displayImageLocal(photos.get(0), imageView_2,
                                ImageLoaderUtils.getDisplayImageOptionLoadImg());
                    } else if (intnetindex == 3) {
                        ImageLoaderUtils.displayImageLocal(photos.get(0), imageView_3,
                                ImageLoaderUtils.getDisplayImageOptionLoadImg());
                    } else if (intnetindex == 4) {
                        ImageLoaderUtils.displayImageLocal(photos.get(0), imageView_4,
                                ImageLoaderUtils.getDisplayImageOptionLoadImg());
                    } else if (intnetindex == 5) {
                        ImageLoaderUtils.displayImageLocal(photos.get(0), imageView_5,
                                ImageLoaderUtils.getDisplayImageOptionLoadImg());
                    } else if (intnetindex == 6) {
                        ImageLoaderUtils.displayImageLocal(photos.get(0), imageView_6,
                                ImageLoaderUtils.getDisplayImageOptionLoadImg());
                    } else if (intnetindex == 7) {
                        ImageLoaderUtils.displayImageLocal(photos.get(0), imageView_7,
                                ImageLoaderUtils.getDisplayImageOptionLoadImg());
                    } else if (intnetindex == 8) {
                        ImageLoaderUtils.displayImageLocal(photos.get(0), imageView_8,
                                ImageLoaderUtils.getDisplayImageOptionLoadImg());
                    } else if (intnetindex == 9) {
                        ImageLoaderUtils.displayImageLocal(photos.get(0), imageView_9,
                                ImageLoaderUtils.getDisplayImageOptionLoadImg());
                    }
                }
            }
        }
    }

    /**
     * Copies every field, then tests the rules in order and toasts only the first one that fails,
     * returning true only when all of them pass. telephone, phone2 through phone4, the bank fields
     * and suihao are copied but not checked.
     */
    private boolean isOkToRegister() {
        telephone = editText_telephone.getText().toString().trim();
        phone = editText_phone.getText().toString().trim();
        phone2 = editText_phone2.getText().toString().trim();
        phone3 = editText_phone3.getText().toString().trim();
        phone4 = editText_phone4.getText().toString().trim();
        bankName = editText_bankName.getText().toString().trim();
        bankCode = editText_bankCode.getText().toString().trim();
        code = editText_code.getText().toString().trim();

        pwd1String = editText_pwd1.getText().toString().trim();
        pwd2String = editText_pwd2.getText().toString().trim();

        company = editText_company.getText().toString().trim();
        zhizhao = editText_zhizhao.getText().toString().trim();
        zuzhi = editText_zuzhi.getText().toString().trim();
        ranqi = editText_ranqi.getText().toString().trim();
        chongzhuang = editText_chongzhuang.getText().toString().trim();
        suihao = editText_suihao.getText().toString().trim();
        faren = editText_faren.getText().toString().trim();
        jingbanren = editText_jingbanren.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.ToastMakeText(this, "请输入手机号");
        } else if (!Verification.isMobile(phone)) {
            ToastUtils.ToastMakeText(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.ToastMakeText(this, "请输入短信验证码");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.ToastMakeText(this, "请输入短信验证码");
        } else if (TextUtils.isEmpty(pwd1String)) {
            ToastUtils.ToastMakeText(this, "请输入密码");
        } else if (TextUtils.isEmpty(pwd2String)) {
            ToastUtils.ToastMakeText(this, "请再次输入密码");
        } else if (Verification.isUserpwd(pwd1String)) {
            ToastUtils.ToastMakeText(this, "请输入由数字或字母组成的6~16位密码");
        } else if (!pwd1String.equals(pwd2String)) {
            ToastUtils.ToastMakeText(this, "两次密码不一致");
        } else if (TextUtils.isEmpty(company)) {
            ToastUtils.ToastMakeText(this, "请输入单位名称");
        } else if (TextUtils.isEmpty(zhizhao)) {
            ToastUtils.ToastMakeText(this, "请输入营业执照注册号");
        } else if (TextUtils.isEmpty(zuzhi)) {
            ToastUtils.ToastMakeText(this, "请输入组织机构代码证号");
        } else if (TextUtils.isEmpty(ranqi)) {
            ToastUtils.ToastMakeText(this, "请输入燃气经营许可证号");
        } else if (TextUtils.isEmpty(chongzhuang)) {
            ToastUtils.ToastMakeText(this, "请输入充装证");
        } else if (TextUtils.isEmpty(faren)) {
            ToastUtils.ToastMakeText(this, "请输入法人身份证号");
        } else if (TextUtils.isEmpty(jingbanren)) {
            ToastUtils.ToastMakeText(this, "请输入经办人身份证号");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Shows the loading indicator, which onOkResponse dismisses when the reply for this URL comes
     * back; isJoin is sent as "1".
     */
    public void getCode(String phone) {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setPhone(phone);
        request.setIsJoin("1");
        OkHttpUtils.getInstance().post("api/index/get_vertify", request, BaseResponse.class, this);
    }

    /**
     * Each path becomes its own form part named "image[]", carrying the file's name and an
     * octet-stream body, and all parts go out in one request; for example, two picked photos
     * produce two parts.
     */
    public void uploadImg(ArrayList<String> paths) {
        showLoading();
        if (paths.isEmpty()) {
            // No photo picked: nothing to upload (a multipart body needs a part), so register with
            // no image names, as an empty upload answer would.
            Register("");
            return;
        }
        // The parts follow the order of uploadimg, that is, the order in which the photos were
        // picked, not slot order.
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            builder.addFormDataPart("image[]", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        RequestBody requestBody = builder.build();
        OkHttpUtils.getInstance().uploadimg("api/merchant/img_upload", requestBody, BaseResponse.class, this);
    }

    /**
     * Sends the values captured by the last isOkToRegister call; suihao goes out through setTNF
     * and image_list is passed on unchanged, such as "a.jpg,b.jpg," or "".
     */
    public void Register(String image_list) {
        ShopRegisterReq request = new ShopRegisterReq();
        request.setPhone(phone);
        request.setPhone2(phone2);
        request.setPhone3(phone3);
        request.setPhone4(phone4);
        request.setBank(bankName);
        request.setCard_no(bankCode);

        request.setPwd(pwd1String);
        request.setVertify(code);

        request.setCompany(company);
        request.setZhizhao(zhizhao);
        request.setZuzhi(zuzhi);
        request.setRanqi(ranqi);
        request.setChongzhuang(chongzhuang);
        request.setFaren(faren);
        request.setTNF(suihao);
        request.setJingbanren(jingbanren);
        request.setTelephone(telephone);

        request.setImage_list(image_list);

        OkHttpUtils.getInstance().post("api/merchant/register", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(final BaseResponse responseObject) {
        // Replies are matched by the URL they were posted to. In every branch, a msg of "1" counts
        // as success, and any other value shows the server's error text.
        switch (responseObject.getUrl()) {
            case "api/index/get_vertify":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    // 60000 ms in total with a tick every 1000 ms, so the button counts down for
                    // one minute before it unlocks.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();// 60秒，1秒一个间隔
                    ToastUtils.ToastMakeText(this, "发送成功");
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
            case "api/merchant/img_upload":
                // Register is called only when msg is "1"; a failure shows the server's text.
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    List<String> upload = JsonUtil.getListObj(responseObject.getData(), String.class);
                    // For example, data ["a.jpg","b.jpg"] builds "a.jpg,b.jpg,", with a trailing
                    // comma; an empty list leaves "".
                    imgString = "";
                    for (int i = 0; i < upload.size(); i++) {
                        imgString = imgString + upload.get(i) + ",";
                    }
                    Register(imgString);
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
            case "api/merchant/register":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(this, "注册成功");
                    // Closing the screen on success ends the sign-up flow; on failure the form
                    // stays filled so the user can correct it and retry.
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        if (timeCount != null) timeCount.cancel();
    }

    /**
     * 自定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * A non-static inner class, so its callbacks can reach textView_code and the activity's
         * resources.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the button gets new text, can be tapped again and returns
            // to the main colour.
            textView_code.setText("再次获取");
            textView_code.setClickable(true);
            textView_code.setTextColor(getResources().getColor(R.color.main_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division of the remaining time, e.g. 59400 ms shows "59秒". Each tick also
            // keeps the button grey and unclickable until onFinish.
            textView_code.setText(millisUntilFinished / 1000 + "秒");
            textView_code.setTextColor(getResources().getColor(R.color._999999));
            textView_code.setClickable(false);
        }
    }
}
