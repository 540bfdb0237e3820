/*
 * Base Activity that runs one fixed setup sequence in onCreate: immersion bar, EventBus
 * registration, initBeforeLayout, layout inflation, status bar color and style, then
 * initViewModel, initViews, observeData and initData. Subclasses override these hooks rather than
 * onCreate, so each hook can rely on the ones before it having run. EventBus events arrive on the
 * main thread through onMessageEvent and are forwarded to onEventComing. Registration in onCreate
 * is paired with unregistration in onDestroy.
 */
package com.caldanor.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.common.util.ColorUtils
import com.caldanor.common.util.StatusBarHelper
import com.caldanor.core.event.Event
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc   : 基类Activity
 */
abstract class BaseVmActivity : AppCompatActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //默认着色状态栏
        ImmersionBar.with(this).keyboardEnable(true).autoDarkModeEnable(false).init()
        // Registering in onCreate and unregistering in onDestroy keeps the subscription tied to
        // this instance; EventBus throws if the same object is registered twice.
        EventBus.getDefault().register(this)
        initBeforeLayout()
        // When getLayoutId returns null, neither branch sets a layout and the Activity keeps an
        // empty content view.
        if (isCustomLayout()) {
            getLayoutId()?.let { setCustomLayout(it) }
        } else {
            getLayoutId()?.let { setContentView(it) }
        }
        initStatusBarColor()
        initStatusBarStyle()
        // ViewModels are created before initViews and observeData, so both can use them; initData
        // runs last and gets the saved state.
        initViewModel()
        initViews()
        observeData()
        initData(savedInstanceState)
    }

    /**
     * 在加载布局之前初始化数据
     */
    open fun initBeforeLayout() {}

    /**
     * 是否是自定义View
     */
    open fun isCustomLayout(): Boolean {
        return false
    }

    /**
     * 设置自定义View
     */
    open fun setCustomLayout(layoutId: Int) {}

    /**
     * 初始化布局
     */
    abstract fun getLayoutId(): Int?

    /**
     * 初始化视图
     */
    open fun initViews() {}

    /**
     * 创建ViewModel，在initViews之前调用
     */
    open fun initViewModel() {}

    /**
     * 订阅ViewModel的数据，在initViews之后调用
     */
    open fun observeData() {}

    /**
     * 本Activity范围的ViewModel
     */
    fun <T : ViewModel> getViewModel(clazz: Class<T>): T = ViewModelProvider(this).get(clazz)


    /**
     * 初始化数据
     */
    abstract fun initData(savedInstanceState: Bundle?)


    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a finishing Activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 默认着色状态栏
     */
    open fun initStatusBarColor() {
        StatusBarHelper.setStatusBarColor(this, ColorUtils.parseColor("#00ffffff"))
    }

    /**
     * 初始化状态栏样式
     */
    open fun initStatusBarStyle() {
        StatusBarHelper.setStatusBarStyle(this, true, true)
    }


    /**
     * 通过事件总线发来的事件
     *
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: Event<*>?) {
        // Null events are dropped, so onEventComing always receives a non-null event.
        if (event != null) {
            onEventComing(event)
        }
    }

    /**
     * 当有eventBus事件时
     *
     * @param event 事件
     */
    open fun onEventComing(event: Event<*>) {}

}
