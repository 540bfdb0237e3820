/*
 * Hosts a BridgeWebView page and exposes native features to it through named JS bridge handlers.
 * onCreate reads the title, url and isShowTopTitle extras, configures the WebView, and installs a
 * chrome client that handles progress and file choosing. It also installs a client that hands
 * non-web links to other apps, registers every handler, and only then loads the url. Handlers
 * answer with JSON built from stored preferences, a network call or device state. Some start other
 * activities whose results come back through onActivityResult under request code 5174 for files
 * and 1009 for scans. Back navigation walks the WebView history before leaving the activity.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.bean.FamilyBindBean;
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean;
import com.caldanor.lovehealthy.tianjin.bean.FamilyMemberListBean;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.tianjin.util.VersionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;


public class WebViewActivity extends Activity {
    public static final String TAG = WebViewActivity.class.getSimpleName();


    /**
     * Without an isShowTopTitle extra, onCreate reads null there, and the top bar stays visible
     * because only the exact string "0" hides it.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    /**
     * isShowTopTitle is passed as a String; "0" hides the top bar, and any other value, including
     * "1" or null, shows it.
     */
    public static void startWithTopTitle(Context context, String title, String url, String isShowTopTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isShowTopTitle", isShowTopTitle);
        context.startActivity(intent);
    }

    protected Intent createIntent(Class<?> cls) {
        return new Intent(this, cls);
    }

    protected void startClass(Class<?> cls) {
        startActivity(createIntent(cls));
    }


    /**
     * Used by the auth handler to pass loginType to FacePhoneLoginActivity; with a null bundle the
     * activity starts with no extras.
     */
    protected void startClassWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = createIntent(cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }


    BridgeWebView webView;
    RelativeLayout topLayout;
    TextView titleView;
    ImageButton backButton;
    ImageButton closeButton;
    /**
     * dataMap and stateMap are shared by getLoginStatus and getAuthStatus; each handler clears and
     * refills both on the UI thread before serializing, so one response never carries the other's
     * keys.
     */
    Map dataMap = new HashMap();
    Map stateMap = new HashMap();
    String userId;
    FamilyBindBean familyBindBean;
    private String url;
    private String title;
    /**
     * onCreate replaces this instance with a plain Gson, so handlers using the field drop map
     * entries whose value is null.
     */
    Gson gson = new Gson().newBuilder().serializeNulls().create();
    /**
     * Sent by getLongitudeAndLatitude when no coordinate has been stored in preferences.
     */
    private String defaultLatitude = "0";//默认纬度
    private String defaultLongitude = "0";//默认经度
    /**
     * Filled by the goWeixinPay handler from the page's JSON.
     */
    String callbackUrl;
    String isShowTopTitle;

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and only leaves the activity when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 拍照或从相册中获取图片封装
     */
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        overridePendingTransition(R.anim.a_zoom_out, R.anim.a_none);

        // Applies the status bar styling; the status bar height is also appended to the user agent
        // further down.
        ImmersionBar.with(this)
                .navigationBarColor(R.color.background)
                .statusBarDarkFont(true)
                .init();
        webView = (BridgeWebView) findViewById(R.id.webview);

        topLayout = (RelativeLayout)findViewById(R.id.layout_top_webview);
        titleView = (TextView)findViewById(R.id.tv_webview_title);
        backButton = (ImageButton)findViewById(R.id.btn_webview_back);
        closeButton = (ImageButton)findViewById(R.id.btn_webview_close);

        // The close button always finishes the activity, while the back button below first walks
        // the WebView history.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        /*
         * 获取上一个页面传过来的值，并保存
         */
        try {
            // Any exception in this block is only printed. For example, getExtras() returns null
            // when the activity starts without extras, which leaves url null for loadUrl.
            Object obj = PrefsUtil.getDefault("userid", "");
            userId = obj.toString();
            // From this point the shared gson omits null-valued entries; getUserDetail and
            // getBindList build their own serializeNulls instances so that their null fields still
            // appear.
            gson = new Gson();
            url = getIntent().getExtras().getString("url");
            getIntent().getExtras().getString("appCode");
            title = getIntent().getExtras().getString("title");
            isShowTopTitle = getIntent().getExtras().getString("isShowTopTitle");

            // Only the exact string "0" hides the bar. A missing extra gives null, and null shows
            // it.
            if ("0".equals(isShowTopTitle)) {
                topLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
            }

            if (title != null) {
                titleView.setText(title);
            }
            userId = PrefsUtil.getDefault("userid", "").toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        WebSettings setting = webView.getSettings();
        String userAgent = setting.getUserAgentString();
        // Appends ";barHeight:" plus the status bar height to the user agent string, where page
        // scripts can read it from navigator.userAgent.
        userAgent += ";barHeight:" + ImmersionBar.getStatusBarHeight(this);
        setting.setUserAgentString(userAgent);

        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setJavaScriptEnabled(true);
        setting.setSavePassword(false);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDomStorageEnabled(true);
        webView.setWebContentsDebuggingEnabled(false);
        webView.requestFocus();

        // The dialog shown here is dismissed when loading progress reaches 100, or on demand
        // through the closeLoading handler.
        LoadingDialogUtil.showLoadingDialog(this);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Uses >= rather than == so the dialog is still dismissed if progress is reported
                // past 100.
                if (newProgress >= 100) {
                    LoadingDialogUtil.dismissLoadingDialog();
                }
            }

            /**
             * 扩展浏览器上传文件
             * 5.0++版本
             */
            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only one chooser request is kept. An earlier unanswered callback is completed
                // with null first, because WebView expects each file callback to receive a value
                // before it will run another chooser.
                if (WebViewActivity.this.filePathCallback != null) {
                    WebViewActivity.this.filePathCallback.onReceiveValue(null);
                    WebViewActivity.this.filePathCallback = null;
                }
                WebViewActivity.this.filePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // The picked files come back through onActivityResult under request code 5174.
                    startActivityForResult(intent, 5174);
                } catch (ActivityNotFoundException e) {
                    WebViewActivity.this.filePathCallback = null;
                    return false;
                }
                return true;
            }

        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Compatibility mode lets an HTTPS page load some HTTP subresources; the setter only
            // exists from API 21, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                try {
                    if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("yy://")) {
                        ret = super.shouldOverrideUrlLoading(view, url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                        ret = true;
                    }
                } catch (Exception ex) {
                    ret = true;
                }
                return ret;
            }
        });

        // getUser sends the h_token ticket only when CommonUtil.isOwnPage accepts the current page
        // URL, and an empty string otherwise. account is blanked whenever the active userid
        // differs from ownuserid.
        webView.registerHandler("getUser", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                map.put("ticket", CommonUtil.isOwnPage(webView.getUrl()) ? PrefsUtil.getDefault("h_token", "") : "");
                map.put("mobile", PrefsUtil.getDefault("userphone", ""));
                map.put("userId", userId);
                map.put("nickname", PrefsUtil.getDefault("usernickname", ""));
                if(!PrefsUtil.getDefault("ownuserid", "").equals(PrefsUtil.getDefault("userid", ""))) {
                    map.put("account", "");
                } else {
                    map.put("account", PrefsUtil.getDefault("useraccount ", ""));
                }
                function.onCallBack(gson.toJson(map));
            }
        });

        // When the active user differs from the owner, the owner's fields are filled from the own*
        // preferences; otherwise they are set to null explicitly. The serializeNulls Gson at the
        // end keeps those keys in the JSON as null.
        webView.registerHandler("getUserDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                map.put("name", PrefsUtil.getDefault("usernickname", ""));
                map.put("mobile", PrefsUtil.getDefault("userphone", ""));
                map.put("userId", PrefsUtil.getDefault("userid", ""));
                map.put("id", PrefsUtil.getDefault("usercardid", ""));
                map.put("healthCardId", PrefsUtil.getDefault("healthid", ""));

                if(!PrefsUtil.getDefault("ownuserid", "").equals(PrefsUtil.getDefault("userid", ""))) {
                    map.put("ownerName", PrefsUtil.getDefault("ownusername", ""));
                    map.put("ownerMobile", PrefsUtil.getDefault("ownusermobile", ""));
                    map.put("ownerId", PrefsUtil.getDefault("ownusercardid", ""));
                    map.put("ownerHalthCardId", PrefsUtil.getDefault("ownhealthid", ""));

                    map.put("ownerUserId", PrefsUtil.getDefault("ownuserid", ""));
                } else {
                    map.put("ownerName", null);
                    map.put("ownerMobile", null);
                    map.put("ownerId", null);
                    map.put("ownerHalthCardId", null);

                    map.put("ownerUserId", null);
                }

                function.onCallBack(new GsonBuilder().serializeNulls().create().toJson(map));
            }

        });
        // getBindList fetches the relation list on the io scheduler and answers on the main
        // thread. On failure it shows a toast and calls back with "". A null body or item list
        // also yields "".
        webView.registerHandler("getBindList", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                String ownUserId = PrefsUtil.getDefault("ownuserid","").toString();
                RetrofitManager.getInstance()
                        .create(WebViewActivity.this, HealthApi.class)
                        .fetchFamilyMembers("https://api.example/user_service/api/v1/relation/list/")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<FamilyMemberListBean>() {
                            @Override
                            public void onFailure(ApiException e) {
                                ToastUtil.showToast(e.getMessage());
                                function.onCallBack("");
                            }

                            @Override
                            public void onSuccess(FamilyMemberListBean familyInfoBean) {
                                ArrayList<FamilyBindBean.ItemBean> items = new ArrayList<>();
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                String json = "";

                                if(familyInfoBean != null && familyInfoBean.getItem() != null) {
                                    for (FamilyInfoBean.ItemBean itemBean : familyInfoBean.getItem()) {
                                        FamilyBindBean.ItemBean item = new FamilyBindBean.ItemBean();
                                        item.setGender(itemBean.getGender());
                                        item.setHealthCardNo(itemBean.getHealthCardNo());
                                        // Records with rcode "01" have their userId overwritten by
                                        // the bind user id, so both the current-user check and the
                                        // userId sent to the page use that id.
                                        if ("01".equals(itemBean.getRcode())) {
                                            itemBean.setUserId(itemBean.getBindUserId());
                                        }
                                        // Compared case-insensitively against the active userid,
                                        // so exactly the matching entries are flagged as current.
                                        if (PrefsUtil.getDefault("userid", "").toString().equalsIgnoreCase(itemBean.getUserId())) {
                                            item.setCurrented(true);
                                        } else {
                                            item.setCurrented(false);
                                        }
                                        item.setIdCard(itemBean.getIdCard());
                                        item.setMobile(itemBean.getMobile());
                                        item.setRealName(itemBean.getRealName());
                                        item.setRelationType(itemBean.getRdesc());
                                        item.setUserId(itemBean.getUserId());
                                        item.setAuthType(itemBean.getAuthType());
                                        items.add(item);
                                    }
                                    // The last successful list is also kept in the familyBindBean
                                    // field.
                                    familyBindBean = new FamilyBindBean();
                                    familyBindBean.setItems(items);
                                    json = gson.toJson(familyBindBean);
                                }
                                function.onCallBack(json);
                            }
                        });
            }

        });

        webView.registerHandler("saveHospitalInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                // Stores hospitalId under "user" plus userId, so userId "42" writes key "user42".
                // A JSON object missing either key throws on toString, and this handler never
                // calls back.
                HashMap json = gson.fromJson(data, type);
                if (null != json) {
                    String hospitalId = json.get("hospitalId").toString();
                    String userId = json.get("userId").toString();
                    PrefsUtil.putDefault("user" + userId, hospitalId);
                }
            }

        });


        webView.registerHandler("readHospitalInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                // readHospitalInfo reads the same key that saveHospitalInfo writes and returns ""
                // when nothing is stored. If data parses to null, no callback fires at all.
                HashMap json = gson.fromJson(data, type);
                if (null != json) {
                    String userId = json.get("userId").toString();
                    String hospitalId = PrefsUtil.getDefault("user" + userId, "").toString();

                    Map mapValue = new HashMap();
                    mapValue.put("hospitalId", hospitalId);
                    String ret = gson.toJson(mapValue);
                    function.onCallBack(ret);
                }
            }

        });


        webView.registerHandler("getAppVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                Map dataMap = new HashMap();
                Map versionMap = new HashMap<>();
                // Takes the first space-separated token of the version name and removes every "V"
                // in it, so "V2.3.1 release" becomes "2.3.1".
                String version = VersionUtil.getVersionName(WebViewActivity.this).split(" ")[0].replace("V", "");
                versionMap.put("version", version);
                dataMap.put("data", versionMap);

                function.onCallBack(gson.toJson(dataMap));
            }
        });

        webView.registerHandler("getLongitudeAndLatitude", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                // Location permission is checked against the application context. Status "1" or
                // "0" is reported, but the last stored coordinates (or the "0" defaults) are sent
                // in either case.
                boolean hasLocationPermission =
                        ContextCompat.checkSelfPermission(
                                MyApplication.getInstance().getApplicationContext(),
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED;
                if (hasLocationPermission) {
                    map.put("status", "1");
                } else {
                    map.put("status", "0");
                }

                map.put("latitude", PrefsUtil.getDefault("Latitude", defaultLatitude));
                map.put("longitude", PrefsUtil.getDefault("Longitude", defaultLongitude));

                String ret = gson.toJson(map);

                function.onCallBack(ret);
            }

        });

        // Constant answers that let the page detect it is running inside this app.
        webView.registerHandler("isHealthApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                map.put("isHealth", true);

                function.onCallBack(gson.toJson(map));

            }
        });

        webView.registerHandler("getAppId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map map = new HashMap();
                map.put("APPID", "TSN_APP");

                function.onCallBack(gson.toJson(map));
            }
        });

        // Finishes the activity without calling back to the page.
        webView.registerHandler("closeActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });


        // Only records callbackUrl from the page's JSON and sends no response; a missing
        // callbackUrl key throws on toString.
        webView.registerHandler("goWeixinPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap json = gson.fromJson(data, type);
                if (null != json) {
                    callbackUrl = json.get("callbackUrl").toString();
                }
            }
        });

        webView.registerHandler("callApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. data is used unchanged, so "12345" becomes "tel:12345".
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data_pdd = Uri.parse("tel:" + data);
                intent.setData(data_pdd);
                startActivity(intent);
            }
        });

        webView.registerHandler("openWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // title and url must be present or toString throws; isShowTopTitle is optional.
                // Gson parses JSON numbers as Double, so a numeric 0 arrives as "0.0" and does not
                // hide the bar; the page must send the string "0".
                Map map  = gson.fromJson(data, Map.class);
                Intent intent = new Intent(WebViewActivity.this,WebViewActivity.class);
                intent.putExtra("title",map.get("title").toString());
                intent.putExtra("url",map.get("url").toString());
                intent.putExtra("isShowTopTitle", map.get("isShowTopTitle") == null ? null : map.get("isShowTopTitle").toString());
                startActivity(intent);
            }
        });

        webView.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                HashMap map = new HashMap();
                // Like getUser, the token is only given to pages that CommonUtil.isOwnPage
                // accepts, and other pages get "".
                map.put("token", CommonUtil.isOwnPage(webView.getUrl()) ? PrefsUtil.getDefault("h_token","").toString() : "");
                function.onCallBack(gson.toJson(map));
            }
        });

        webView.registerHandler("scan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Starts the scanner under request code 1009 and answers {"state":1} at once,
                // before any result; the scanned code reaches the page later through ScanCallBack
                // in onActivityResult.
                Intent intent = new Intent(WebViewActivity.this, ScanCameraActivity.class);
                startActivityForResult(intent, 1009);
                Map map = new HashMap();

                map.put("state",1);
                String json1 = gson.toJson(map);

                function.onCallBack(json1);
            }
        });

        webView.registerHandler("login", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // login opens FacePhoneLoginActivity with no extras, while auth below passes
                // loginType 4.
                startClass(FacePhoneLoginActivity.class);
            }
        });

        webView.registerHandler("auth", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Bundle bundle = new Bundle();
                bundle.putInt("loginType", 4);
                startClassWithBundle(FacePhoneLoginActivity.class, bundle);
            }
        });


        webView.registerHandler("getLoginStatus", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {

                // Runs on the UI thread, as getAuthStatus does, so the two handlers'
                // clear-and-fill steps on the shared maps never interleave.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        stateMap.clear();
                        dataMap.clear();
                        stateMap.put("state", 1);
                        // The flag defaults to false when no login has been recorded.
                        stateMap.put("loginStatic", PrefsUtil.getDefault("isrealogin", false));
                        dataMap.put("data", stateMap);

                        callback.onCallBack(gson.toJson(dataMap));
                    }
                });

            }

        });

        webView.registerHandler("getAuthStatus", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateMap.clear();
                        dataMap.clear();
                        stateMap.put("state", 1);
                        stateMap.put("authType", PrefsUtil.getDefault("authType",""));
                        // The auth flag defaults to false, and authType defaults to "".
                        stateMap.put("AuthStatic", PrefsUtil.getDefault("isrealauth",false));
                        dataMap.put("data", stateMap);

                        callback.onCallBack(gson.toJson(dataMap));
                    }
                });
                }

        });

        webView.registerHandler("showLoading", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Lets the page show and hide the loading dialog itself; neither this handler nor
                // closeLoading calls back.
                LoadingDialogUtil.showLoadingDialog(WebViewActivity.this);
                return;
            }
        });

        webView.registerHandler("closeLoading", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LoadingDialogUtil.dismissLoadingDialog();
                return;
            }
        });

        // Loading starts only after every handler is registered, so the page's first bridge calls
        // find them.
        Logger.logInfo(TAG, "LoadUrl=" + url);
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将选择的文件回传给网页
        if (requestCode == 5174 && filePathCallback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            } else {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        }
        // 将扫码结果回传给网页
        if (requestCode == 1009 && resultCode == RESULT_OK && data != null) {
            Map param = new HashMap();
            param.put("code", data.getExtras().getString("result_string"));
            webView.callHandler("ScanCallBack", gson.toJson(param), null);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView and drops the reference before the activity itself is torn down.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while history exists, so onBackPressed is only reached when there
        // is nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause to the WebView so it can pause its own processing, such as
        // animations and media, along with the activity.
        webView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView processing that was paused in onPause.
        webView.onResume();

    }
}
