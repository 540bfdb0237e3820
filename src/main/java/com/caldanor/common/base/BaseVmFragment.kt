/*
 * Base Fragment sharing the dialog's binding pipeline, plus EventBus delivery, start notification
 * to the host and touch consumption. onAttach stores the context, keeps the host as
 * OnStartListener when it implements that interface, runs initOnAttach and injects arguments into
 * annotated fields. onCreate registers with EventBus and onDestroy unregisters, so events reach
 * onEventComing for the whole fragment lifetime, including times when its view is destroyed.
 * onCreateView inflates the layout, binds the variables and installs this fragment as the root's
 * touch listener. onViewCreated runs initData, initView, observeData and initListeners, in that
 * order.
 */
package com.caldanor.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment
import com.caldanor.common.util.BundleInjector
import com.caldanor.core.event.Event
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc   : 基类Fragment
 */
abstract class BaseVmFragment : Fragment(), View.OnTouchListener {

    lateinit var mContext: Context
    /**
     * Set only when the host context implements OnStartListener; otherwise onStart notifies
     * nobody.
     */
    private var mListener: OnStartListener? = null

    private var mBindingVariables: BindingVariables? = null



    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException if the host context is not an AppCompatActivity.
        val activity = context as AppCompatActivity
        if (context is OnStartListener) {
            mListener = context
        }
        initOnAttach()
        BundleInjector.inject(this)
    }

    /**
     * onAttach时初始化的方法
     */
    open fun initOnAttach() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription outlives onDestroyView, so onEventComing can run while the fragment is
        // on the back stack and its views are gone.
        EventBus.getDefault().register(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val layoutId = getLayoutId()
        return if (layoutId != null) {
            initViewModel()
            initBeforeBinding()
            initAfterBinding()
            val binding: ViewDataBinding = DataBindingUtil.inflate(
                inflater, layoutId, container, false
            )
                // A layout without data binding is inflated as a plain view, with no variables.
                ?: return inflater.inflate(layoutId, container, false).also { it.setOnTouchListener(this) }
            binding.lifecycleOwner = viewLifecycleOwner
            // ViewModels from initViewModel already exist here, so the returned variables can
            // include them.
            mBindingVariables = getBindingVariables()
            mBindingVariables?.let {
                for (i in 0 until it.variables.size()) {
                    binding.setVariable(it.variables.keyAt(i), it.variables.valueAt(i))
                }
            }
            // Touches that no child handles reach the root, and onTouch consumes them, so they do
            // not fall through to sibling views beneath this fragment.
            binding.root.setOnTouchListener(this)
            binding.root
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    /**
     * 在创建DataBinding之前调用
     */
    open fun initBeforeBinding() {}

    /**
     * 在initBeforeBinding之后、创建DataBinding之前调用
     */
    open fun initAfterBinding() {}

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 获取加载布局ID
     */
    abstract fun getLayoutId(): Int?

    /**
     * 初始化视图，子类在此方法中初始化视图
     */
    open fun initView() {}

    /**
     * 初始化数据，子类在此方法中初始化数据
     */
    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 初始化监听，子类在此方法中初始化监听
     */
    open fun initListeners() {}

    /**
     * 获取布局中的参数变量
     */
    abstract fun getBindingVariables(): BindingVariables?

    /**
     * 通过事件总线发来的事件
     *
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: Event<*>?) {
        // Null events are dropped before reaching onEventComing.
        event?.let { onEventComing(it) }
    }

    /**
     * 当有eventBus事件时
     *
     * @param eventCenter 事件
     */
    open fun onEventComing(eventCenter: Event<*>) {}

    override fun onStart() {
        super.onStart()
        if (mListener != null) {
            // Called on every start, including when returning from the background, not only the
            // first time.
            mListener?.onFragmentStart(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData runs before initView, the reverse of the Activity's order.
        initData(savedInstanceState)
        initView()
        observeData()
        initListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * 创建ViewModel，在创建DataBinding之前调用
     */
    open fun initViewModel() {}

    /**
     * 订阅ViewModel的数据，在initView之后调用
     */
    open fun observeData() {}

    /**
     * 宿主Activity范围的ViewModel，与宿主及其他Fragment共用
     */
    fun <T : ViewModel> getViewModel(clazz: Class<T>): T = ViewModelProvider(requireActivity()).get(clazz)

    /**
     * 本Fragment范围的ViewModel
     */
    fun <T : ViewModel> getFragmentScopeViewModel(clazz: Class<T>): T = ViewModelProvider(this).get(clazz)


    /**
     * 返回键：返回false时宿主不处理返回
     */
    open fun canGoBack(): Boolean = true

    /**
     * 宿主Activity实现，记录当前显示的Fragment以便转交返回键
     */
    interface BackHandledInterface {
        /**
         * Implemented by the host Activity; no code in this class calls it.
         */
        fun setSelectedFragment(fragment: BaseVmFragment)
    }



    /**
     * 让事件目标不传递给父view
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning true marks every touch that reaches the root as handled.
        return true
    }

    interface OnStartListener {
        fun onFragmentStart(fragment: BaseVmFragment)
    }
}
