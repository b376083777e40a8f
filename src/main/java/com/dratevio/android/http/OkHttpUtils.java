package com.dratevio.android.http;

import android.os.Handler;
import android.os.Looper;

import com.dratevio.android.base.BaseResponse;
import com.dratevio.android.utils.JsonUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Posts to the server and hands the parsed answer to the listener on the main thread. The answer's
 * getUrl() is the path given to post or uploadimg, so callers route by it. A failed request or an
 * answer that does not parse still reaches the listener, with a msg other than "1".
 */
public class OkHttpUtils {
    /**
     * The server's host. The system property dratevio.baseUrl (ending in '/') replaces it.
     */
    public static final String BASE_URL = "http://www.shop.example/interface/public/index.php/";

    private static OkHttpUtils single = null;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {

    }

    /**
     * Use (singleton model)
     */
    public static synchronized OkHttpUtils getInstance() {
        if (single == null) {
            single = new OkHttpUtils();
        }
        return single;
    }

    public interface OnOkHttpListener<T extends BaseResponse> {
        void onOkResponse(T responseObject);
    }

    /**
     * Sends every non-null field of request (its own and its superclasses') as a form field named
     * like the field.
     */
    public <T extends BaseResponse> void post(String url, Object request, Class<T> responseClass, OnOkHttpListener<T> listener) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                try {
                    Object value = field.get(request);
                    if (value != null) builder.add(field.getName(), String.valueOf(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        send(url, builder.build(), responseClass, listener);
    }

    /**
     * Posts a body the caller has built, such as a multipart form with image files.
     */
    public <T extends BaseResponse> void uploadimg(String url, RequestBody body, Class<T> responseClass, OnOkHttpListener<T> listener) {
        send(url, body, responseClass, listener);
    }

    private <T extends BaseResponse> void send(final String url, RequestBody body, final Class<T> responseClass, final OnOkHttpListener<T> listener) {
        Request request = new Request.Builder().url(System.getProperty("dratevio.baseUrl", BASE_URL) + url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(url, null, "网络连接失败，请稍后重试", responseClass, listener);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                deliver(url, response.body().string(), "服务器返回数据异常", responseClass, listener);
            }
        });
    }

    /**
     * Parses the answer (null when the request failed) and calls the listener on the main thread.
     * An answer that does not parse becomes msg "0" with errMsg set to error.
     */
    private <T extends BaseResponse> void deliver(String url, String json, String error, Class<T> responseClass, final OnOkHttpListener<T> listener) {
        T res = JsonUtil.getObj(json, responseClass);
        if (res == null) {
            try {
                res = responseClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            res.setMsg("0");
            res.setErrMsg(error);
        }
        res.setUrl(url);
        final T answer = res;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onOkResponse(answer);
            }
        });
    }
}
