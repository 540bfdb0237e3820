package com.caldanor.common

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * The data-binding mapper of this module, listed by the app's mapper as a dependency. The module
 * has no binding layouts of its own, so it binds nothing.
 */
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(
        bindingComponent: DataBindingComponent?, view: View?, layoutId: Int
    ): ViewDataBinding? = null

    override fun getDataBinder(
        bindingComponent: DataBindingComponent?, views: Array<out View>?, layoutId: Int
    ): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    /**
     * Id 0 is "_all", the id every module's variables share for "everything changed".
     */
    override fun convertBrIdToString(id: Int): String? = if (id == 0) "_all" else null
}
