/*
 * Hosts an H5 page in a bridge-enabled WebView and gives that page native services through named
 * bridge handlers. handleIntentExtras fills the url, title, flags and app code that the rest of
 * the class reads; getLayoutId, for example, only picks the immersive layout if the immersive
 * extra was already read. initView then calls initWebView, which configures the WebView, registers
 * every handler and finally either checks third-party authorisation or calls loadWebPage. Most
 * user-data handlers fetch the family relation list through Retrofit on the io scheduler and
 * answer the page's CallBackFunction with JSON on the main thread. Storage and camera requests
 * park their state, resume in onPermissionsGranted, and file-chooser and scan results return to
 * the page through onActivityResult.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.event.Event;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.util.AppStorage;
import com.caldanor.core.util.CoordinateConverter;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.ImageUtil;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.ScreenUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.api.ThirdAppAuthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.FamilyBindBean;
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean;
import com.caldanor.lovehealthy.tianjin.bean.FamilyMemberListBean;
import com.caldanor.lovehealthy.tianjin.bean.ThirdAppAuthBean;
import com.caldanor.lovehealthy.tianjin.bean.ThrdCodeBean;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.BottomSelectDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.ThirdPartyAuthFragment;
import com.caldanor.lovehealthy.tianjin.ui.view.ActionSheetPopup;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.util.ConfirmDialogHelper;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.tianjin.util.VersionUtil;
import com.caldanor.lovehealthy.tianjin.webview.fullscreen.FullscreenCallback;
import com.caldanor.lovehealthy.tianjin.webview.fullscreen.FullscreenHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionCallback so that the requestPermissions calls made by the scan and download
 * handlers report back to onPermissionsGranted, onPermissionsDenied and onPermissionDialogResult
 * in this class.
 */
public class WebBrowserActivity extends BaseActivity implements QuickActivity.PermissionCallback {

    /**
     * The bridge WebView that every handler and client below is attached to; onDestroy destroys it
     * and sets the field to null.
     */
    @BindView(R.id.bw_bridgewebview)
    BridgeWebView bridgeWebView;
    @BindView(R.id.ib_back)
    ImageButton ib_back;
    @BindView(R.id.ib_close)
    ImageButton ib_close;
    @BindView(R.id.tv_webtitle)
    TextView tv_webtitle;
    /**
     * Container of the native title bar; updateTitleBar shows it only when showTopTitle is "1".
     */
    @BindView(R.id.rl_web)
    RelativeLayout rl_web;
    /**
     * Feedback entry, hidden by default; initView makes it visible only for two specific appCode
     * values, and tapping it opens FeedbackActivity.
     */
    @BindView(R.id.tv_feed)
    TextView tv_feed;
    /**
     * Single-Uri upload callback, consumed by the request-code 5173 branch of onActivityResult,
     * which delivers one result to it and then clears it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Request code passed to startActivityForResult by onShowFileChooser; onActivityResult matches
     * it with the literal 5174, so the two values must stay equal or chooser results are never
     * delivered.
     */
    private final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;
    /**
     * Pending callback of the current file chooser; at most one is held at a time, and it is
     * cleared once it has been answered so that the next chooser can store its own.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    //获取到的标题
    private String title;
    //页面url
    private String url;
    //是否显示标题
    private String showTopTitle;
    /**
     * Only the value "1" makes loadWebPage show the loading dialog; the dialog is then dismissed
     * on progress 100, on onPageFinished or on onReceivedError, whichever comes first.
     */
    private String loadingFlag;

    /**
     * Read by getLayoutId: only "1" selects the immersive layout, and any other value, including
     * null or the empty string that openWebView passes, gives the normal layout.
     */
    private String immersive;//是否全屏
    /**
     * Only the value "1", together with checkRealLogin() returning true, sends loadWebPage through
     * loadAuthorizedUrl instead of loading the URL directly.
     */
    private String flag;//是否需要登录验证
    /**
     * Copied from the "userid" preference in initView; getUser and getUserSecret return this field
     * as "userId", not the value they read again inside their loops.
     */
    String userId;
    /**
     * Controls whether the feedback entry is shown, is sent with the module hit report, is passed
     * to loadThirdAppAuth and, when non-empty, lets loadWebPage consider the code exchange.
     */
    private String appCode;
    /**
     * resultMap and statusMap are shared by getLoginStatus and getAuthStatus; each reply clears
     * both maps and refills them, so they only ever hold the most recent reply.
     */
    Map resultMap = new HashMap();
    Map statusMap = new HashMap();
    /**
     * serializeNulls keeps keys whose value is null in the JSON, so the owner fields in the
     * user-detail replies and the "code" key in a failed getThredCode reply reach the page as
     * explicit nulls instead of disappearing.
     */
    Gson gson = new Gson().newBuilder().serializeNulls().create();
    /**
     * Holds the bind list most recently built by getBindList or getBindListSecret; each successful
     * call replaces it.
     */
    FamilyBindBean familyBindBean;
    /**
     * The URL exactly as it came in the extras, before loadAuthorizedUrl appends a code to url;
     * event 1007 reloads from this value.
     */
    String baseUrl;
    /**
     * Holds the whole JSON string the page sent to the downloadFile handler, not just a URL, until
     * the storage permission is granted and downloadFile parses it.
     */
    private String pendingDownloadUrl;
    /**
     * Filled from the isNeedThirdAuth extra (default false); at the end of initWebView it chooses
     * between loadThirdAppAuth and loadWebPage.
     */
    private boolean needThirdAuth = false;
    /**
     * Default coordinates returned to the page when location permission is denied;
     * onPermissionsDenied passes them through gcj02ToBd09, so they are treated as GCJ-02 values.
     */
    private double latitude = 39.187325; // 纬度
    private double longitude = 117.151718; // 经度
    /**
     * Passed to ActionSheetPopup to decide which navigation choices it offers; setParameter sets
     * both to true before building the popup.
     */
    private boolean hasBaiduMap = false;
    private boolean hasGaodeMap = false;
    /**
     * Page callback answered with the default coordinates when location permission is denied; it
     * is cleared right after, so it is answered at most once.
     */
    private CallBackFunction locationCallback;
    /**
     * Created in initWebView before the chrome client is set, so onShowCustomView and
     * onHideCustomView find it non-null when forwarding full-screen video views.
     */
    private FullscreenCallback customViewHelper;

    /**
     * Posts a module hit report with the item id and name; both outcomes are ignored, so a failed
     * report never affects the page. initView calls it with appCode and title, and org.json's put
     * drops a key whose value is null, so a missing title sends a body without moduleItemName.
     */
    private void submitModuleItem(String moduleItemId, String moduleItemName) {
        RetrofitManager.getInstance()
                .create(context, HealthApi.class)
                .reportModuleHits(buildModuleItemBody(moduleItemId, moduleItemName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<Boolean>>() {
                    @Override
                    public void onError(ApiException ex) {
                        // ignore in activity
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean> bean) {
                        // no-op
                    }
                });
    }

    /**
     * Asks the server whether appCode is granted. With code 0 and a granted item the page loads at
     * once; with code 0 and no grant, ThirdPartyAuthFragment is added into R.id.container; any
     * other code or a network error shows a toast and closes the activity.
     */
    private void loadThirdAppAuth(String appCode) {
        RetrofitManager.getInstance().create(this, ThirdAppAuthApi.class)
                .checkAuth(appCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<ThirdAppAuthBean>>() {
                    @Override
                    public void onError(ApiException ex) {
                        // The reply can arrive after the user has already left; the isFinishing
                        // check stops a toast and a second finish() on a closing activity.
                        if (isFinishing()) return;
                        ToastUtil.showStatusToast("获取三方授权信息失败", false);
                        finish();
                    }

                    @Override
                    public void onSuccess(BaseResult<ThirdAppAuthBean> response) {
                        if (isFinishing()) return;
                        if (response != null && response.getCode() == 0) {
                            ThirdAppAuthBean appAuth = response.getItem();
                            if (appAuth.isGranted()) {
                                loadWebPage();
                            } else {
                                // The field appCode is named explicitly because the method
                                // parameter has the same name; together with the current title it
                                // identifies the app to the authorisation fragment built from this
                                // bean.
                                appAuth.setId(WebBrowserActivity.this.appCode);
                                appAuth.setName(title);
                                FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(),
                                        ThirdPartyAuthFragment.newInstance(appAuth), false);
                            }
                        } else {
                            ToastUtil.showStatusToast("获取三方授权信息失败", false);
                            finish();
                        }
                    }
                });
    }


    private void downloadFile(String jsonString) throws IOException {
        Map map1 = gson.fromJson(jsonString, Map.class);
        String imageUrl = map1.get("url").toString();
        String mimeTypeStr = map1.get("type").toString();
        String filename = map1.get("title").toString();
        Uri uri = Uri.parse(imageUrl);
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            uri = Uri.parse("http://" + imageUrl);
        }

        if (TextUtils.isEmpty(mimeTypeStr)) {
            mimeTypeStr = "*/*";
        }

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType(mimeTypeStr);
        String token = "";
        // Token priority: an explicit "token" in the JSON first, otherwise the stored h_token only
        // when CommonUtil.isOwnPage accepts the URL, otherwise an empty string; the header is
        // added in every case.
        if (map1.containsKey("token")) {
            token = map1.get("token").toString();
        } else if (CommonUtil.isOwnPage(uri.toString())) {
            token = PrefsUtil.getDefault("h_token", "").toString();
        }
        request.addRequestHeader("token", token);

        request.setDescription("下载文件中...");
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The extension comes from the MIME type, so "image/png" turns title "scan" into
        // "scan.png"; the existence check and the download destination both use this final name,
        // so a repeated request with the same title and type finds the earlier file.
        String formatType = mimeTypeMap.getExtensionFromMimeType(mimeTypeStr);
        if (!TextUtils.isEmpty(formatType)) {
            filename = filename + "." + formatType;
        }
        request.setTitle(filename);

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        File file = AppStorage.getDownloadFile(filename, context);
        // The existing file is opened through a content URI from ImageUtil with the requested MIME
        // type; if no URI can be made, only the log line is written.
        if (file.exists()) {
            Uri uri2 = ImageUtil.getFileUri(this, file);
            Logger.logInfo(TAG, "UriForDownloadedFile:" + uri2);
            if (uri2 != null) {
                ImageUtil.openFile(this, uri2, mimeTypeStr);
            }
        } else {
            // Without a network connection nothing is enqueued and only the no-network toast
            // appears.
            if (CaldanorNetUtil.isNetworkAvailable(this)) {
                Environment.getExternalStorageDirectory().mkdir();
                // The destination is the app-specific external files directory under Downloads, in
                // an "ihealthy" subfolder, using the same file name the existence check used.
                request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
                        "ihealthy" + File.separator + filename);
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);//添加一个下载任务
                Toast.makeText(getApplicationContext(), "正在下载文件", Toast.LENGTH_LONG).show();
            } else {
                ToastUtil.showToastRes(R.string.no_network);
            }
        }

    }

    /**
     * Builds the JSON request body for submitModuleItem; if put throws, the body is still created
     * from whatever keys were added before the exception.
     */
    private RequestBody buildModuleItemBody(String moduleItemId, String moduleItemName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleItemId", moduleItemId);
            jsonObject.put("moduleItemName", moduleItemName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }


    /**
     * Configures the WebView, attaches the chrome and web clients, registers every bridge handler
     * and only then starts loading, so handlers the page calls at start-up are already registered.
     */
    private void initWebView() {
        bridgeWebView.getSettings().setAllowFileAccess(true);

        WebSettings webSettings = bridgeWebView.getSettings();
        // Appends a suffix to the default user agent carrying the app version, an app id and the
        // status-bar height exactly as ImmersionBar reports it; the getStatusBarHeight handler
        // gives the same height converted with pxToDp instead.
        String ua = " iHealth/" + VersionUtil.getVersionName(this) + " AppId/YOUR_APP_ID BarHeight/" + ImmersionBar.getStatusBarHeight(this);
        String oldUA = webSettings.getUserAgentString();
        String newUA = oldUA + ua;
        webSettings.setUserAgentString(newUA);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        bridgeWebView.requestFocus();
        // Receives bridge messages that the page sends without naming one of the handlers
        // registered below.
        bridgeWebView.setDefaultHandler(new DefaultHandler());

        // Exposes ShareJsInterface to page scripts as window.android, separately from the bridge
        // handlers.
        bridgeWebView.addJavascriptInterface(new ShareJsInterface(this), "android");
        // For any of the three image hit types, opens a bottom sheet holding the image URL. The
        // listener returns false in every case, so the WebView's own long-press handling still
        // runs.
        bridgeWebView.setOnLongClickListener((v) -> {
            WebView.HitTestResult hitTestResult = bridgeWebView.getHitTestResult();
            if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                    hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE ||
                    hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String jsurl = hitTestResult.getExtra();
                // An image hit with no URL can't be offered in the sheet, so a failure toast is
                // shown instead.
                if (StringUtil.isEmpty(jsurl)) {
                    ToastUtil.showStatusToast("识别失败", false);
                    return false;
                }
                BottomSelectDialogFragment.Builder builder = BottomSelectDialogFragment.newBuilder(1);
                builder.setImageUrl(jsurl);
                builder.build().showDialog(this);
            }
            return false;
        });
        
        customViewHelper = new FullscreenHelper(this, bridgeWebView);
        bridgeWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // ignore webview console output
            }

            // Returning true marks console messages as handled, so the WebView does not log page
            // console output itself.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }

            @Override
            public void onHideCustomView() {
                if (customViewHelper != null) {
                    customViewHelper.hideCustomView();
                }
            }

            @Override
            public void onProgressChanged(WebView view, final int progress) {
                // The loading dialog is also dismissed in onPageFinished and onReceivedError, so
                // it closes even when one of these callbacks doesn't arrive.
                if (progress >= 100) {
                    LoadingDialogUtil.dismissLoadingDialog();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (customViewHelper != null) {
                    customViewHelper.showCustomView(view, callback);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (uploadMessageArray != null) {
                    // A stored callback that was never answered would leave that earlier chooser
                    // request open, so it is answered with null before the new callback replaces
                    // it.
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
                uploadMessageArray = filePathCallback;

                // The chooser intent comes from the page's file input parameters, such as its
                // accepted types.
                Intent intent = fileChooserParams.createIntent();

                try {
                    startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                } catch (ActivityNotFoundException e) {
                    // Returning false tells the WebView that no chooser was shown; the callback is
                    // cleared first so onActivityResult never answers it later.
                    uploadMessageArray = null;
                    // ignore: file picker not available
                    return false;
                }
                return true;
            }
        });

        //5.0以上开放混合内容加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources, with the WebView
            // deciding which types are allowed.
            int mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
            bridgeWebView.getSettings().setMixedContentMode(mixedContentMode);
        }
        // Extends BridgeWebViewClient and calls super for http, https and bridge URLs, so the
        // bridge's message handling keeps working.
        bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LoadingDialogUtil.dismissLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView1, String s) {
                try {
                    // tel links open the dialer with the number filled in and do not place the
                    // call; the URL is not loaded in the WebView.
                    if (s.startsWith("tel://") || s.startsWith("tel:")) {
                        Intent intent = new Intent("android.intent.action.DIAL");
                        intent.setData(Uri.parse(s));
                        WebBrowserActivity.this.context.startActivity(intent);
                    } else if (s.startsWith("http://") || s.startsWith("https://") || s.startsWith("yy://")) {
                        return super.shouldOverrideUrlLoading(webView1, s);
                    } else {
                        // Any other scheme is passed to another app via ACTION_VIEW; a failure
                        // such as no matching app is swallowed, and returning true keeps the
                        // WebView from trying to load the URL itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(s));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // ignore invalid url scheme
                }
                return true;
            }
        });
        bridgeWebView.registerHandler("getUser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Fetches the family relation list, finds the entry whose userId matches the
                // stored userid (ignoring case) and replies with ticket, mobile, userId, nickname
                // and account. On a network error only a toast is shown, and the page's callback
                // is not invoked.
                RetrofitManager.getInstance().create(WebBrowserActivity.this, HealthApi.class).fetchFamilyMembers("https://api.portal.example/user_service/api/v1/relation/list/")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<FamilyMemberListBean>() {
                            @Override
                            public void onError(ApiException e) {
                                ToastUtil.showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(FamilyMemberListBean bean) {
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                String name = "";
                                String mobile = "";
                                String userid = "";
                                if (bean != null) {
                                    if (bean.getItem() != null) {
                                        for (FamilyInfoBean.ItemBean bean_i : bean.getItem()) {
                                            userid = PrefsUtil.getDefault("userid", "").toString();
                                            if (userid.equalsIgnoreCase(bean_i.getUserId())) {
                                                name = bean_i.getRealName();
                                                mobile = bean_i.getMobile();
                                                break;
                                            }
                                        }
                                    }
                                }

                                Map map = new HashMap();
                                // The ticket is the stored h_token only when the page currently
                                // shown passes CommonUtil.isOwnPage; for any other page it is an
                                // empty string.
                                map.put("ticket", CommonUtil.isOwnPage(bridgeWebView.getUrl()) ? PrefsUtil.getDefault("h_token", "") : "");
                                map.put("mobile", mobile);
                                // Uses the activity field filled in initView, not the local userid
                                // read inside the loop above.
                                map.put("userId", userId);
                                map.put("nickname", name);
                                // The account is sent only when the stored ownuserid equals the
                                // stored userid; otherwise it is an empty string.
                                if ((PrefsUtil.getDefault("ownuserid", "")).equals(PrefsUtil.getDefault("userid", ""))) {
                                    map.put("account", PrefsUtil.getDefault("useraccount ", ""));
                                } else {
                                    map.put("account", "");
                                }
                                String data = gson.toJson(map);
                                function.onCallBack(data);
                            }
                        });
            }
        });

        bridgeWebView.registerHandler("getUserDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with the current user's name, mobile, id card and health card, plus the
                // owner's details when the stored userid differs from ownuserid. Example: userid
                // "u2" and ownuserid "u1" fill the plain fields from u2's entry and the owner
                // fields from u1's entry. Fields with no matching entry stay empty strings, and a
                // null bean or list sends no reply.
                RetrofitManager.getInstance().create(WebBrowserActivity.this, HealthApi.class).fetchFamilyMembers("https://api.portal.example/user_service/api/v1/relation/list/")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<FamilyMemberListBean>() {
                            @Override
                            public void onError(ApiException e) {
                                ToastUtil.showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(FamilyMemberListBean bean) {
                                Gson gson = new GsonBuilder().serializeNulls().create();

                                if (bean != null) {
                                    if (bean.getItem() != null) {
                                        String s_name, s_mobile, s_userId, s_id, s_healthCardId, s_owner_name, s_owner_mobile, s_owner_userId, s_owner_id, s_owner_healthCardId;
                                        String userId = PrefsUtil.getDefault("userid", "").toString();
                                        String owner_userId = PrefsUtil.getDefault("ownuserid", "").toString();
                                        s_name = s_mobile = s_userId = s_id = s_healthCardId = s_owner_name = s_owner_mobile = s_owner_userId = s_owner_id = s_owner_healthCardId = "";
                                        // The loop never breaks, so if several entries match, the
                                        // last match sets the fields.
                                        for (FamilyInfoBean.ItemBean bean_i : bean.getItem()) {
                                            if (userId.equals(owner_userId)) {
                                                if (userId.equalsIgnoreCase(bean_i.getUserId())) {
                                                    s_name = bean_i.getRealName();
                                                    s_mobile = bean_i.getMobile();
                                                    s_userId = userId;
                                                    s_id = bean_i.getIdCard();
                                                    s_healthCardId = bean_i.getHealthCardNo();
                                                }
                                            } else {
                                                if (userId.equalsIgnoreCase(bean_i.getUserId())) {
                                                    s_name = bean_i.getRealName();
                                                    s_mobile = bean_i.getMobile();
                                                    s_userId = userId;
                                                    s_id = bean_i.getIdCard();
                                                    s_healthCardId = bean_i.getHealthCardNo();
                                                }
                                                if (owner_userId.equalsIgnoreCase(bean_i.getUserId())) {
                                                    s_owner_name = bean_i.getRealName();
                                                    s_owner_mobile = bean_i.getMobile();
                                                    s_owner_userId = owner_userId;
                                                    s_owner_id = bean_i.getIdCard();
                                                    s_owner_healthCardId = bean_i.getHealthCardNo();
                                                }
                                            }
                                        }
                                        Map map = new HashMap();
                                        map.put("name", s_name);
                                        map.put("mobile", s_mobile);
                                        map.put("userId", s_userId);
                                        map.put("id", s_id);
                                        map.put("healthCardId", s_healthCardId);
                                        // When the two ids are equal, the owner keys are still
                                        // sent, with null values that serializeNulls keeps in the
                                        // JSON.
                                        if (!userId.equals(owner_userId)) {
                                            map.put("ownerName", s_owner_name);
                                            map.put("ownerMobile", s_owner_mobile);
                                            map.put("ownerId", s_owner_id);
                                            map.put("ownerHalthCardId", s_owner_healthCardId);
                                            map.put("ownerUserId", s_owner_userId);
                                        } else {
                                            map.put("ownerName", null);
                                            map.put("ownerMobile", null);
                                            map.put("ownerId", null);
                                            map.put("ownerHalthCardId", null);
                                            map.put("ownerUserId", null);
                                        }
                                        String data = gson.toJson(map);
                                        function.onCallBack(data);
                                    }
                                }
                            }
                        });
            }
        });

        bridgeWebView.registerHandler("getBindList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PrefsUtil.getDefault("ownuserid", "").toString();
                // Builds a bind list from every relation entry and replies with it as JSON; a
                // network error replies with an empty string after a toast, and a null bean or
                // list also replies with an empty string.
                RetrofitManager.getInstance().create(WebBrowserActivity.this, HealthApi.class).fetchFamilyMembers("https://api.portal.example/user_service/api/v1/relation/list/")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<FamilyMemberListBean>() {
                            @Override
                            public void onError(ApiException e) {
                                ToastUtil.showToast(e.getMessage());
                                function.onCallBack("");
                            }

                            @Override
                            public void onSuccess(FamilyMemberListBean bean) {
                                ArrayList<FamilyBindBean.ItemBean> items = new ArrayList<>();
                                String bindLists = "";
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                if (bean != null) {
                                    if (bean.getItem() != null) {
                                        for (FamilyInfoBean.ItemBean bean_i : bean.getItem()) {
                                            FamilyBindBean.ItemBean item = new FamilyBindBean.ItemBean();
                                            item.setGender(bean_i.getGender());
                                            item.setHealthCardNo(bean_i.getHealthCardNo());
                                            if ("01".equals(bean_i.getRcode())) {
                                                // Entries with rcode "01" have their userId replaced
                                                // by bindUserId on the response object itself,
                                                // before the current-user comparison and the copy
                                                // into the item below.
                                                bean_i.setUserId(bean_i.getBindUserId());
                                            }
                                            // currented is true only for the entry whose userId,
                                            // after the replacement above, equals the stored
                                            // userid ignoring case.
                                            if ((PrefsUtil.getDefault("userid", "")).toString().equalsIgnoreCase(bean_i.getUserId())) {
                                                item.setCurrented(true);//是否是本人
                                            } else {
                                                item.setCurrented(false);//是否是本人
                                            }
                                            item.setRelationId(bean_i.getId());
                                            item.setIdCard(bean_i.getIdCard());
                                            item.setMobile(bean_i.getMobile());
                                            item.setRealName(bean_i.getRealName());
                                            item.setRelationType(bean_i.getRdesc());
                                            item.setUserId(bean_i.getUserId());
                                            item.setAuthType(bean_i.getAuthType());
                                            items.add(item);
                                        }

                                        // The built bean is also kept in the familyBindBean field,
                                        // replacing any earlier list.
                                        familyBindBean = new FamilyBindBean();
                                        familyBindBean.setItems(items);
                                        bindLists = gson.toJson(familyBindBean);
                                    }
                                }
                                function.onCallBack(bindLists);
                            }
                        });
            }
        });

        bridgeWebView.registerHandler("getUserSecret", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Same reply shape as getUser, but the data comes from getFamilyInfo, the list is
                // read with getItems and the mobile with getMor; here too a network error only
                // shows a toast.
                RetrofitManager.getInstance().create(WebBrowserActivity.this, HealthApi.class).getFamilyInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<FamilyInfoBean>() {
                            @Override
                            public void onError(ApiException e) {
                                ToastUtil.showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(FamilyInfoBean bean) {
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                String name = "";
                                String mobile = "";
                                String userid = "";
                                if (bean != null) {
                                    if (bean.getItems() != null) {
                                        // Unlike the detail handlers, this loop stops at the first
                                        // matching entry.
                                        for (FamilyInfoBean.ItemBean bean_i : bean.getItems()) {
                                            userid = PrefsUtil.getDefault("userid", "").toString();
                                            if (userid.equalsIgnoreCase(bean_i.getUserId())) {
                                                name = bean_i.getRealName();
                                                mobile = bean_i.getMor();
                                                break;
                                            }
                                        }
                                    }
                                }

                                Map map = new HashMap();
                                map.put("ticket", CommonUtil.isOwnPage(bridgeWebView.getUrl()) ? PrefsUtil.getDefault("h_token", "") : "");
                                map.put("mobile", mobile);
                                map.put("userId", userId);
                                map.put("nickname", name);
                                if ((PrefsUtil.getDefault("ownuserid", "")).equals(PrefsUtil.getDefault("userid", ""))) {
                                    map.put("account", PrefsUtil.getDefault("useraccount ", ""));
                                } else {
                                    map.put("account", "");
                                }
                                String data = gson.toJson(map);
                                function.onCallBack(data);
                            }
                        });
            }
        });

        bridgeWebView.registerHandler("getUserDetailSecret", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Same logic as getUserDetail over getFamilyInfo data, reading mobile, id card and
                // health card through getMor, getIcr and getHcr; a null bean or list sends no
                // reply, and an error only shows a toast.
                RetrofitManager.getInstance().create(WebBrowserActivity.this, HealthApi.class).getFamilyInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<FamilyInfoBean>() {
                            @Override
                            public void onError(ApiException e) {
                                ToastUtil.showToast(e.getMessage());
                            }

                            @Override
                            public void onSuccess(FamilyInfoBean bean) {
                                Gson gson = new GsonBuilder().serializeNulls().create();

                                if (bean != null) {
                                    if (bean.getItems() != null) {
                                        String s_name, s_mobile, s_userId, s_id, s_healthCardId, s_owner_name, s_owner_mobile, s_owner_userId, s_owner_id, s_owner_healthCardId;
                                        String userId = PrefsUtil.getDefault("userid", "").toString();
                                        String owner_userId = PrefsUtil.getDefault("ownuserid", "").toString();
                                        s_name = s_mobile = s_userId = s_id = s_healthCardId = s_owner_name = s_owner_mobile = s_owner_userId = s_owner_id = s_owner_healthCardId = "";
                                        for (FamilyInfoBean.ItemBean bean_i : bean.getItems()) {
                                            if (userId.equals(owner_userId)) {
                                                if (userId.equalsIgnoreCase(bean_i.getUserId())) {
                                                    s_name = bean_i.getRealName();
                                                    s_mobile = bean_i.getMor();
                                                    s_userId = userId;
                                                    s_id = bean_i.getIcr();
                                                    s_healthCardId = bean_i.getHcr();
                                                }
                                            } else {
                                                if (userId.equalsIgnoreCase(bean_i.getUserId())) {
                                                    s_name = bean_i.getRealName();
                                                    s_mobile = bean_i.getMor();
                                                    s_userId = userId;
                                                    s_id = bean_i.getIcr();
                                                    s_healthCardId = bean_i.getHcr();
                                                }
                                                if (owner_userId.equalsIgnoreCase(bean_i.getUserId())) {
                                                    s_owner_name = bean_i.getRealName();
                                                    s_owner_mobile = bean_i.getMor();
                                                    s_owner_userId = owner_userId;
                                                    s_owner_id = bean_i.getIcr();
                                                    s_owner_healthCardId = bean_i.getHcr();
                                                }
                                            }
                                        }
                                        Map map = new HashMap();
                                        map.put("name", s_name);
                                        map.put("mobile", s_mobile);
                                        map.put("userId", s_userId);
                                        map.put("id", s_id);
                                        map.put("healthCardId", s_healthCardId);
                                        if (!userId.equals(owner_userId)) {
                                            map.put("ownerName", s_owner_name);
                                            map.put("ownerMobile", s_owner_mobile);
                                            map.put("ownerId", s_owner_id);
                                            map.put("ownerHalthCardId", s_owner_healthCardId);
                                            map.put("ownerUserId", s_owner_userId);
                                        } else {
                                            map.put("ownerName", null);
                                            map.put("ownerMobile", null);
                                            map.put("ownerId", null);
                                            map.put("ownerHalthCardId", null);
                                            map.put("ownerUserId", null);
                                        }
                                        String data = gson.toJson(map);
                                        function.onCallBack(data);
                                    }
                                }
                            }
                        });


            }
        });

        bridgeWebView.registerHandler("getBindListSecret", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                PrefsUtil.getDefault("ownuserid", "").toString();
                // Same as getBindList over getFamilyInfo data, with health card, id card and
                // mobile read through getHcr, getIcr and getMor; on a network error it still
                // replies with an empty string.
                RetrofitManager.getInstance().create(WebBrowserActivity.this, HealthApi.class).getFamilyInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<FamilyInfoBean>() {
                            @Override
                            public void onError(ApiException e) {
                                ToastUtil.showToast(e.getMessage());
                                function.onCallBack("");
                            }

                            @Override
                            public void onSuccess(FamilyInfoBean bean) {
                                ArrayList<FamilyBindBean.ItemBean> items = new ArrayList<>();
                                String bindLists = "";
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                if (bean != null) {
                                    if (bean.getItems() != null) {
                                        for (FamilyInfoBean.ItemBean bean_i : bean.getItems()) {
                                            FamilyBindBean.ItemBean item = new FamilyBindBean.ItemBean();
                                            item.setGender(bean_i.getGender());
                                            item.setHealthCardNo(bean_i.getHcr());
                                            if ("01".equals(bean_i.getRcode())) {
                                                bean_i.setUserId(bean_i.getBindUserId());
                                            }
                                            if ((PrefsUtil.getDefault("userid", "")).toString().equalsIgnoreCase(bean_i.getUserId())) {
                                                item.setCurrented(true);//是否是本人
                                            } else {
                                                item.setCurrented(false);//是否是本人
                                            }
                                            item.setRelationId(bean_i.getId());
                                            item.setIdCard(bean_i.getIcr());
                                            item.setMobile(bean_i.getMor());
                                            item.setRealName(bean_i.getRealName());
                                            item.setRelationType(bean_i.getRdesc());
                                            item.setUserId(bean_i.getUserId());
                                            item.setAuthType(bean_i.getAuthType());
                                            items.add(item);
                                        }

                                        familyBindBean = new FamilyBindBean();
                                        familyBindBean.setItems(items);
                                        bindLists = gson.toJson(familyBindBean);
                                    }
                                }
                                function.onCallBack(bindLists);
                            }
                        });
            }
        });

        bridgeWebView.registerHandler("getStatusBarHeight", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map2 = new HashMap();
                // Replies {"barHeight": n}, with n converted by ScreenUtil.pxToDp, while the
                // user-agent suffix carries the unconverted ImmersionBar value.
                map2.put("barHeight", ScreenUtil.pxToDp(ImmersionBar.getStatusBarHeight(WebBrowserActivity.this)));
                function.onCallBack(gson.toJson(map2));
            }
        });

        //存储就诊医院
        bridgeWebView.registerHandler("saveHospitalInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Stores hospitalId under the preference key "user" plus userId, e.g. userId "42"
                // gives key "user42"; no reply is sent to the page.
                HashMap<String, String> map = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (map != null) {
                    String hospitalId = map.get("hospitalId").toString();
                    String userId = map.get("userId").toString();
                    PrefsUtil.putDefault("user" + userId, hospitalId);
                }
            }
        });

        //读取就诊医院
        bridgeWebView.registerHandler("readHospitalInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Reads the key saveHospitalInfo writes; an unknown user gets {"hospitalId": ""}.
                HashMap<String, String> map = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
                if (map != null) {
                    String userId = map.get("userId").toString();
                    String hospitalId = PrefsUtil.getDefault("user" + userId, "").toString();
                    Map map1 = new HashMap();
                    map1.put("hospitalId", hospitalId);
                    String data1 = gson.toJson(map1);
                    function.onCallBack(data1);
                }
            }
        });

        bridgeWebView.registerHandler("getAppVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String appVersion = VersionUtil.getVersionLabel(WebBrowserActivity.this);
                // Keeps the part of the version label before the first space and removes every
                // "V"; e.g. "V2.3.1 beta" becomes "2.3.1", replied as {"data": {"version":
                // "2.3.1"}}.
                appVersion = appVersion.split(" ")[0].replace("V", "");
                Map map2 = new HashMap();
                Map map3 = new HashMap();
                map2.put("version", appVersion);
                map3.put("data", map2);
                String data1 = gson.toJson(map3);
                function.onCallBack(data1);

            }
        });
        bridgeWebView.registerHandler("isHealthApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                // Always replies {"isHealth": true}, so pages can check that they run inside this
                // app.
                map.put("isHealth", true);
                String data1 = gson.toJson(map);
                function.onCallBack(data1);
            }
        });
        bridgeWebView.registerHandler("getAppId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                map.put("APPID", "YOUR_APP_ID");
                String data1 = gson.toJson(map);
                function.onCallBack(data1);
            }
        });
        bridgeWebView.registerHandler("closeActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Closes the activity without answering the page's callback.
                finish();
            }
        });
        bridgeWebView.registerHandler("callApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw bridge data is appended after "tel:" and opens the dialer; no call is
                // placed and no reply is sent.
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + data));
                startActivity(intent);
            }
        });
        bridgeWebView.registerHandler("openWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens a new instance of this activity. title and url must be present in the
                // JSON; a missing isShowTopTitle is passed as null, which handleIntentExtras turns
                // into "1", and a missing immersive becomes "", giving the normal layout. No
                // appCode, flag or auth extras are forwarded.
                Map hashMap = gson.fromJson(data, Map.class);
                Intent intent = new Intent(WebBrowserActivity.this, WebBrowserActivity.class);
                intent.putExtra("title", hashMap.get("title").toString());
                intent.putExtra("url", hashMap.get("url").toString());
                intent.putExtra("isShowTopTitle", hashMap.get("isShowTopTitle") == null ? null : hashMap.get("isShowTopTitle").toString());
                String param = hashMap.get("immersive") == null ? "" : hashMap.get("immersive").toString();
                intent.putExtra("immersive", param);
                startActivity(intent);
            }
        });
        bridgeWebView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                HashMap map3 = new HashMap();
                // Same own-page rule as the ticket in getUser: the token is sent only when the
                // page shown passes CommonUtil.isOwnPage.
                map3.put("token", CommonUtil.isOwnPage(bridgeWebView.getUrl()) ? PrefsUtil.getDefault("h_token", "").toString() : "");
                function.onCallBack(gson.toJson(map3));
            }
        });

        //扫一扫
        bridgeWebView.registerHandler("scan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // With camera permission, starts the scanner under request code 1009 and replies
                // {"state": 1} at once; the scanned code comes later through the page's
                // ScanCallBack handler. Without permission it only requests it, sends no reply,
                // and onPermissionsGranted starts the scanner.
                int i = ContextCompat.checkSelfPermission(MyApplication.getInstance().getApplicationContext(), Manifest.permission.CAMERA);
                if (i == PackageManager.PERMISSION_GRANTED) {
                    Intent i3 = new Intent(WebBrowserActivity.this, ScanCameraActivity.class);
                    startActivityForResult(i3, 1009);
                    Map hashMap = new HashMap();
                    hashMap.put("state", 1);
                    function.onCallBack(gson.toJson(hashMap));
                } else {
                    String[] permissions = new String[]{Manifest.permission.CAMERA};
                    ((BaseActivity) context).requestPermissions(1, 2000, permissions, WebBrowserActivity.this);
                }
            }
        });
        //登陆
        bridgeWebView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the login screen; the page receives no callback.
                openActivity(FacePhoneLoginActivity.class);
            }
        });
        //实名认证
        bridgeWebView.registerHandler("auth", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the same login activity with loginType 4 in its bundle; no reply is sent.
                Bundle mBundle = new Bundle();
                mBundle.putInt("loginType", 4);
                openActivityWithBundle(FacePhoneLoginActivity.class, mBundle);
            }
        });

        //获取登录状态
        bridgeWebView.registerHandler("getLoginStatus", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {

                // Runs on the UI thread, where getAuthStatus also fills the shared maps, so the
                // two handlers never fill them at the same time; replies {"data": {"state": 1,
                // "loginStatic": ...}}.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusMap.clear();
                        resultMap.clear();
                        statusMap.put("state", 1);
                        statusMap.put("loginStatic", PrefsUtil.getDefault("isrealogin", false));
                        resultMap.put("data", statusMap);
                        function.onCallBack(gson.toJson(resultMap));
                    }
                });
            }
        });

        //获取认证状态
        bridgeWebView.registerHandler("getAuthStatus", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {

                // Same pattern with the shared maps, replying authType and AuthStatic under
                // "data".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusMap.clear();
                        resultMap.clear();
                        statusMap.put("state", 1);
                        statusMap.put("authType", PrefsUtil.getDefault("authType", ""));
                        statusMap.put("AuthStatic", PrefsUtil.getDefault("isrealauth", false));
                        resultMap.put("data", statusMap);
                        function.onCallBack(gson.toJson(resultMap));
                    }
                });
            }
        });

        //打开菊花loading
        bridgeWebView.registerHandler("showLoading", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Shows the same dialog that page progress and load callbacks dismiss, so a later
                // page load can also close it.
                LoadingDialogUtil.showLoadingDialog(WebBrowserActivity.this);
            }
        });
        //关闭菊花loading
        bridgeWebView.registerHandler("closeLoading", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LoadingDialogUtil.dismissLoadingDialog();
            }
        });

        //三方接口获取code
        bridgeWebView.registerHandler("getThredCode", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // Exchanges the stored h_token for a code for the given appCode and replies
                // {"code": ...}. An error replies {"code": null}, and a null bean sends no reply.
                // The own-page check used by getToken is not applied here.
                Map map3 = gson.fromJson(data, Map.class);
                String appCode = map3.get("appCode").toString();
                String token = PrefsUtil.getDefault("h_token", "").toString();
                RetrofitManager.getInstance().create(WebBrowserActivity.this, HealthApi.class)
                        .fetchTjCodeByApp("https://api.portal.example/sso_login/api/v1/token/exchange/code", appCode, token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<ThrdCodeBean>() {
                            @Override
                            public void onError(ApiException apiException) {
                                Map temp = new HashMap();
                                temp.put("code", null);
                                function.onCallBack(gson.toJson(temp));
                            }

                            @Override
                            public void onSuccess(ThrdCodeBean bean) {
                                if (bean != null) {
                                    String codes = bean.getItem();
                                    Map temp = new HashMap();
                                    temp.put("code", codes);
                                    String code = gson.toJson(temp);
                                    function.onCallBack(code);
                                }
                            }
                        });

            }
        });

        //调起地图应用
        bridgeWebView.registerHandler("setParameter", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty JSON object shows a toast and stops; otherwise latitude, longitude and
                // address are read, and the coordinates are parsed with Double.parseDouble, so
                // they may arrive as numbers or as numeric strings.
                Map map = gson.fromJson(data, Map.class);
                if (map.isEmpty()) {
                    ToastUtil.showToast("请选择相关医院，再进行导航！");
                    return;
                }
                // These locals shadow the latitude and longitude fields and are captured by the
                // click listener below; the fields are not changed.
                double latitude = Double.parseDouble(map.get("latitude").toString());
                double longitude = Double.parseDouble(map.get("longitude").toString());
                String disName = map.get("address").toString();
                // Both flags are set true here, so the action sheet offers both navigation
                // choices.
                hasBaiduMap = true;
                hasGaodeMap = true;
                if (!hasGaodeMap && !hasBaiduMap) {
                    ConfirmDialogHelper.showConfirmDialog(WebBrowserActivity.this, "", "未安装百度地图或高德地图应用，安装后重试。", "好的", "好的", true, true, new ConfirmDialogHelper.ConfirmDialogCallback() {
                        @Override
                        public void onConfirm(Object object) {
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    ActionSheetPopup mPopup = new ActionSheetPopup(WebBrowserActivity.this, new View.OnClickListener() {

                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.text_first:
                                    Intent i1 = new Intent();
                                    i1.setData(Uri.parse("baidumap://map/direction?" + "destination=name:" + disName + "|latlng:" + latitude + "," + longitude + "&mode=driving"));
                                    try {
                                        startActivity(i1);
                                    } catch (ActivityNotFoundException e) {
                                        ToastUtil.showToast("未安装百度地图或高德地图应用，安装后重试。");
                                    }
                                    break;
                                case R.id.text_second:
                                    // The second choice first converts the coordinates from BD-09
                                    // to GCJ-02, and the intent is limited to the package set
                                    // below, so a missing app raises ActivityNotFoundException and
                                    // shows the toast.
                                    double[] latLon = CoordinateConverter.bd09ToGcj02(latitude, longitude);
                                    Intent intent = new Intent();
                                    intent.setPackage("com.autonavi.minimap");
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    intent.setData(Uri.parse("androidamap://route?sourceApplication=" + "健康天津" + "&dlat=" + latLon[0] + "&dlon=" + latLon[1] + "&dname=" + disName + "&dev=0&t=0"));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        ToastUtil.showToast("未安装百度地图或高德地图应用，安装后重试。");
                                    }
                                    break;
                            }
                        }

                    }, hasBaiduMap, hasGaodeMap, false);
                    View rootView = getWindow().getDecorView();
                    // Shown over the whole window by anchoring to the decor view at offset 0,0.
                    mPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });

        bridgeWebView.registerHandler("downloadFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Keeps the page's JSON; downloadFile runs only from onPermissionsGranted once
                // storage permission is granted.
                pendingDownloadUrl = data;
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(1, 2000, permissions, WebBrowserActivity.this);
            }
        });

        Logger.logInfo(TAG, "WebBrowserLoadUrl=" + url);
        // The authorisation check, when required, runs only after all handlers are registered;
        // loadThirdAppAuth then calls loadWebPage itself when the app is granted.
        if (needThirdAuth) {
            loadThirdAppAuth(appCode);
        } else {
            loadWebPage();
        }
    }

    /**
     * Exchanges appCode for a code and appends it to url before loading. Example: "/page" becomes
     * "/page?code=X" and "/page?a=1" becomes "/page?a=1&code=X". The url field keeps the appended
     * code, while baseUrl still holds the original. Failure shows a toast and closes the activity.
     */
    private void loadAuthorizedUrl(String appCode) {
        RetrofitManager.getInstance().create(this, ThirdAppAuthApi.class)
                .token2Code(appCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException ex) {
                        if (isFinishing()) return;
                        ToastUtil.showStatusToast("获取三方授权信息失败", false);
                        finish();
                    }

                    @Override
                    public void onSuccess(BaseResult<String> response) {
                        if (isFinishing()) return;
                        if (response != null && response.getCode() == 0) {
                            if (url.indexOf("?") == -1) {
                                url = url + "?code=" + response.getItem();
                            } else {
                                url = url + "&code=" + response.getItem();
                            }
                            bridgeWebView.loadUrl(url);
                        } else {
                            ToastUtil.showStatusToast("获取三方授权信息失败", false);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // Reads immersive, so it only gives the immersive layout once handleIntentExtras has
        // filled that field.
        return "1".equals(immersive) ? R.layout.activity_webandgvbrowser_immersive : R.layout.activity_webandgvbrowser;
    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {
        url = bundle.getString("url");
        // Copied before loadAuthorizedUrl can modify url, so event 1007 reloads the URL without
        // the code.
        baseUrl = url;
        bundle.getString("iconUrl");
        appCode = bundle.getString("appCode");
        title = bundle.getString("title");
        // A missing or empty isShowTopTitle defaults to "1", so the title bar is shown unless the
        // caller passes another value.
        showTopTitle = StringUtil.isEmpty(bundle.getString("isShowTopTitle")) ? "1" : bundle.getString("isShowTopTitle");
        loadingFlag = bundle.getString("loading");
        needThirdAuth = bundle.getBoolean("isNeedThirdAuth", false);
        bundle.getString("thirdAuthParam");
        immersive = bundle.getString("immersive");
        flag = bundle.getString("flag");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.default_nav_top)
                .statusBarDarkFont(true)
                .init();

        // Any exception during setup is only printed; the activity stays open with whatever was
        // configured up to that point.
        try {
            userId = PrefsUtil.getDefault("userid", "").toString();
            initWebView();
            if ("baiduai".equals(appCode) || "baidumed".equals(appCode)) {
                tv_feed.setVisibility(View.VISIBLE);
            }
            // Reports every opening, with appCode and title possibly null.
            submitModuleItem(appCode, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Intent createIntent(Class<?> cls) {
        // Intents are always built from this activity's own context.
        return new Intent(WebBrowserActivity.this, cls);
    }

    @Override
    protected void openActivity(Class<?> cls) {
        startActivity(createIntent(cls));
    }

    @Override
    protected void openActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = createIntent(cls);
        // A null bundle simply starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Shows or hides the title bar, optionally shows the loading dialog, and hides R.id.container,
     * where the authorisation fragment is placed. A title equal to the literal checked here, or an
     * empty appCode, loads the URL directly; otherwise the code exchange runs only when flag is
     * "1" and checkRealLogin() returns true.
     */
    public void loadWebPage() {
        updateTitleBar();
        if ("1".equals(loadingFlag)) {
            LoadingDialogUtil.showLoadingDialog(this);
        }
        findViewById(R.id.container).setVisibility(View.GONE);
        if ("资讯详情".equals(title) || StringUtil.isEmpty(appCode)) {
            bridgeWebView.loadUrl(url);
        } else {
            // The && short-circuits, so checkRealLogin() is called only when flag is "1".
            if ("1".equals(flag) && checkRealLogin()) {
                loadAuthorizedUrl(appCode);
            } else {
                bridgeWebView.loadUrl(url);
            }
        }
    }

    public void updateTitleBar() {
        if ("1".equals(showTopTitle)) {
            rl_web.setVisibility(View.VISIBLE);
            // An empty title leaves whatever text the layout already shows.
            if (!StringUtil.isEmpty(title)) {
                tv_webtitle.setText(title);
            }
        } else {
            rl_web.setVisibility(View.GONE);
        }
    }

    public void setWebTitle(String titleStr) {
        // Empty titles are ignored, so the last non-empty title stays on screen.
        if (!StringUtil.isEmpty(titleStr)) {
            tv_webtitle.setText(titleStr);
        }
    }

    @Override
    public void onPermissionsGranted(List<String> perms) throws IOException {
        // Only the first permission in the list decides the action: storage runs the pending
        // download, and camera starts the scanner under request code 1009. An IOException from
        // downloadFile is passed on to the caller.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perms.get(0))) {
            if (!StringUtil.isEmpty(pendingDownloadUrl)) {
                downloadFile(pendingDownloadUrl);
            }
        } else if (Manifest.permission.CAMERA.equals(perms.get(0))) {
            Intent i3 = new Intent(WebBrowserActivity.this, ScanCameraActivity.class);
            startActivityForResult(i3, 1009);
        }
    }

    @Override
    public void onPermissionsDenied(List<String> perms, List<String> notGrantedPermissions, Boolean showRationale) {
        // Only the first denied permission decides the toast; showRationale picks between the
        // "enable it manually" text and the "disabled" text.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perms.get(0))) {
            if (showRationale) {
                ToastUtil.showToast("请手动开启存储权限，否则将不能下载文件");
            } else {
                ToastUtil.showToast("存储权限被禁用");
            }
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(perms.get(0))) {
            if (showRationale) {
                ToastUtil.showToast("请手动开启位置权限，否则将不能准确定位");
            } else {
                ToastUtil.showToast("位置权限被禁用");
            }
            // 权限被拒绝时，返回默认的天津坐标
            if (locationCallback != null) {
                Map locationMap = new HashMap();
                // Replies status "0" with the default coordinates converted from GCJ-02 to BD-09,
                // then clears the callback so it is answered at most once.
                locationMap.put("status", "0");
                double[] coordinate = CoordinateConverter.gcj02ToBd09(latitude, longitude);
                locationMap.put("latitude", coordinate[0]);
                locationMap.put("longitude", coordinate[1]);
                locationCallback.onCallBack(gson.toJson(locationMap));
                locationCallback = null;
            }
        } else if (Manifest.permission.CAMERA.equals(perms.get(0))) {
            if (showRationale) {
                ToastUtil.showToast("请手动开启相机权限，否则将不能打开摄像头");
            } else {
                ToastUtil.showToast("相机权限被禁用");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5173:
                if (uploadMessage == null) {
                    break;
                }
                // A cancelled picker or missing data delivers null; the callback is cleared so a
                // second result can't reach it.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
                break;
            case 5174:
                if (uploadMessageArray == null) {
                    break;
                }
                // parseResult gives null for a cancelled picker; clearing the field lets the next
                // onShowFileChooser store its own callback without answering this one again.
                uploadMessageArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                uploadMessageArray = null;
                break;
            case 1009:
                // Only a successful scan with data is forwarded: "result_string" from the
                // scanner's extras goes to the page's ScanCallBack handler as {"code": ...}, and
                // the page's reply is ignored.
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        Map param = new HashMap();
                        param.put("code", bundle.getString("result_string"));
                        bridgeWebView.callHandler("ScanCallBack", gson.toJson(param), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data1) {
                            }
                        });
                    }
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is nothing
        // to go back to.
        if (bridgeWebView.canGoBack()) {
            bridgeWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the field cleared before EventBus unregistration and
        // super.onDestroy.
        if (bridgeWebView != null) {
            bridgeWebView.destroy();
            bridgeWebView = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onEventComing(Event event) {
        super.onEventComing(event);
        // A null event is ignored after the base class has seen it.
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            case 1007:
                // Reloads baseUrl with "&zfzt=" and the event data appended, always using "&";
                // e.g. baseUrl "/pay?id=1" and data "1" give "/pay?id=1&zfzt=1". runOnUiThread
                // makes the WebView call on the UI thread whatever thread delivered the event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logInfo("eventBusweb", baseUrl + "&zfzt=" + event.getData());
                        bridgeWebView.loadUrl(baseUrl + "&zfzt=" + event.getData());
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here while the WebView has history and returns true, so
        // onBackPressed only sees back presses when there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK && bridgeWebView.canGoBack()) {
            bridgeWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity, and onResume resumes it.
        bridgeWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridgeWebView.onResume();
    }

    @OnClick({R.id.ib_back, R.id.ib_close, R.id.tv_feed})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // The back button steps back through the WebView history before closing the
                // activity; the close button always closes it.
                if (bridgeWebView.canGoBack()) {
                    bridgeWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.ib_close:
                finish();
                break;
            case R.id.tv_feed:
                // Opens the feedback screen with a fixed title extra.
                Intent intent = new Intent(context, FeedbackActivity.class);
                intent.putExtra("title", "举报");
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onPermissionDialogResult(int dialogId, EasyPermissions.DialogCallback permissions) {
        // The scan and download handlers pass 1 as the first argument to requestPermissions, the
        // same value handled here; for dialog 1 the permission flow continues through proceed(),
        // and other dialog ids are ignored.
        switch (dialogId){
            case 1:
                if (permissions != null){
                    permissions.proceed();
                }
                break;
        }
    }

}
