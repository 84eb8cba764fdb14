/*
 * Base RxJava subscriber whose progress and failures are reported to an IView. Subclasses supply
 * onNext. onStart tells the view loading has begun, and onComplete tells it loading is done.
 * onError maps the exception to an ApiError, logs the raw exception, shows the error, then calls
 * onComplete so the view also reaches its finished state on failure. With a null view, nothing is
 * shown and errors are not logged.
 */
package com.bradatra.bradatra.base.http;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.bradatra.bradatra.common.base.Log;
import com.bradatra.bradatra.common.contract.IView;
import com.bradatra.bradatra.common.utils.ApiError;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {
    private IView mView;
    private String mErrorMsg;

    protected CommonSubscriber(IView view) {
        mView = view;
    }

    protected CommonSubscriber(IView view, String errorMsg) {
        mView = view;
        mErrorMsg = errorMsg;
    }

    @Override
    protected void onStart() {
        // super.onStart must run; ResourceSubscriber's version requests Long.MAX_VALUE items, and
        // without that request no values would arrive.
        super.onStart();
        if (mView != null) {
            mView.onShowStart();
        }
    }

    @Override
    public void onComplete() {
        if (mView != null) {
            mView.onShowCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        // With no view there is nowhere to show the error, so the method returns before logging.
        if (mView == null) {
            return;
        }
        ApiError apiError = null;
        // An ApiError raised upstream keeps its own code and message. Other types are matched in
        // order: a SocketTimeoutException, for example, becomes SOCKET_TIME_OUT with a timeout
        // message.
        if (e instanceof ApiError) {
            apiError = (ApiError) e;
        } else if (e instanceof SocketTimeoutException) {          //请求超时
            apiError = new ApiError(ApiError.SOCKET_TIME_OUT, "连接超时");
        } else if (e instanceof MalformedJsonException || e instanceof JsonSyntaxException) {  //解析数据失败
            apiError = new ApiError(ApiError.MALFORMED_JSON, "解析错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {  //网络连接失败
            apiError = new ApiError(ApiError.CONNECT_ERROR, "网络连接错误");
        } else if (e instanceof HttpException) {  //请求失败
            apiError = new ApiError(ApiError.HTTP_ERROE, "数据加载失败，请稍后重试");
        } else {                                                   //未知错误
            apiError = new ApiError(ApiError.UNKNOW, "未知错误");
        }
        Log.e(e.toString());
        mView.onShowError(apiError);
        // Reactive Streams sends no onComplete after onError, so it is called here to let the view
        // leave its loading state.
        onComplete();
    }
}
