/*
 * Request callback contract extending BaseCallback with hooks for start, progress, success, cached
 * success, error and finish; success, cache and error hooks receive an HttpResult.
 */
package android.support.v7.widget.request;

import android.support.v7.widget.callback.BaseCallback;
import android.support.v7.widget.http.HttpResult;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

/**
 * 描    述: 对{@link BaseCallback}扩展的请求回调
 */

 public interface Callback<T> extends BaseCallback<T> {
    void onSuccess(HttpResult<T> tHttpResult) ;

    void onProgress(Progress progress);

    void onStart(Request<T, ? extends Request> request);

    void onError(HttpResult<T> tHttpResult);

    void onCacheSuccess(HttpResult<T> tHttpResult);

    void onFinish();
}
