/*
 * Rates and comments on a completed repair order. The flow matches the shop-order comment screen,
 * but the id extra is sent as id to api/personal/repair_comment. On success the screen only shows
 * a toast and closes, with no EventBus post. ratingBarNmae follows the rating bar from initView
 * onward and is sent as comment_lv.
 */
package com.dratevio.android.views.ower.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 维修订单完成评论
 */
@EActivity(R.layout.activity_repaircomment)
public class RepairCommentActivity extends BaseActivity {

    @ViewById
    TextView textView_title;
    @ViewById
    EditText edittext_content;
    @ViewById
    RatingBar ratingbar_star;

    /**
     * Sent as the request's id field, not as an order number.
     */
    @Extra
    String id;
    private String ratingBarNmae;
    private String content;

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
        textView_title.setText("已完成");

        ratingbar_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is kept as text, so 4.0 becomes "4.0".
                ratingBarNmae =  "" + rating;
            }
        });
        // Until the bar changes, the rating it shows is sent.
        ratingBarNmae = "" + ratingbar_star.getRating();



    }

    @Click({R.id.imageView_back, R.id.textView_loginout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_loginout:
                // The text is trimmed, so input made only of spaces is rejected with the prompt.
                content = edittext_content.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    Comment();
                } else {
                    ToastUtils.ToastMakeText(this, "请输入评价内容");
                }
                break;
        }
    }

    //评论
    private void Comment() {
        // The loading indicator stays up until onOkResponse handles this path.
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        request.setId(id);
        request.setComment(content);
        request.setComment_lv(ratingBarNmae);
        // The reply is matched in onOkResponse by this same path string.
        OkHttpUtils.getInstance().post("api/personal/repair_comment", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/repair_comment":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    ToastUtils.ToastMakeText(this, "评论成功");
                    // The screen closes after success; unlike the shop-order comment, no event is
                    // posted.
                    finish();
                } else {
                    // On failure the server's message is shown and the screen stays open for
                    // another try.
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
        }
    }
}
