/*
 * Abstract base activity that runs a fixed setup sequence in onCreate and lets subclasses supply
 * the layout, views and data through abstract hooks. onCreate applies optional immersion styling,
 * registers the activity with ActivityStack, plays an entry transition, hands intent extras to
 * handleIntentExtras, and registers with EventBus and NetStateReceiver. It then calls
 * setContentView(getLayoutId()), initView and initData in that order, and onDestroy undoes the
 * registrations. setContentView can wrap the layout below a toolbar and binds ButterKnife. Runtime
 * permission requests are kept in two maps keyed by request code, so that results from
 * EasyPermissions reach the PermissionCallback of the matching request.
 */
package com.caldanor.core.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.AnimRes;
import com.caldanor.core.ColorRes;
import com.caldanor.core.DrawableRes;
import com.caldanor.core.IdRes;
import com.caldanor.core.LayoutRes;
import com.caldanor.core.dialog.base.BaseDialog;
import com.caldanor.core.event.Event;
import com.caldanor.core.manager.ActivityStack;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.receiver.NetStateReceiver;
import com.caldanor.core.view2.ViewHelper;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class QuickActivity extends RxAppCompatActivity implements EasyPermissions.PermissionWithDialogCallbacks{

    /**
     * (API>=23)当用户访问某个函数的时候，需要系统弹出一个dialog询问用户是同意还是拒绝，这时系统会调用当前activity的
     * onRequestPermissionsResult方法，此时需要保存权限回调，在onRequestPermissionsResult中执行回调
     **/
    private Map<Integer, PermissionCallback> permissionCallbacks = null;
    /**
     * Holds the permission array originally requested under each code, paired with
     * permissionCallbacks.
     */
    private Map<Integer, String[]> permissionArgs = null;
    // 布局
    protected FrameLayout rootLayout;
    /**
     * Set only when hasToolbar returns true; otherwise it stays null.
     */
    protected Toolbar toolbar;
    private LinearLayout contentLayout;
    /**
     * Assigned in onCreate, so it is null before then.
     */
    protected Context context = null;

    /**
     * The same context under the name the Kotlin subclasses read (mContext).
     */
    public Context getMContext() {
        // Returns null if read before onCreate runs.
        return context;
    }
    //loadingDialog
    protected BaseDialog loadingDialog;

    /**
     * Set on every setContentView call and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Builds a FrameLayout that holds the inflated toolbar layout and installs the toolbar as the
     * support action bar; it must run before initActionBar, which uses the toolbar field.
     */
    private void initToolbar() {
        rootLayout = new FrameLayout(this); //根布局rootLayout，承载Toolbar布局
        LayoutInflater.from(this).inflate(LayoutRes.layout_toolbar, rootLayout, true);
        TextView tv_title = (TextView) rootLayout.findViewById(IdRes.tv_title);
        TextView tv_right = (TextView) rootLayout.findViewById(IdRes.tv_right);
        toolbar = (Toolbar) rootLayout.findViewById(IdRes.toolbar);
        toolbar.setTitle("");
        // setSupportActionBar must come first so that getSupportActionBar returns this toolbar's
        // action bar.
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar());
    }

    /**
     * 权限请求封装
     * @param rationale 请求说明
     * @param requestCode 请求码
     * @param permissions 请求的权限
     * @param callback 回调
     */
    public void requestPermissions(int rationale, int requestCode, @NonNull String[] permissions, @NonNull PermissionCallback callback) {
        // If every permission is already held, the callback fires at once and nothing is stored;
        // otherwise the callback and permissions are stored under requestCode before the system
        // request is made.
        try{
            if(EasyPermissions.hasPermissions(this,permissions)){
                callback.onPermissionsGranted(Arrays.asList(permissions));
            } else {
                if (permissionCallbacks == null)
                    permissionCallbacks = new HashMap<Integer,PermissionCallback>();
                // A second request with the same code replaces the earlier callback and permission
                // array.
                permissionCallbacks.put(requestCode,callback);

                if (permissionArgs == null)
                    permissionArgs = new HashMap<Integer,String[]>();
                permissionArgs.put(requestCode,permissions);
                EasyPermissions.requestPermissions(this,rationale,requestCode,permissions);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void openActivity(Class<?> cl) {
        Intent intent = createIntent(cl);
        startActivity(intent);
    }

    /**
     * A null bundle is allowed and simply adds no extras.
     */
    protected void openActivityWithBundle(Class<?> cl, Bundle bundle) {
        Intent intent = createIntent(cl);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Results for codes that were never stored are ignored; stored entries are not removed, so
        // a later result with the same code reaches the same callback.
        if(permissionCallbacks != null && permissionCallbacks.containsKey(requestCode) &&
                permissionArgs != null && permissionArgs.containsKey(requestCode)){
            List<String> denyPermissions = new ArrayList<>();
            for(String str:permissionArgs.get(requestCode)){
                // Collects the requested permissions absent from perms: with [CAMERA, STORAGE]
                // requested and perms = [STORAGE], the second argument becomes [CAMERA].
                if(!perms.contains(str)){
                    denyPermissions.add(str);
                }
            }
            try{
                // The third argument is true when any permission in perms is permanently denied.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    permissionCallbacks.get(requestCode).onPermissionsDenied(perms, denyPermissions, true);
                } else {
                    permissionCallbacks.get(requestCode).onPermissionsDenied(perms, denyPermissions, false);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) throws IOException {
        if(permissionCallbacks != null && permissionCallbacks.containsKey(requestCode)){
            if(permissionArgs != null && permissionArgs.containsKey(requestCode)
                    && permissionArgs.get(requestCode).length == perms.size()){
                // Passes the originally requested array rather than perms.
                permissionCallbacks.get(requestCode).onPermissionsGranted(Arrays.asList(permissionArgs.get(requestCode)));
            }
        }
    }

    @Override
    public void onDialogResult(int requestCode, int which, EasyPermissions.DialogCallback callbacks) {
        if(permissionCallbacks != null && permissionCallbacks.containsKey(requestCode)){
            // Forwards the rationale dialog's button choice to the callback stored under the same
            // code.
            permissionCallbacks.get(requestCode).onPermissionDialogResult(which, callbacks);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersion styling is applied before the content view is set.
        if (isImmersive()) {
            ImmersionBar.with(this)
                    .navigationBarColor(ColorRes.white)
                    .autoNavigationBarDarkModeEnable(true)      //自动设置底部NavigationBar文字模式
                    .statusBarDarkFont(true).init();
        }
        context = this;
        // Removed from the stack again in finish.
        ActivityStack.getInstance().addActivity(this);

        if (hasTransitionAnimation()) {
            // The switch runs only when hasTransitionAnimation is true, and a null mode here would
            // throw a NullPointerException.
            switch (getTransitionMode()) {
                case LEFT:
                    overridePendingTransition(AnimRes.left_in, AnimRes.left_out);
                    break;
                case RIGHT:
                    overridePendingTransition(AnimRes.right_in, AnimRes.right_out);
                    break;
                case TOP:
                    overridePendingTransition(AnimRes.top_in, AnimRes.top_out);
                    break;
                case BOTTOM:
                    overridePendingTransition(AnimRes.bottom_in, AnimRes.bottom_out);
                    break;
                case SCALE:
                    overridePendingTransition(AnimRes.scale_in, AnimRes.scale_out);
                    break;
                case FADE:
                    overridePendingTransition(AnimRes.fade_in, AnimRes.fade_out);
                    break;
            }
        }

        try {
            // Extras are handled before any view exists, so handleIntentExtras cannot use views;
            // an exception is logged and onCreate continues.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                handleIntentExtras(bundle);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // 注册事件订阅者。使用EventBus时调用
        EventBus.getDefault().register(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Goes through the overridden setContentView below, which adds the toolbar when requested
        // and binds ButterKnife.
        setContentView(getLayoutId());
        NetStateReceiver.register(context);

        // initView runs after the content view exists, so findViewById works, and initData runs
        // last.
        initView(savedInstanceState);
        initData(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Undoes the NetStateReceiver registration made in onCreate; the EventBus registration is
        // undone next.
        NetStateReceiver.unregister(context);
        // 取消事件订阅。使用EventBus时调用
        EventBus.getDefault().unregister(this);

        try {
            // Any still-visible loading dialog is dismissed, and errors during teardown are
            // swallowed.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Throwable e) {}
    }

    /**
     * EventBus delivers on the main thread, and null events are not passed to onEventComing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (event != null) {
            onEventComing(event);
        }
    }

    // 设置全局默认toolbar样式
    protected void initActionBar(ActionBar actionBar) {
        actionBar.setDisplayShowTitleEnabled(false);
        // Shows a back arrow that finishes the activity; it relies on the toolbar field that
        // initToolbar sets.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);        //显示返回键

            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeAsUpIndicator(DrawableRes.icon_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuickActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Each exit uses the same in/out pair as the matching entry transition in onCreate, and is
        // applied right after super.finish.
        ActivityStack.getInstance().removeActivity(this);

        if (hasTransitionAnimation()) {
            // As in onCreate, the mode must be non-null whenever hasTransitionAnimation returns
            // true.
            switch (getTransitionMode()) {
                case LEFT:
                    overridePendingTransition(AnimRes.left_in, AnimRes.left_out);
                    break;
                case RIGHT:
                    overridePendingTransition(AnimRes.right_in, AnimRes.right_out);
                    break;
                case TOP:
                    overridePendingTransition(AnimRes.top_in, AnimRes.top_out);
                    break;
                case BOTTOM:
                    overridePendingTransition(AnimRes.bottom_in, AnimRes.bottom_out);
                    break;
                case SCALE:
                    overridePendingTransition(AnimRes.scale_in, AnimRes.scale_out);
                    break;
                case FADE:
                    overridePendingTransition(AnimRes.fade_in, AnimRes.fade_out);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            // EasyPermissions reports back through onPermissionsGranted and onPermissionsDenied on
            // this activity; an IOException from those is logged here.
            EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading(){
        try{
            // Nothing is dismissed while the activity is finishing; onDestroy handles that case.
            if(!isFinishing()){
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        }catch(Throwable e){}
    }

    @Override
    public void setContentView(int layoutId) {
        // With a toolbar, a vertical LinearLayout holds the toolbar root first and then the
        // inflated layout below it.
        if (hasToolbar()) {
            initToolbar();
            initContentLayout();
            contentLayout.addView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View ret = createCustomView(layoutId, contentLayout);
            // When createCustomView returns a view, that view becomes the content and
            // contentLayout is not passed to super.setContentView here.
            if (ret == null) {
                LayoutInflater.from(this).inflate(layoutId, contentLayout, true);
                super.setContentView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                super.setContentView(ret, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            super.setContentView(layoutId);
        }
        // Bound after the content view is in place so that ButterKnife can resolve its views.
        unbinder = ButterKnife.bind(this);
        if (getRootView() != null) {
            // The ViewHelper is created only for a non-null root view, and the new object is not
            // kept.
            new ViewHelper(getRootView());
        }
    }

    protected Intent createIntent(Class<?> c) {
        return new Intent(this, c);
    }

    protected void initContentLayout() {
        // A new layout is created on every call, replacing any earlier one.
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
    }

    protected View createCustomView(int layoutId, LinearLayout contentLayout) {
        // The default null selects the standard inflate path in setContentView.
        return null;
    }

    /**
     * Read in onCreate before the content view is set.
     */
    public abstract boolean isImmersive();
    /**
     * Read in setContentView to choose between the toolbar wrapper and a plain layout.
     */
    protected abstract boolean hasToolbar();
    /**
     * Read in both onCreate and finish; when it is true, getTransitionMode must not return null.
     */
    protected abstract boolean hasTransitionAnimation();

    protected abstract void onEventComing(Event event);
    protected abstract void handleIntentExtras(Bundle extras);
    protected abstract int getLayoutId();
    protected abstract View getRootView();
    protected abstract TransitionMode getTransitionMode();
    protected abstract void initView(Bundle savedInstanceState);
    protected abstract void initData(Context context);

    /**
     * Stored per request code by requestPermissions and called from the EasyPermissions result
     * handlers above.
     */
    public interface PermissionCallback {
        void onPermissionsGranted(List<String> perms) throws IOException;

        void onPermissionsDenied(List<String> perms, List<String> deny, Boolean explain) throws IOException;

        void onPermissionDialogResult(int which, EasyPermissions.DialogCallback callbacks);
    }

    /**
     * Each mode selects a paired in/out animation resource, used for both entry and exit.
     */
    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

}
