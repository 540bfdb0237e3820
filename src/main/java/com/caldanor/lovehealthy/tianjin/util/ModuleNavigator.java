/*
 * Decides whether a home-screen entry may open, then launches it. openStrategyItem stores the
 * caller's context in a static field and passes the item to dispatchStrategyItem. That method runs
 * checkAccess, then starts a native screen, a dial intent or the web browser screen according to
 * type and app code. checkAccess may instead open the login screen or show an authentication
 * dialog and return false. Every one of these steps reads the shared static context, so each
 * launch uses whichever context was stored last.
 */
package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.MainActivity;
import com.caldanor.lovehealthy.tianjin.bean.HomeFragmentData;
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.NucleicCheckActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.PwdPhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.ShowCodeActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.AuthDialog;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.UpdateAuthDialogFragment;

/**
 * 应用入口导航工具类
 * 用于不同类型应用入口的跳转
 */
public class ModuleNavigator {

    /**
     * Holds the context from the most recent openStrategyItem or checkAccess call. checkRealLogin,
     * checkRealAuth and every launch read this field.
     */
    private static Context context;

    private static void launchActivity(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 检查访问权限
     * @param context the screen the prompts and launches start from
     * @param authorization 授权类型
     * @param authLevel 权限验证等级
     * @param appCode 应用code
     * @return 是否有权限
     */
    public static boolean checkAccess(Context context, int authorization, String authLevel, String appCode) {
        // The context is stored before the checks because checkRealLogin and checkRealAuth launch
        // screens from this field.
        ModuleNavigator.context = context;
        boolean flag = false;
        // 0 always passes, 1 needs a login, and 2 needs a login plus real-name authentication; any
        // other value returns false. For 2, the && skips checkRealAuth when the login check fails,
        // so only the login screen opens.
        if (authorization == 0){
            //无需授权
            flag = true;

        }else if (authorization == 1) {
            //用户授权
            flag = checkRealLogin();

        }else if (authorization == 2) {
            //认证授权
            flag = checkRealLogin() && checkRealAuth(authLevel, appCode);

        }
        return flag;
    }
    public static void openStrategyItem(Context context,
                                        HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item,
                                        boolean show) {
        // CommonUtil.isIntervalElapsed gates repeated taps; when it returns false, the tap is
        // dropped before the context is stored.
        if (!CommonUtil.isIntervalElapsed(0)) {
            return;
        }
        if (item == null) {
            return;
        }
        ModuleNavigator.context = context;
        dispatchStrategyItem(item);
    }


    private static boolean checkRealAuth(String authLevel, String appCode) {
        //认证授权
        final boolean isAuth = (boolean) PrefsUtil.getDefault("isrealauth", false);

        // When not authenticated, AuthDialog is shown and its action opens FacePhoneLoginActivity
        // with loginType 7. The lambda reads the static context when clicked, so it uses the
        // context stored last, not necessarily the one current when the dialog was built.
        if (!isAuth) {
            AuthDialog.Builder builder = AuthDialog.newBuilder(0);
            builder.setListener(() -> {
                Bundle bundle = new Bundle();
                bundle.putInt("loginType", 7);
                Intent intent = new Intent(context, FacePhoneLoginActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            });
            AuthDialog dialog = builder.build();//创建自定义对话框
            dialog.showIn(context);//显示自定义对话框
            return false;
        }else{
            //人脸核身升级
            String ownauthType;
            //这几类应用使用 authType，其余使用 ownauthType
            if ("ggjbxx".equals(appCode) || "yyjzjl".equals(appCode) || "jktjbg".equals(appCode) || "tjjkda".equals(appCode)) {
                ownauthType = (String) PrefsUtil.getDefault("authType", "");
            } else {
                ownauthType = (String) PrefsUtil.getDefault("ownauthType", "");
            }
            // The upgrade prompt appears only when the entry asks for THREE_ELEMENT and the stored
            // type is DOUBLE_ELEMENT. The four listed app codes compare against authType and every
            // other code against ownauthType. Any other combination, including an empty stored
            // type, returns true.
            if (!StringUtil.isEmpty(authLevel) && !StringUtil.isEmpty(ownauthType) && "THREE_ELEMENT".equals(authLevel) && "DOUBLE_ELEMENT".equals(ownauthType)) {
                String nickName = PrefsUtil.getDefault("usernickname", "").toString();
                SpannableStringBuilder ssb = new SpannableStringBuilder(nickName + "还未完成升级认证");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1F85F7"));
                // The span covers just the nickname: a 3-character nickname colors characters 0 to
                // 2 and leaves the fixed suffix in the default color.
                ssb.setSpan(foregroundColorSpan, 0, nickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                UpdateAuthDialogFragment.UpdateAuthBuilder builder =
                        UpdateAuthDialogFragment.builder();
                builder.setTitle(ssb);
                builder.setContent("请前往升级认证");
                builder.setNotCancelable(false);
                builder.setListener(new UpdateAuthDialogFragment.UpdateAuthListener() {
                    @Override
                    public void onConfirm() {
                        Bundle bundle = new Bundle();
                        // Confirming opens FacePhoneLoginActivity with loginType 4, again through
                        // the static context read at click time.
                        bundle.putInt("loginType", 4);
                        Intent intent = new Intent(context, FacePhoneLoginActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                UpdateAuthDialogFragment dialog = builder.build();//创建自定义对话框
                dialog.showFrom(context);//显示自定义对话框
                return false;
            }
        }
        return true;
    }

    private static boolean checkRealLogin() {
        // The stored value is cast and unboxed as a boolean, and a missing key defaults to false,
        // which opens PwdPhoneLoginActivity.
        final boolean isLogin = (boolean) PrefsUtil.getDefault("isrealogin", false);
        if (!isLogin) {
            Intent intent = new Intent(context, PwdPhoneLoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    private static void dispatchStrategyItem(HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item) {
        //检查权限
        if (!checkAccess(context, item.getAuthorization(),item.getAuthLevel(),item.getAppCode())) {
            return;
        }
        //应用类型分发
        if ("native".equals(item.getType())) {
            // Native entries are routed by app code. A native code not listed here, or xlzx, does
            // nothing once the access check has passed.
            if ("dzjkk".equals(item.getAppCode())) {
                //健康码
                Intent intent = new Intent(context, ShowCodeActivity.class);
                context.startActivity(intent);
            }else if("tjjkda".equals(item.getAppCode())) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 2);
                // Returns to MainActivity with index 2 in its extras instead of opening a separate
                // screen.
                launchActivity(context, MainActivity.class, bundle);
            } else if ("kfrx".equals(item.getAppCode())) {//拨打热线的功能
                // ACTION_DIAL only fills in the dialer and the user still places the call, so no
                // call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:400-555-0199,3"));
                context.startActivity(intent);
            } else if ("hsjc".equals(item.getAppCode())) {
                //核酸检测
                Intent intent = new Intent(context, NucleicCheckActivity.class);
                context.startActivity(intent);
            } else if ("xlzx".equals(item.getAppCode())) {
                //暂不处理
            }
            //H5 应用 需要地址
        } else if ("dynamic".equals(item.getType())) {
            // Dynamic entries need a redirect path; entry types other than native and dynamic are
            // ignored.
            if (StringUtil.isEmpty(item.getRedirectPath())) {
                return;
            }
            openWebPage(item);
        }
    }


    private static void openWebPage(HomeFragmentData.ItemBeanX.StrategyBean.ItemBean serviceItem) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a WebBrowserActivity is already in the task, the
        // activities above it are closed instead of another browser being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if ("baiduai".equals(serviceItem.getAppCode()) || "baidumed".equals(serviceItem.getAppCode())) {
            //先获取加密的账号
            String cipherText = CipherUtil.encrypt(PrefsUtil.getDefault("useraccount ", "").toString());
            intent.putExtra("url", serviceItem.getRedirectPath() + "&cipherText=" + cipherText);
        } else {
            intent.putExtra("url", serviceItem.getRedirectPath());
        }
        intent.putExtra("iconUrl", serviceItem.getFrontPath());
        intent.putExtra("title", serviceItem.getName());
        intent.putExtra("appCode", serviceItem.getAppCode());
        // The title flag is passed as the string 1 or 0, not as a boolean.
        intent.putExtra("isShowTopTitle", serviceItem.isEnableTitle() ? "1" : "0");
        intent.putExtra("immersive", serviceItem.getImmersive());
        intent.putExtra("loading", serviceItem.getLoading());
        intent.putExtra("isNeedThirdAuth", serviceItem.isNpl());
        intent.putExtra("thirdAuthParam", serviceItem.getNpi());
        intent.putExtra("flag", serviceItem.getFlag());
        context.startActivity(intent);
    }
}
