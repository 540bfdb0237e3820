/*
 * Keeps a multi-line input's drag from being taken by a scrolling parent. On down and move the
 * parent is told not to intercept, and on up it may intercept again.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.view.MotionEvent
import android.view.View

// 输入框多行滑动控件
object TouchInterceptListener: View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if(event!!.getAction() === MotionEvent.ACTION_DOWN){
            //按下时，子控件拦截touch事件
            v!!.getParent().requestDisallowInterceptTouchEvent(true)
        }
        if(event!!.getAction() === MotionEvent.ACTION_MOVE){
            //滑动时，子控件拦截touch事件
            v!!.getParent().requestDisallowInterceptTouchEvent(true)
        }
        if(event!!.getAction() === MotionEvent.ACTION_UP){
            //抬起时，父控件拦截touch事件
            v!!.getParent().requestDisallowInterceptTouchEvent(false)
        }
        // Returning false leaves the event unconsumed, so the view's own handling still scrolls
        // the text.
        return false //这里是false
    }
}
