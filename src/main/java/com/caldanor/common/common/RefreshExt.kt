package com.caldanor.common.common

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Ends the pull-to-refresh in progress, putting the content back. The layout's own member of the
 * same name is what runs when called on a SmartRefreshLayout; this lets callers import the name.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun SmartRefreshLayout.finishRefresh() {
    finishRefresh()
}

/**
 * Ends the pull-to-refresh in progress, putting the content back.
 */
fun SmartRefreshLayout.finishRefreshing() {
    finishRefresh()
}

/**
 * Same as [layout].finishRefreshing(), for callers that pass the layout.
 */
@JvmName("finishRefreshingOf")
fun finishRefreshing(layout: SmartRefreshLayout) {
    layout.finishRefreshing()
}
