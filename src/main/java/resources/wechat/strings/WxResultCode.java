package resources.wechat.strings;

import com.caldanor.lovehealthy.tianjin.R;

/**
 * Texts of the toasts WXEntryActivity shows for WeChat share and favorite results and for WeChat
 * errors, as string resource ids.
 */
public final class WxResultCode {

    public static final int share_success = R.string.wx_share_success;
    public static final int share_cancel = R.string.wx_share_cancel;
    public static final int share_fail = R.string.wx_share_fail;
    public static final int favorite_success = R.string.wx_favorite_success;
    public static final int favorite_cancel = R.string.wx_favorite_cancel;
    public static final int favorite_fail = R.string.wx_favorite_fail;
    public static final int errcode_deny = R.string.wx_errcode_deny;
    public static final int errcode_unsupported = R.string.wx_errcode_unsupported;
    public static final int errcode_unknown = R.string.wx_errcode_unknown;

    private WxResultCode() {
    }
}
