package com.caldanor.common.common

import android.os.SystemClock
import android.view.View

/**
 * Clicks that come sooner than this many milliseconds after the last accepted one are dropped.
 */
private const val DEFAULT_CLICK_INTERVAL = 500L

/**
 * Passes a click on to [block] unless the previous accepted click came less than [interval] ms
 * earlier. The first click always goes through. Each view gets its own listener, so a click on
 * one view never blocks another.
 */
private class DebouncedClickListener(
    private val interval: Long,
    private val block: (View) -> Unit
) : View.OnClickListener {
    /**
     * Uptime of the last accepted click, or -1 before the first one.
     */
    private var lastClickAt = -1L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt >= 0 && now - lastClickAt < interval) {
            return
        }
        lastClickAt = now
        block(v)
    }
}

/**
 * The one implementation behind every helper in this file. Null views are skipped.
 */
private fun debounceClicks(views: Array<out View?>, interval: Long, block: (View) -> Unit) {
    for (view in views) {
        view?.setOnClickListener(DebouncedClickListener(interval, block))
    }
}

fun View.clickWithTrigger(block: (View) -> Unit) {
    debounceClicks(arrayOf(this), DEFAULT_CLICK_INTERVAL, block)
}

fun View.onSingleClick(block: (View) -> Unit) {
    debounceClicks(arrayOf(this), DEFAULT_CLICK_INTERVAL, block)
}

/**
 * Like [onSingleClick] with a window of [interval] ms.
 */
fun View.setSingleClick(interval: Long, block: (View) -> Unit) {
    debounceClicks(arrayOf(this), interval, block)
}

/**
 * JvmName keeps this apart from the vararg [setOnClickListeners], which has the same JVM
 * signature.
 */
@JvmName("setOnClickListenersOf")
fun Array<out View?>.setOnClickListeners(block: (View) -> Unit) {
    debounceClicks(this, DEFAULT_CLICK_INTERVAL, block)
}

fun setOnClickListeners(vararg views: View?, action: (View) -> Unit) {
    debounceClicks(views, DEFAULT_CLICK_INTERVAL, action)
}

fun setOnSingleClick(views: Array<out View?>, block: (View) -> Unit) {
    debounceClicks(views, DEFAULT_CLICK_INTERVAL, block)
}

fun setDebounceClick(vararg views: View?, block: (View) -> Unit) {
    debounceClicks(views, DEFAULT_CLICK_INTERVAL, block)
}

fun setOnViewsClick(vararg views: View?, click: (View) -> Unit) {
    debounceClicks(views, DEFAULT_CLICK_INTERVAL, click)
}

fun setSingleClickListeners(vararg views: View?, block: (View) -> Unit) {
    debounceClicks(views, DEFAULT_CLICK_INTERVAL, block)
}

fun setViewsClickListener(vararg views: View?, block: (View) -> Unit) {
    debounceClicks(views, DEFAULT_CLICK_INTERVAL, block)
}
