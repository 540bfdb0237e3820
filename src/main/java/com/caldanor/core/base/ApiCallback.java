/*
 * Adapts the RxJava Observer callbacks to a success/failure pair for subclasses. Every error is
 * first mapped to an ApiException that carries a numeric code and a message for the user.
 */
package com.caldanor.core.base;

import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer for the Retrofit calls: each value goes to onSuccess, any failure to
 * onError(ApiException). Some callers name the failure hook onFailure; onError hands on to it.
 */
public abstract class ApiCallback<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException passes through unchanged, so its own code and message survive. Any other
        // throwable is classified by toApiException.
        onError(e instanceof ApiException ? (ApiException) e : toApiException(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public void onError(ApiException e) {
        onFailure(e);
    }

    public void onFailure(ApiException e) {
    }

    /**
     * The checks run in order and the first match wins. SocketTimeoutException and SSLException
     * are both IOExceptions, so they must be tested before the IOException case, or they would be
     * reported as plain network errors. For example, an HttpException with status 404 becomes code
     * 404, with the status also in the message.
     */
    private static ApiException toApiException(Throwable e) {
        if (e instanceof HttpException) {
            int status = ((HttpException) e).code();
            return new ApiException(status, "网络错误(" + status + ")", e);
        }
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ApiException(ApiException.PARSE_ERROR, "数据解析错误", e);
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(ApiException.TIMEOUT_ERROR, "连接超时，请稍后重试", e);
        }
        if (e instanceof SSLException) {
            return new ApiException(ApiException.SSL_ERROR, "证书验证失败", e);
        }
        if (e instanceof IOException) {
            return new ApiException(ApiException.NETWORK_ERROR, "网络连接失败，请检查网络", e);
        }
        return new ApiException(ApiException.UNKNOWN, "未知错误", e);
    }
}
