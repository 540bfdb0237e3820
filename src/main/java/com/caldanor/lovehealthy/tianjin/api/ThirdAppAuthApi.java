/*
 * Declares Retrofit endpoints for third-party app authorisation: turning the current session into
 * a code for an appId, checking, listing, cancelling and acknowledging grants. Each call targets a
 * fixed absolute address and returns an RxJava Observable of BaseResult, so nothing is sent until
 * a caller subscribes. Cancelling uses a GET with appId in the query, while acknowledging posts a
 * caller-built body.
 */
package com.caldanor.lovehealthy.tianjin.api;

import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.ThirdAppAuthBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ThirdAppAuthApi {
	
	/**
	 * 根据appId给第三方换取授权码code
	 */
	@GET("https://api.example/api/v2/user/oauth2/token2code")
	Observable<BaseResult<String>> token2Code(@Query("appId") String appId);
	
	/**
	 * 判断用户对某个第三方授权情况
	 */
	@GET("https://api.example/api/v2/user/oauth2/have")
	Observable<BaseResult<ThirdAppAuthBean>> checkAuth(@Query("appId") String appId);
	
	/**
	 * 获取用户授权列表
	 */
	@GET("https://api.example/api/v2/user/oauth2/list")
	Observable<BaseResult<List<ThirdAppAuthBean>>> listAuthorizedApps();
	
	/**
	 * 取消对某个第三方授权
	 */
	@GET("https://api.example/api/v2/user/oauth2/cancel")
	Observable<BaseResult<Boolean>> cancelAuth(@Query("appId") String appId);
	
	/**
	 * 用户给某个第三方授权
	 */
	@POST("https://api.example/api/v2/user/oauth2/ack")
	Observable<BaseResult<Boolean>> ackAuth(@Body RequestBody body);
}
