/* Stand-in for OkGo's Request (com.lzy.okgo.request.base): collects params, runs the call on OkHttp's dispatcher. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {

    /**
     * A bare OkHttp client with its default settings, whereas the library sends through the client
     * set up with OkGo.getInstance().
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, Object value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    protected abstract okhttp3.Request build();

    public void execute(final Callback<T> callback) {
        CLIENT.newCall(build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e.getMessage(), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    deliver(callback, response.body().string(), response.message(), response.isSuccessful());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    // Callbacks run on the main thread; non-2xx answers and IO failures go to onError.
    @SuppressWarnings("unchecked")
    private void deliver(final Callback<T> callback, String body, String message, final boolean ok) {
        // The raw body string is passed for any T, while the library converts the body through the
        // callback's convertResponse.
        final Response<T> response = new Response<>((T) body, message);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
        });
    }
}
