/*
 * Handles the token refresh result. Code -1 clears the default prefs and posts event 2 with an
 * empty payload. Any other result, including null, only stores the returned head-portrait image
 * path when one is present. Errors show a toast.
 */
package com.caldanor.lovehealthy.tianjin

import com.caldanor.core.base.ApiCallback
import com.caldanor.core.event.Event
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.PrefsUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.bean.TokenAuthBean
import org.greenrobot.eventbus.EventBus

class TokenInfoCallback : ApiCallback<TokenAuthBean>() {
    override fun onError(e: ApiException) { ToastUtil.showToast("获取token失败") }

    override fun onSuccess(data: TokenAuthBean?) {
        if (data != null && data.code == -1) {
            PrefsUtil.clearDefaultPrefs()
            EventBus.getDefault().post(Event(2, ""))
        } else {
            if (data?.item?.detail?.imagePath != null) {
                PrefsUtil.putDefault("userheadportrait", data?.item?.detail?.imagePath)
            }
        }
    }
}
