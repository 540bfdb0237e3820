/*
 * Base fragment that inflates a subclass layout, through data binding when that yields a binding
 * and plainly otherwise. It binds views with ButterKnife and stays registered on the default
 * EventBus from onCreate to onDestroy. Lifecycle and visibility-hint changes become loadData,
 * onVisible and onInvisible callbacks for subclasses. Lazy loading is routed through a
 * LazyLoadDelegate, which calls lazyLoad; subclasses must implement lazyLoad as well as the
 * layout, loading view, view setup, data load and event hooks.
 */
package com.caldanor.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle3.components.support.RxFragment;
import com.caldanor.core.event.Event;
import com.caldanor.core.view2.ViewHelper;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class QuickFragment extends RxFragment implements ImmersionOwner {
    protected static String TAG = "QuickFragment";
    protected ViewDataBinding binding;
    public View rootView;
    protected Context context = null;

    /**
     * The same context under the name the Kotlin subclasses read (mContext).
     */
    public Context getMContext() {
        return context;
    }
    private boolean isFirstResume = true;   // 首次 onResume 不回调 onVisible
    private boolean isFirstUserVisible = true; // 第一次对用户可见
    private boolean isFirstHidden = true;
    /**
     * Set by the first call to tryInitialLoad. Only calls made after that run loadData.
     */
    private boolean initialized;
    private Unbinder unbinder;
    /**
     * Built during field initialization with this fragment. It succeeds because this class
     * implements ImmersionOwner.
     */
    private LazyLoadDelegate lazyDelegate = new LazyLoadDelegate(this);

    /**
     * Two-step gate: the first call only sets initialized, and each later call runs loadData. Both
     * onActivityCreated and the first true visibility hint call it, so loadData waits for the
     * second of the two. For example, a hint of true arrives first and only marks the flag, then
     * onActivityCreated runs loadData. The method is synchronized so the flag check and update
     * happen together.
     */
    private synchronized void tryInitialLoad() {
        if (initialized) {
            loadData(); // 子类实现，懒加载开始回调
        } else {
            initialized = true;
        }
    }

    /**
     * 通过宿主 QuickActivity 申请权限
     *
     * @param code 请求码
     * @param message 向用户说明的文字（申请XXX权限，用于XXX）
     * @param permissions 需要申请的权限，举例：new String[]{Manifest.permission.CAMERA}
     * @param callback  {@link QuickActivity.PermissionCallback}
     * @throws IOException
     */
    public void onPermissionResult(@NonNull int code, int message, @NonNull String[] permissions, @NonNull QuickActivity.PermissionCallback callback) throws IOException {
        // The request reaches the host only when it is a QuickActivity. With any other host, or
        // none, nothing is requested and the callback is never invoked.
        if (getActivity() != null && getActivity() instanceof QuickActivity) {
            ((QuickActivity) getActivity()).requestPermissions(code, message, permissions, callback);
        }
    }

    protected void openActivity(Class<?> activityClass) {
        startActivity(createIntent(activityClass));
    }

    protected void openActivityWithExtras(Class<?> activityClass, Bundle bundle) {
        Intent intent = createIntent(activityClass);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delegate marks the view prepared and may call lazyLoad before tryInitialLoad runs. A
        // second onActivityCreated, such as for a recreated view, runs loadData again because
        // initialized is already set.
        lazyDelegate.onActivityCreated(savedInstanceState);
        tryInitialLoad();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Only this Activity overload stores the context, so getMContext returns null until it has
        // run.
        this.context = context;

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lazyDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy. EventBus requires at least one @Subscribe method,
        // which onMessageEvent supplies.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 skips inflation and falls back to the default Fragment view.
        int layoutId = getLayoutId();
        if (0 != layoutId) {
            try {
                // DataBindingUtil returns null for a layout without data-binding markup. It throws
                // NoClassDefFoundError when data binding is absent at runtime, and both cases fall
                // back to plain inflation.
                binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
                if (null != binding) {
                    rootView = binding.getRoot();
                }  else {
                    rootView = inflater.inflate(layoutId, container, false);
                }
            } catch (NoClassDefFoundError e) {
                rootView = inflater.inflate(layoutId, container, false);
            }
            // A clickable root consumes touches, so they do not fall through to views under this
            // fragment.
            rootView.setClickable(true);
            return rootView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // By now onDestroyView has normally cleared unbinder, so the unbind call below is skipped.
        lazyDelegate.release();
        if (null != unbinder) unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field stops onDestroy from unbinding a second time.
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onEventMainThread(Event event) {
        if (event != null) onEventComing(event);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyDelegate.onHiddenChanged(hidden);
    }

    /**
     * 接收到分发到事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // Null events are dropped before reaching the subclass.
        if (event != null) onEventComing(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment whose hint is still true reports onInvisible when paused.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because initial visibility is handled by setUserVisibleHint
        // and tryInitialLoad. Later resumes call onVisible only while the hint is true.
        if ( isFirstResume ) {
            isFirstResume = false;
            return;
        }
        if ( getUserVisibleHint() ) {
            onVisible();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens before initViews, so bound fields are set when subclasses touch them.
        unbinder = ButterKnife.bind(this, view);
        if (getLoadingView() != null) new ViewHelper(getLoadingView());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        initViews(savedInstanceState);
    }

    /**
     * 创建一个带类跳转到Intent
     *
     * @param clz
     * @return
     */
    protected Intent createIntent(Class<?> clz) {
        Intent intent = new Intent(getActivity(), clz);
        return intent;
    }

    // 该方法会在Fragment的可见状态发生变化时回调，在ViewPager场景下也会回调，包括一开始对用户可见时也会回调
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The delegate is told first, so lazyLoad can run before the callbacks below.
        lazyDelegate.onUserVisibleChanged(isVisibleToUser); // 交由代理类处理懒加载任务
        // Example: onHiddenChanged(true) sets the hint to false, and the first time that reaches
        // onFirstHidden, which does nothing. Every later hide calls onInvisible. The first show
        // runs tryInitialLoad, and each later show calls onVisible.
        if ( isVisibleToUser ) { // 第一次可见时尝试初始加载，之后每次可见回调onVisible
            if ( isFirstUserVisible ) {
                isFirstUserVisible = false;
                tryInitialLoad();
            } else {
                onVisible();
            }
        } else {
            if ( isFirstHidden ) { // 初次隐藏时回调onFirstHidden，之后每次隐藏回调onInvisible
                isFirstHidden = false;
                onFirstHidden();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * 获取宿主Activity的FragmentManager
     */
    protected FragmentManager getActivityFragmentManager() {
        // Valid only while attached. Otherwise getActivity() is null and this throws.
        return getActivity().getSupportFragmentManager();
    }

    /**
     * 首次不可见时回调，默认不处理
     */
    private void onFirstHidden() {

    }

    /**
     * 是否开启懒加载
     *
     * @return boolean
     */
    @Override
    public boolean isLazyLoadEnabled() {
        // Returns true, so the delegate calls lazyLoad whenever its other conditions hold.
        // Overriding with false stops it.
        return true;
    }

    /**
     * Receives every non-null event from the subscriber methods.
     */
    protected abstract void onEventComing(Event event);


    /**
     * Return 0 to inflate nothing and use the default Fragment view.
     */
    protected abstract int getLayoutId();

    /**
     * @return return the custom LoadingView inflated from a layout resource.
     */
    protected abstract View getLoadingView();

    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    /**
     * Runs from tryInitialLoad on the second and later calls.
     */
    protected abstract void loadData();

    /**
     * 不可见时做的事情
     */
    protected abstract void onInvisible();

    /**
     * 每次可见时候做的事情（fragment在ViewPager中）
     */
    protected abstract void onVisible();


}
