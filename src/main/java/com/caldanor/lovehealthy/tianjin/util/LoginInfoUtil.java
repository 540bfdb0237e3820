/*
 * Copies a login response into default preferences and resets the logged-in flag on logout. Each
 * value is written only when it is present, so a missing field keeps whatever value an earlier
 * login stored. ModuleNavigator reads isrealogin, isrealauth, usernickname and the account key
 * written here.
 */
package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;

import com.caldanor.core.event.Event;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.bean.LoginBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录相关工具类
 */
public class LoginInfoUtil {

    /**
     * 保存登录状态
     * @param loginInfo
     * @param context
     */
    public static void saveLoginInfo(LoginBean.ItemBean loginInfo, Context context){
        if(loginInfo != null){
            //登陆接口直接返回的用户id
            String userid = loginInfo.getId();
            // The id is stored under both userid and ownuserid; the same pairing of a plain key
            // and an own key is used below for name, phone and gender.
            if(!CommonUtil.isEmpty(userid)){
                PrefsUtil.putDefault("userid",userid);
                PrefsUtil.putDefault("ownuserid",userid);
            }
            if (!CommonUtil.isEmpty(loginInfo.getToken())) {
                PrefsUtil.putDefault("h_token", loginInfo.getToken());
            }

            LoginBean.ItemBean.DetailBean detailInfo = loginInfo.getDetail();
            if(detailInfo!= null){
                if (!CommonUtil.isEmpty(detailInfo.getNickName())) {
                    PrefsUtil.putDefault("usernickname", detailInfo.getNickName());
                    PrefsUtil.putDefault("ownusername",detailInfo.getNickName());
                }

                if (!CommonUtil.isEmpty(detailInfo.getMobile())) {
                    PrefsUtil.putDefault("userphone", detailInfo.getMobile());
                    PrefsUtil.putDefault("ownusermobile",detailInfo.getMobile());
                }

                if (!CommonUtil.isEmpty(detailInfo.getGender())) {
                    PrefsUtil.putDefault("gender", detailInfo.getGender());
                    PrefsUtil.putDefault("owngender",detailInfo.getGender());
                }

                if (detailInfo.getRealAuth() != null) {
                    PrefsUtil.putDefault("isrealauth", detailInfo.getRealAuth());
                }

                if (!CommonUtil.isEmpty(detailInfo.getAccount())) {
                    // This key ends with a space. ModuleNavigator.openWebPage reads the identical
                    // key, so both must change together.
                    PrefsUtil.putDefault("useraccount ", detailInfo.getAccount());
                }
                if(detailInfo.getIfFaceUser() != null){
                    PrefsUtil.putDefault("ifFaceUser", detailInfo.getIfFaceUser());
                }
                if(detailInfo.getImagePath() != null) {
                    PrefsUtil.putDefault("userheadportrait",detailInfo.getImagePath());
                }

                // isrealogin is set only when detail is present; a response without detail saves
                // the id and token but leaves the flag as it was.
                PrefsUtil.putDefault("isrealogin", true);

                if(Boolean.TRUE.equals(detailInfo.getRealAuth())) {
                    // Posts an Event with code 1 and the user id only when realAuth is
                    // Boolean.TRUE, so a null or false realAuth posts nothing.
                    EventBus.getDefault().post(new Event<>(1, userid));
                }
            }
        }
    }

    /**
     * 清除登录状态
     */
    public static void clearLoginInfo(){
        // 清除缓存登录信息
        PrefsUtil.putDefault("isrealogin", false);
    }
}
