/*
 * Stores the real-name auth result in PrefsUtil default prefs and then posts event 1005. It does
 * this only when the response has code 0 and a non-null item, and null text fields are saved as
 * empty strings. Errors are ignored.
 */
package com.caldanor.lovehealthy.tianjin

import com.caldanor.core.base.ApiCallback
import com.caldanor.core.event.Event
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.PrefsUtil
import com.caldanor.lovehealthy.tianjin.bean.AuthInfoBean
import com.caldanor.lovehealthy.tianjin.util.CommonUtil
import org.greenrobot.eventbus.EventBus

class AuthInfoCallback : ApiCallback<AuthInfoBean>() {
    override fun onSuccess(data: AuthInfoBean?) {
        if (data!!.item != null && data.code == 0) {
            val localUserId = PrefsUtil.getDefault("userid", "")
            val serverUserId = PrefsUtil.getDefault("ownuserid", "")
            // The branch depends on whether the active user is the account owner, meaning userid
            // is non-empty per CommonUtil.isEmpty and equals ownuserid. Example: userid "A",
            // ownuserid "A", server id "B" makes both keys "B", and the unprefixed profile keys
            // are overwritten too.
            if (!CommonUtil.isEmpty(localUserId.toString()) &&
                localUserId == serverUserId
            ) {
                if (serverUserId != data.item.userId) {
                    PrefsUtil.putDefault("userid", data.item.userId)
                    PrefsUtil.putDefault("ownuserid", data.item.userId)
                }
                PrefsUtil.putDefault("ownauthType", data.item.authType ?: "")
                PrefsUtil.putDefault("ownusermobile", data.item.mom ?: "")
                PrefsUtil.putDefault("authType", data.item.authType ?: "")
                PrefsUtil.putDefault("userphone", data.item.mom ?: "")
                PrefsUtil.putDefault("usercardid", data.item.icm ?: "")
                PrefsUtil.putDefault("ownusercardid", data.item.icm ?: "")
                PrefsUtil.putDefault("ownusername", data.item.realName ?: "")
                PrefsUtil.putDefault("usernickname", data.item.realName ?: "")
                PrefsUtil.putDefault("ownhealthid", data.item.hcm ?: "")
                PrefsUtil.putDefault("healthid", data.item.hcm ?: "")
            } else {
                // If another member is active (userid "C", ownuserid "A"), only the own-prefixed
                // keys are refreshed and userid stays "C".
                PrefsUtil.putDefault("ownuserid", data.item.userId)
                PrefsUtil.putDefault("ownauthType", data.item.authType ?: "")
                PrefsUtil.putDefault("ownusermobile", data.item.mom ?: "")
                PrefsUtil.putDefault("ownusercardid", data.item.icm ?: "")
                PrefsUtil.putDefault("ownusername", data.item.realName ?: "")
                PrefsUtil.putDefault("ownhealthid", data.item.hcm ?: "")
            }
            EventBus.getDefault().post(Event(1005, null))
        }

    }

    override fun onError(e: ApiException) {
    }
}
