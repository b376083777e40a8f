/*
 * Edits one profile field, which the type extra selects, and stores the result both on the server
 * and locally. init maps type to a preference key and a display label, and fills the input from
 * the stored value. On confirm, a non-empty value is sent alone to api/personal/edit_base_info.
 * Only a success reply writes the value to SPUtils and closes the screen.
 */
package com.dratevio.android.views.ower.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.utils.SPUtils;
import com.dratevio.android.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Edits one profile field, chosen by type: 1 nickname, 2 area, 3 age. A saved value is also
 * stored in SPUtils under the field's name, where UserInfoActivity reads it on return.
 */
@EActivity(R.layout.activity_changename)
public class ChangeNameActivity extends BaseActivity {
    @ViewById
    TextView textView_title;
    @ViewById
    EditText editText_name;

    @Extra
    int type;

    /**
     * key, name and value are set in init and on confirm, and read again in onOkResponse, so the
     * reply stores the field that was sent.
     */
    private String key;
    private String name;
    private String value;

    @AfterViews
    void init() {
        if (type == 2) {
            key = "area";
            name = "地区";
        } else if (type == 3) {
            key = "age";
            name = "年龄";
            // Age accepts digits only from the keyboard.
            editText_name.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            key = "nickname";
            name = "昵称";
        }
        textView_title.setText("修改" + name);
        editText_name.setHint("请输入" + name);
        // The "" default makes getParam read a String, so a field never stored starts empty.
        editText_name.setText(SPUtils.getParam(this, key, "").toString());
    }

    @Click({R.id.imageView_back, R.id.textView_sure})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_sure:
                // Kept in a field, so onOkResponse saves exactly the text that was sent.
                value = editText_name.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.ToastMakeText(this, "请输入" + name);
                } else {
                    postName();
                }
                break;
        }
    }

    public void postName() {
        showLoading();
        PhoneReq request = new PhoneReq();
        request.setKey(getKey());
        // Only the edited field is set, the same way UserInfoActivity sends sex alone.
        if (type == 2) {
            request.setArea(value);
        } else if (type == 3) {
            request.setAge(value);
        } else {
            request.setNickname(value);
        }
        OkHttpUtils.getInstance().post("api/personal/edit_base_info", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        switch (responseObject.getUrl()) {
            case "api/personal/edit_base_info":
                dismissLoading();
                if ("1".equals(responseObject.getMsg())) {
                    // The local copy changes only after the server accepts the value; a failure
                    // leaves it as it was.
                    SPUtils.setParam(this, key, value);
                    ToastUtils.ToastMakeText(this, "修改成功");
                    finish();
                } else {
                    ToastUtils.ToastMakeText(this, responseObject.getErrMsg());
                }
                break;
        }
    }
}
