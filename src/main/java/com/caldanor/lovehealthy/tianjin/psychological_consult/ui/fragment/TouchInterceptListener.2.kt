package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

// 输入框多行滑动控件
object TouchInterceptListener : android.view.View.OnTouchListener {
    /**
     * Keeps the parent from stealing drags so a multi-line EditText can scroll its text. Returning
     * false leaves the event to the EditText itself.
     */
    override fun onTouch(v: android.view.View, event: android.view.MotionEvent): Boolean {
        if (event.action == android.view.MotionEvent.ACTION_DOWN){
            //按下时，子控件拦截touch事件
            v.parent.requestDisallowInterceptTouchEvent(true)
        }else if (event.action == android.view.MotionEvent.ACTION_MOVE){
            //滑动时，子控件拦截touch事件
            v.parent.requestDisallowInterceptTouchEvent(true)
        }else if (event.action == android.view.MotionEvent.ACTION_UP){
            //抬起时，父控件拦截touch事件
            v.parent.requestDisallowInterceptTouchEvent(false)
        }

        return false
    }
}
