/*
 * Receives the responses the WeChat SDK sends back after a share, favorite, login or payment, and
 * turns each one into feedback for the user. onCreate builds the IWXAPI handle and passes the
 * launching intent to handleIntent. onNewIntent does the same for later intents, and the SDK then
 * calls back onReq or onResp on this activity. onResp maps the error code and command type either
 * to a string resource shown as a toast or to an EventBus message for login and payment, then
 * finishes the activity.
 */
package com.caldanor.lovehealthy.tianjin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import resources.wechat.strings.WxResultCode;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so it must exist before any later intent is
     * handled.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception during setup is printed and swallowed; onResp then never runs for this
        // intent, so finish is not reached from it.
        try{
            // Window feature and fullscreen flags are set before any content is added, as
            // requestWindowFeature requires; the activity sets no content view of its own.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            Intent intent = getIntent();
            wxApi.handleIntent(intent,this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just handed to the
        // SDK.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Zero means no toast: successful login and payment, cancelled or failed login, and
        // command types not listed under the cancel and failure codes all leave it at 0 and show
        // nothing.
        int resultId = 0;
        switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()){
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        if (resp instanceof SendMessageToWX.Resp) {
                            String transaction = resp.transaction;
                            // A null or empty transaction counts as a share; a transaction
                            // containing "favorite", for example "favorite123", selects the
                            // favorite message instead.
                            if (!StringUtil.isEmpty(transaction) && transaction.contains("favorite")) {
                                resultId = WxResultCode.favorite_success;
                            }else {
                                resultId = WxResultCode.share_success;
                            }
                        }
                        break;
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        if (resp instanceof SendAuth.Resp) {
                            // The SendAuth code field becomes the event payload; a successful
                            // login shows no toast.
                            String token = ((SendAuth.Resp) resp).code;
                            // 1008: event code carrying the WeChat auth code
                            EventBus.getDefault().post(new EventMessage<>(1008, token));
                        }
                        break;
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                        String result_code = "onPayFinish, errCode = " + resp.errCode;
                        // 1007: event code carrying the WeChat pay result
                        EventBus.getDefault().post(new EventMessage<>(1007, resp.errCode));
                        break;
                    default:
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (resp.getType()){
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        if (resp instanceof SendMessageToWX.Resp) {
                            String transaction = resp.transaction;
                            if (!StringUtil.isEmpty(transaction) && transaction.contains("favorite")) {
                                resultId = WxResultCode.favorite_cancel;
                            } else {
                                resultId = WxResultCode.share_cancel;
                            }
                        }
                        break;
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        break;
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                        String result_code = "onPayFinish, errCode = " + resp.errCode;
                        // Payment posts event 1007 on cancel and send failure too, carrying the
                        // raw errCode so that subscribers can tell ERR_USER_CANCEL apart from
                        // ERR_OK.
                        EventBus.getDefault().post(new EventMessage<>(1007, resp.errCode));
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                switch (resp.getType()){
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        if (resp instanceof SendMessageToWX.Resp) {
                            String transaction = resp.transaction;
                            if (!StringUtil.isEmpty(transaction) && transaction.contains("favorite")) {
                                resultId = WxResultCode.favorite_fail;
                            } else {
                                resultId = WxResultCode.share_fail;
                            }
                        }
                        break;
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        break;
                    case ConstantsAPI.COMMAND_PAY_BY_WX:
                        String result_code = "onPayFinish, errCode = " + resp.errCode;
                        EventBus.getDefault().post(new EventMessage<>(1007, resp.errCode));
                        break;
                }
                break;
            // Denied and unsupported results show the same toast whatever the command type was.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                resultId = WxResultCode.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                resultId = WxResultCode.errcode_unsupported;
                break;
            // Any error code not listed above lands here and shows the unknown-error toast.
            default:
                resultId = WxResultCode.errcode_unknown;
                break;
        }
        if(resultId != 0){
            ToastUtil.show(getString(resultId));
        }
        // Runs after every response, toast or not, closing this pass-through activity once the
        // result has been reported.
        finish();
    }
}
