package com.caldanor.common.base

import androidx.lifecycle.ViewModel

/**
 * A screen's layout, its view model and the variables to bind. The view model is not bound by
 * itself: callers add it under its variable id with [addBindingParam].
 */
class DataBindingConfig(val layoutId: Int, val viewModel: ViewModel) : BindingVariables() {

    /**
     * Binds [value] to the layout variable [variableId]. A second call with the same id replaces
     * the first value.
     */
    fun addBindingParam(variableId: Int, value: Any): DataBindingConfig {
        variables.put(variableId, value)
        return this
    }

    /**
     * Same as [addBindingParam].
     */
    fun addVariable(variableId: Int, value: Any): DataBindingConfig {
        return addBindingParam(variableId, value)
    }

    /**
     * Same as [addBindingParam].
     */
    fun addBindingVariable(variableId: Int, value: Any): DataBindingConfig {
        return addBindingParam(variableId, value)
    }
}
