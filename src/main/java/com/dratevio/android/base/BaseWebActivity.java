package com.dratevio.android.base;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dratevio.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the page at url under the given title. Links open inside the same WebView.
 */
@EActivity(R.layout.activity_basewebview)
public class BaseWebActivity extends BaseActivity {
    @ViewById
    TextView textView_title;
    @ViewById
    WebView webView;

    @Extra
    String title;
    @Extra
    String url;

    @AfterViews
    void init() {
        textView_title.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A caller may start this before it has the address; then the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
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
