/*
 * Shows the platform contact screen. After the views are bound, it sets the title and posts an
 * empty request to the service-hotline path. When the reply for that path arrives with message
 * "1", its data is parsed and written into the hotline and email text views. The back image closes
 * the screen.
 */
package com.dratevio.android.views.ower.activity;

import android.view.View;
import android.widget.TextView;

import com.dratevio.android.R;
import com.dratevio.android.base.BaseActivity;
import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.http.OkHttpUtils;
import com.dratevio.android.model.request.PhoneReq;
import com.dratevio.android.model.response.ServiceHotlineRes;
import com.dratevio.android.utils.JsonUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_contactus)
public class ContactUsActivity extends BaseActivity {
    @ViewById
    TextView textView_title,textView_email,textView_hotline;

    @AfterViews
    void init() {
        initView();
        getService();
    }

    public void initView() {
        textView_title.setText("联系平台");
    }

    @Click({R.id.imageView_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }
    private void getService(){
        PhoneReq request = new PhoneReq();
        // Passing this activity as the callback delivers the reply to onOkResponse below.
        OkHttpUtils.getInstance().post("api/Admin/service_hotline", request, BaseResponse.class, this);
    }

    @Override
    public void onOkResponse(BaseResponse responseObject) {
        // Replies are routed by their request path, so this case label must equal the string
        // posted in getService.
        switch (responseObject.getUrl()) {
            case "api/Admin/service_hotline":
                if ("1".equals(responseObject.getMsg())) {
                    ServiceHotlineRes serviceHotlineRes= JsonUtil.getObj(responseObject.getData(),ServiceHotlineRes.class);
                    // If parsing yields null, both text views keep whatever the layout gave them.
                    if (serviceHotlineRes!=null){
                        textView_hotline.setText(serviceHotlineRes.getHotline());
                        textView_email.setText(serviceHotlineRes.getEmail());
                    }
                }
                break;
        }
    }
}
