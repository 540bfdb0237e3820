/*
 * OkHttp interceptor that reads each response body without consuming it, logs it, and parses it as
 * JSON with a "code" field. When that code is "401" or "403" and the stored isrealogin flag is
 * true, it posts Event code 2 carrying the code on the default EventBus and clears the default
 * preferences. A body that is missing, not JSON, or has no code field is logged and ignored. The
 * response from chain.proceed is returned unchanged.
 */
package com.caldanor.core.network;

import com.caldanor.core.event.Event;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PrefsUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class ResponseInterceptor implements Interceptor {
    private final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);
        long t1 = System.nanoTime();
        long t2 = System.nanoTime();
        long tnMs = TimeUnit.NANOSECONDS.toMillis(t2 - t1);
        ResponseBody responseBody = response.body();
        String rspBody = null;
        if ( responseBody != null ) {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if ( contentType != null ) {
                try {
                    // The content type's charset wins over UTF-8. An unsupported one is printed
                    // and UTF-8 is kept.
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            // Reading a clone leaves the buffered bytes in place, so the caller can still read the
            // body.
            rspBody = buffer.clone().readString(charset);
            Logger.logDebug("jdoe1", rspBody);
        }
        try {
            JSONObject jsonObject = new JSONObject(rspBody);
            // Android's getString turns a numeric code into text, so {"code":401} yields "401" and
            // matches below.
            String code = jsonObject.getString("code");
            Logger.logDebug("jdoe2", code);
            if("401".equals(code) || "403".equals(code)) {
                boolean isRealLogin = (boolean) PrefsUtil.getDefault("isrealogin", false);
                if(isRealLogin) {
                    //当前用户在实名登录状态下返回401 ，403 就清除sp跳转到非实名登录状态的
                    EventBus.getDefault().post(new Event<>(2, code));
                    //清除用户信息和存储的信息
                    PrefsUtil.clearDefaultPrefs();
                }
            }

        }catch (Exception e){
            Logger.logDebug("jdoe3",e.toString());
            e.printStackTrace();
        }
        return response;
    }
}
