/*
 * Declares the Retrofit endpoints the app calls. Each one returns an RxJava Observable that sends
 * its HTTP request only once subscribed, and the caller picks the threads, as
 * BaseFragment.checkRealAuth does with the io scheduler and the main thread. Methods with an
 * absolute address in their annotation ignore the Retrofit base URL. Methods taking an @Url
 * parameter get their whole address from the caller, so one signature can reach different servers.
 * Request bodies arrive as prebuilt okhttp RequestBody objects, so callers decide the encoding.
 * Responses are parsed either into a BaseResult wrapper or straight into a bean type.
 */
package com.caldanor.lovehealthy.tianjin.api;

import com.caldanor.lovehealthy.tianjin.bean.AccountBean;
import com.caldanor.lovehealthy.tianjin.bean.AgreementBean;
import com.caldanor.lovehealthy.tianjin.bean.AuthInfoBean;
import com.caldanor.lovehealthy.tianjin.bean.AuthenticationBean;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.CaptureVerifyBean;
import com.caldanor.lovehealthy.tianjin.bean.CodeBean;
import com.caldanor.lovehealthy.tianjin.bean.CustomResultBean;
import com.caldanor.lovehealthy.tianjin.bean.DashBean;
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean;
import com.caldanor.lovehealthy.tianjin.bean.FamilyMemberListBean;
import com.caldanor.lovehealthy.tianjin.bean.HomeFragmentData;
import com.caldanor.lovehealthy.tianjin.bean.LoginBean;
import com.caldanor.lovehealthy.tianjin.bean.LoginEntityBean;
import com.caldanor.lovehealthy.tianjin.bean.NationBean;
import com.caldanor.lovehealthy.tianjin.bean.NationListBean;
import com.caldanor.lovehealthy.tianjin.bean.NucleicCheckInfo;
import com.caldanor.lovehealthy.tianjin.bean.NucleicCheckListBean;
import com.caldanor.lovehealthy.tianjin.bean.PopUpBean;
import com.caldanor.lovehealthy.tianjin.bean.ProticolBean;
import com.caldanor.lovehealthy.tianjin.bean.RecordArchiveBean;
import com.caldanor.lovehealthy.tianjin.bean.RecordIdVerifyBean;
import com.caldanor.lovehealthy.tianjin.bean.RelationshipBean;
import com.caldanor.lovehealthy.tianjin.bean.ResetHealthPwdBean;
import com.caldanor.lovehealthy.tianjin.bean.ResponseBean;
import com.caldanor.lovehealthy.tianjin.bean.SearchResultBean;
import com.caldanor.lovehealthy.tianjin.bean.TJCodeBean;
import com.caldanor.lovehealthy.tianjin.bean.ThrdCodeBean;
import com.caldanor.lovehealthy.tianjin.bean.TokenAuthBean;
import com.caldanor.lovehealthy.tianjin.bean.UnbindFamilyMemberBean;
import com.caldanor.lovehealthy.tianjin.bean.UploadPicBean;
import com.caldanor.lovehealthy.tianjin.bean.UserInfoBean;
import com.caldanor.lovehealthy.tianjin.bean.VerifyCodeBean;
import com.caldanor.lovehealthy.tianjin.bean.VersionBean;
import com.caldanor.lovehealthy.tianjin.bean.WebviewCodeBean;
import com.caldanor.lovehealthy.tianjin.bean.changePhoneBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HealthApi {

	/**
	 * Returns a CaptureVerifyBean for a jigsaw captcha, with the mob value sent as a query
	 * parameter.
	 */
	@GET("https://api.example/api/v2/user/capture/jigsaw/create")
	Observable<BaseResult<CaptureVerifyBean>> createCaptchaJigsaw(@Query("mob") String mob);

	/**
	 * Sends mob, cid, ofx and typ as four separate query parameters, and Retrofit leaves out any
	 * that are passed as null instead of sending an empty value.
	 */
	@GET("https://api.example/sso_login/api/v2/user/quick/4sms/jigsaw")
	Observable<BaseResult<CodeBean>> requestSlideVerify(@Query("mob") String mobile, @Query("cid") String cid, @Query("ofx") String ofx, @Query("typ") String typ);

	/**
	 * 用户登录
	 */
	@POST("https://api.example/sso_login/api/v1/user/password/login")
	Observable<LoginBean> loginWithPassword(@Body RequestBody body);

	/**
	 * Retrofit substitutes functionId into the path segment and URL-encodes it.
	 * BaseFragment.checkRealAuth passes "realAuth" and shows a tips dialog when the result item is
	 * false.
	 */
	@GET("https://api.example/api/v2/channel/open-status/function/{functionId}")
	Observable<BaseResult<Boolean>> checkFunctionOpen(@Path("functionId") String functionId);
	
	/**
	 * The new image path travels as a query parameter on a GET, so the value is placed in the URL
	 * rather than in a body.
	 */
	@GET("https://api.example/api/v2/counseling/inquiry/update/user/imagepath")
	Observable<BaseResult<String>> updateUserImagePath(@Query("imagepath") String path);

	/**
	 * 投诉建议
	 */
	@Multipart
	@POST("https://api.example/user_service/api/v1/feedback/add")
	Observable<ResponseBean> submitFeedback(@Query("content") String content,
											@Query("edition") String edition,
											@Query("feedBackType") String[] feedBackType,
											@Query("number") String number,
											@Query("userId") String userId,
											@Query("tel") String tel,
											@Part List<MultipartBody.Part> list);

	/**
	 * 手机号登录操作
	 */
	@POST
	Observable<LoginBean> postLogin(@Url String url, @Body RequestBody body);

	/**
	 * 实名认证操作
	 */
	@POST
	Observable<AuthenticationBean> postAuthentication(@Url String url, @Body RequestBody body);

	/**
	 * 更新用户信息
	 */
	@POST("https://api.example/user_service/api/v2/user/update")
	Observable<UserInfoBean> updateUserInfo(@Body RequestBody body);

	/**
	 *验证码操作
	 */
	@GET
	Observable<VerifyCodeBean> verifyCode(@Url String url, @Query("mobile") String mobile, @Query("code") String code);

	/**
	 *验证码操作
	 */
	@GET
	Observable<CodeBean> fetchCode(@Url String url);

	@GET
	Observable<BaseResult<Boolean>> verifyByMot(@Url String url, @Query("mot") String mot);

	/**
	 * No parameters are added here, so any query string the endpoint needs must already be part of
	 * the url argument, as in fetchNation and fetchNationList below.
	 */
	@GET
	Observable<LoginEntityBean> fetchLoginEntity(@Url String url);


	@GET
	Observable<NationBean> fetchNation(@Url String url);

	@GET
	Observable<NationListBean> fetchNationList(@Url String url);


	/**
	 * cityCode is appended after whatever query string the caller's url already carries.
	 */
	@GET
	Observable<HomeFragmentData> fetchHomeData(@Url String url, @Query("cityCode") String cityCode);


	/**
	 * 桌面入口接口
	 */
	@GET
	Observable<DashBean> fetchDash(@Url String url);


	/**
	 * 获取版本号
	 */
	@GET
	Observable<VersionBean> fetchVersion(@Url String url);

	/**
	 * The address comes entirely from the caller, and the response is read as a BaseResult whose
	 * item is a plain String.
	 */
	@GET
	Observable<BaseResult<String>> fetchText(@Url String url);

	/**
	 * 授权协议
	 */
	@GET
	Observable<AgreementBean> fetchAgreement(@Url String url);

	@GET
	Observable<AuthInfoBean> fetchAuthInfo(@Url String url);

	/**
	 * 更换手机号
	 */
	@POST
	Observable<changePhoneBean> changePhone(@Url String url, @Body RequestBody body);

	/**
	 * Takes no arguments and always calls the same absolute address, independent of the Retrofit
	 * base URL.
	 */
	@GET("https://api.example/oss_service/version/version/code")
	Observable<BaseResult<WebviewCodeBean>> fetchWebviewCode();

	/**
	 * 上报结果接口
	 */
	@POST
	Observable<BaseResult<Boolean>> postOperation(@Url String url, @Body RequestBody body);

	/**
	 * A GET form of login that returns the same LoginBean type as postLogin, with all of its
	 * inputs carried in the caller's url.
	 */
	@GET
	Observable<LoginBean> fetchLogin(@Url String url);

	/**
	 * 解绑家庭成员
	 */
	@GET
	Observable<UnbindFamilyMemberBean> unbindFamilyMember(@Url String url);

	/**
	 * 握手获取用户信息
	 */
	@GET
	Observable<TJCodeBean> fetchTjCode(@Url String url, @Header("token") String token);

	/**
	 * 握手获取用户信息
	 */
	@GET
	Observable<ThrdCodeBean> fetchTjCodeByApp(@Url String url, @Query("appId") String appId, @Query("exchangeToken") String token);

	@GET
	Observable<FamilyMemberListBean> fetchFamilyMembers(@Url String url);

	/**
	 * Posts a caller-built body and reads back a BaseResult whose item is a Boolean.
	 */
	@POST("https://api.example/api/v2/analysis-tool/module/hits")
	Observable<BaseResult<Boolean>> reportModuleHits(@Body RequestBody requestBody);

	@GET
	Observable<BaseResult<Boolean>> checkStatus(@Url String url);

	/**
	 * A POST sent with no parameters and no body, whose result item is a list of strings.
	 */
	@POST("https://api.example/api/v2/channel/get/hospital")
	Observable<BaseResult<List<String>>> getHospitalList();

	/**
	 * The fixed id query written in the annotation stays in place, and resolution is appended
	 * after it.
	 */
	@GET("https://api.example/api/v2/channel/openpage?id=1")
	Observable<BaseResult<String>> openPage(@Query("resolution") String resolution);

	/**
	 * 生成亲情账号
	 */
	@GET("https://api.example/user_service/api/v1/relation/generate/code")
	Observable<BaseResult<List<RelationshipBean>>> generateRelationCode();

	/**
	 *身份证验证操作
	 */
	@POST
	Observable<AuthenticationBean> postIdentity(@Url String url, @Body RequestBody body);

	/**
	 * 更新密碼接口
	 */
	@POST("https://api.example/user_service/api/v1/account/password/setPwd")
	Observable<BaseResult<AccountBean>> setPassword(@Body RequestBody body);

	/**
	 * 重置密碼接口
	 */
	@POST("https://api.example/user_service/api/v1/account/password/reset/mobile/code")
	Observable<BaseResult<AccountBean>> resetPasswordByMobileCode(@Query("code")String code, @Body RequestBody body);

	/**
	 * 重置健康卡密碼接口
	 */
	@POST
	Observable<BaseResult<ResetHealthPwdBean>> resetHealthPwd(@Url String url, @Body RequestBody body);

	/**
	 * 全局搜索接口pageNum pageSize searchWord
 	 */
	@GET("https://api.example/api/v2/channel/search")
	Observable<BaseResult<SearchResultBean>> searchChannel(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("searchWord") String searchWord);

	/**
	 * name is sent as a URL query parameter even though this is a POST.
	 */
	@POST("https://api.example/api/v2/channel/get/protocol/text")
	Observable<BaseResult<ProticolBean>> getProtocolText(@Query("name") String name);
	/*
	自定义页面接口
	 */

	@POST
	Observable<CustomResultBean> postCustomResult(@Url String viewArgs, @Body RequestBody body);


	@GET
	Observable<BaseResult<Boolean>> queryFlag(@Url String viewArgs);

	/**
	 * Caller-supplied address, and the item is read back as a raw String.
	 */
	@GET
	Observable<BaseResult<String>> fetchContent(@Url String viewArgs);


	/**
	 * Sends no filter parameters; the organ list comes wrapped in a BaseResult.
	 */
	@GET("https://api.example/api/v2/nat/organs")
	Observable<BaseResult<List<NucleicCheckListBean>>> getNucleicCheckOrgans();

	@GET("https://api.example/oss_service/pop-up/list")
	Observable<BaseResult<List<PopUpBean>>> getPopUpList(@Query("rid") String rid);

	/**
	 * The Java parameter is named id but goes out under the query key rid, the same as in
	 * getRecordArchive.
	 */
	@GET("https://api.example/api/v2/nat/test/record")
	Observable<BaseResult<NucleicCheckInfo>> getNucleicTestRecord(@Query("rid") String id);

	/**
	 * Posts a caller-built body, and the response wraps a RecordIdVerifyBean.
	 */
	@POST("https://api.example/api/v2/user/record/lnm/verify")
	Observable<BaseResult<RecordIdVerifyBean>> verifyRecordId(@Body RequestBody body);

	@GET("https://api.example/api/v2/user/record/archive")
	Observable<BaseResult<RecordArchiveBean>> getRecordArchive(@Query("rid") String id);

	@GET("https://api.example/api/v2/channel/tjtop")
	Observable<BaseResult<List<String>>> getTopHospitals();
	/**
	 * 文件upload上传
	 * @param file 文件
	 * @return UploadPicBean
	 */
	@Multipart
	@POST("https://api.example/file_service/api/v1/file/upload")
	Observable<UploadPicBean> uploadPic(@Part MultipartBody.Part file);

	/**
	 * Takes no arguments, and the response is a bare FamilyInfoBean rather than a BaseResult.
	 */
	@GET("https://api.example/user_service/api/v1/relation/list-crypt")
	Observable<FamilyInfoBean> getFamilyInfo();

	/*
	刷新token
	 */
	@GET("https://api.example/sso_login/api/v1/token/refresh/{token}")
	Observable<TokenAuthBean> refreshToken(@Path("token") String token);


}
