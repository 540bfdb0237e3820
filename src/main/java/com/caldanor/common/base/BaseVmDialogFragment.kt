/*
 * Base DialogFragment that builds its content with data binding and sizes its window from subclass
 * values. onAttach stores the context, runs initOnAttach and then fills annotated fields from the
 * arguments. onCreateView runs initViewModel, initBeforeBinding and initAfterBinding, inflates the
 * binding and pushes every variable from getBindingVariables into it. onViewCreated then runs
 * initData, initView, observeData and initListeners, in that order. onStart applies gravity, width
 * and height, given in dp, to the dialog window.
 */
package com.caldanor.common.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.DialogFragment
import com.caldanor.common.R
import com.caldanor.common.dimen.dp2px
import com.caldanor.common.util.BundleInjector

abstract class BaseVmDialogFragment : DialogFragment() {

    /**
     * Width in dp; zero or a negative value makes the window MATCH_PARENT wide.
     */
    abstract fun getDialogWidth(): Int
    /**
     * Height in dp; zero or a negative value leaves the window's height as it was.
     */
    abstract fun getDialogHeight(): Int
    abstract fun getGravity(): Int
    open fun isWindowTransparent(): Boolean = false

    /**
     * 点击窗口外部是否关闭
     */
    open fun isCanceledOnTouchOutside(): Boolean = true

    /**
     * Set in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    private var mVariableProvider: BindingVariables? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException if the host context is not an AppCompatActivity.
        val activity = context as AppCompatActivity
        initOnAttach()
        // Injection runs after initOnAttach, so initOnAttach still sees the fields' default values
        // rather than the argument values.
        BundleInjector.inject(this)
    }

    open fun initOnAttach() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before the dialog is created, which is why it is
        // called in onCreate.
        setStyle(STYLE_NORMAL, R.style.dialog_common_style)
        isCancelable = isCancelable
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val layoutId = getLayoutId()
        // A null layout id skips the binding pipeline and returns the Fragment default view.
        return if (layoutId != null) {
            // ViewModels are created before inflation so that getBindingVariables can hand them to
            // the layout.
            initViewModel()
            initBeforeBinding()
            initAfterBinding()
            val binding: ViewDataBinding = DataBindingUtil.inflate(
                inflater, layoutId, container, false
            )
                // A layout without data binding is inflated as a plain view, with no variables.
                ?: return inflater.inflate(layoutId, container, false)
            // Using the view lifecycle lets LiveData bound in the layout stop updating once the
            // view is destroyed.
            binding.lifecycleOwner = viewLifecycleOwner
            mVariableProvider = getBindingVariables()
            mVariableProvider?.let {
                // Each key is passed to setVariable as a binding variable id; setVariable returns
                // false and ignores ids the layout does not declare.
                for (i in 0 until it.variables.size()) {
                    binding.setVariable(it.variables.keyAt(i), it.variables.valueAt(i))
                }
            }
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

    override fun onStart() {
        super.onStart()
        // Running in onStart reapplies the size each time the dialog is started, after its window
        // exists.
        applyWindowLayout()
        dialog!!.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        if (isWindowTransparent()) {
            // A background with zero alpha lets the layout's own background define what is
            // visible.
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        }
    }

    /**
     * 应用Dialog显示效果
     */
    open fun applyWindowLayout() {
        val window = dialog!!.window
        var attr = window?.attributes
        if (attr != null) {
            attr.gravity = getGravity()
        }
        val width = getDialogWidth()
        if (mContext != null && width > 0) {
            // Example: width 300 at density 2.0 gives (300 × 2.0 + 0.5).toInt() = 600 px.
            attr?.width = mContext.dp2px(width)
        } else {
            attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        val height = getDialogHeight()
        if (mContext != null && height > 0 && attr != null) {
            attr.height = mContext.dp2px(height)
        }
        // Reassigning the attributes is what makes the window apply the changed gravity and size.
        window?.attributes = attr
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the Activity, initData runs before initView here.
        initData(savedInstanceState)
        initView()
        observeData()
        initListeners()
    }

    /**
     * 获取加载布局ID
     */
    abstract fun getLayoutId(): Int?

    /**
     * 获取布局中的参数变量
     */
    abstract fun getBindingVariables(): BindingVariables?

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


}
