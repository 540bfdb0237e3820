package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.view.MotionEvent
import android.view.View

// 输入框多行滑动控件
/**
 * From DOWN until UP the parent may not intercept this view's touches. Returning false leaves
 * normal handling of the event to the view.
 */
object TouchInterceptListener: View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        //按下、滑动时子控件拦截touch事件，抬起时父控件拦截
        if(event!!.getAction() === MotionEvent.ACTION_DOWN){
            v!!.getParent().requestDisallowInterceptTouchEvent(true)
        }
        if(event!!.getAction() === MotionEvent.ACTION_MOVE){
            v!!.getParent().requestDisallowInterceptTouchEvent(true)
        }
        if(event!!.getAction() === MotionEvent.ACTION_UP){
            v!!.getParent().requestDisallowInterceptTouchEvent(false)
        }
        return false //这里是false
    }
}
