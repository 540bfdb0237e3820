/*
 * Lazily created, process-wide holder of one OkHttpClient and one Retrofit, using a Gson converter
 * and an RxJava2 call adapter, against a fixed base URL. Each request first passes through
 * rewriteRequest, which picks a target host from a Domain-Name header or from the global domain,
 * adds common headers and swaps scheme, host and port. ResponseInterceptor then inspects the
 * reply. The client keeps host-keyed cookies in memory, uses 30-second timeouts and takes its TLS
 * settings from SslHelper.
 */
package com.caldanor.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;

public class RetrofitManager {

    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock in
     * getInstance.
     */
    private static volatile RetrofitManager instance;
    /**
     * Maps domain names to target URLs, and only "globalDomainName" is put here. Reads go through
     * synchronized methods.
     */
    private static final Map<String, HttpUrl> domainMap = new HashMap();
    private Retrofit retrofit;
    private OkHttpClient okHttpClient = null;
    /**
     * Service paths resolve against this URL, and rewriteRequest may then replace its scheme, host
     * and port.
     */
    private String baseUrl = "https://app-server.example/";
    private int timeoutSeconds = 30;

    private RetrofitManager() {
        // The setting that points every request at one server, such as the backend stand-in.
        String globalDomain = System.getProperty("caldanor.server");
        // Read once at construction, so a later change to the property has no effect. A malformed
        // value makes HttpUrl.get throw and construction fail.
        if (!TextUtils.isEmpty(globalDomain)) {
            domainMap.put("globalDomainName", HttpUrl.get(globalDomain));
        }
        // OkHttp is built first because initRetrofit hands the finished client to Retrofit.
        this.initOkHttp();
        this.initRetrofit();
    }

    private void checkNotNull(String value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    private void addCommonHeaders(Request request, Request.Builder overBuilder) {
        // The default "token" means no token is stored. Example: with "abc" stored and no token
        // header on the request, "token: abc" is added. A request that already carries a token
        // header keeps its own.
        String token = PrefsUtil.getDefault("h_token", "token").toString();
        overBuilder.addHeader("platform", "Android");
        // getHeaderValue throws IllegalArgumentException if the request carries more than one
        // token header.
        if(StringUtil.isEmpty(getHeaderValue(request, "token")) && (!"token".equals(token)))
        overBuilder.addHeader("token", token);
        // These go on every request through addHeader, which appends rather than replaces.
        overBuilder.addHeader("APPID", "YOUR_APP_ID");
        overBuilder.addHeader("platformType", "PHONE");
    }

    private synchronized HttpUrl getDomainUrl(String domainName) {
        this.checkNotNull(domainName, "domainName cannot be null");
        // An unknown name returns null, and rewriteRequest then keeps the request's own URL.
        return (HttpUrl) domainMap.get(domainName);
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }

        return instance;
    }

    private void initOkHttp() {
        Dispatcher dispatcher = new Dispatcher();
        // At most 12 requests run at once overall, and at most 10 to one host.
        dispatcher.setMaxRequests(12);
        dispatcher.setMaxRequestsPerHost(10);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dispatcher(dispatcher);
        builder.retryOnConnectionFailure(true);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.connectTimeout(this.timeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(this.timeoutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(this.timeoutSeconds, TimeUnit.SECONDS);

        // Cookies are keyed by host alone and held only in memory. Each save replaces that host's
        // whole list, and a host with none gets a new empty list.
        builder.cookieJar(new CookieJar() {
            private final HashMap<String, List<Cookie>> cookieStore = new HashMap();

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = this.cookieStore.get(url.host());
                return cookies == null ? new ArrayList() : cookies;
            }

            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                this.cookieStore.put(url.host(), cookies);
            }
        });
        // Application interceptors run in the order added, so the rewrite happens before
        // ResponseInterceptor sees the reply.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(RetrofitManager.this.rewriteRequest(chain.request()));
            }
        });
        builder.addInterceptor(new ResponseInterceptor());

        builder.sslSocketFactory(SslHelper.getSslSocketFactory(),SslHelper.getTrustManager());
        builder.hostnameVerifier(SslHelper.getHostnameVerifier());
        // Allows TLS 1.0 to 1.2 with every enabled cipher suite, and also plain-text HTTP through
        // the cleartext spec.
        this.configConnectionSpecs(builder);
        this.okHttpClient = builder.build();
        Logger.logVerbose("RetrofitManager", "initOkHttp:getNoSSLSocketFactory");
    }

    private void initRetrofit() {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(this.baseUrl);
        retrofitBuilder.client(this.okHttpClient);
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
        this.retrofit = retrofitBuilder.build();
    }

    /**
     * Returns the single value of the header, or null when it is absent. It throws
     * IllegalArgumentException if the header appears twice, for any key and not only Domain-Name.
     */
    private String getHeaderValue(Request request, String headerKey) {
        List<String> headerValues = request.headers(headerKey);
        if (headerValues != null && headerValues.size()!= 0) {
            if (headerValues.size() > 1) {
                throw new IllegalArgumentException("Only one Domain-Name in the headers");
            } else {
                return request.header(headerKey);
            }
        } else {
            return null;
        }
    }

    private void configConnectionSpecs(OkHttpClient.Builder overBuilder) {
        List<ConnectionSpec> specs = Arrays.asList(new ConnectionSpec[]{
                (new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)).
                        tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1,
                                TlsVersion.TLS_1_0).
                        allEnabledCipherSuites().
                        build(), (new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT)).build()});
        overBuilder.connectionSpecs(specs);
    }

    public <T> T create(Context context, Class<T> service) {
        // Each call asks Retrofit for a proxy of the given service interface, and every proxy
        // shares the one client.
        return this.retrofit.create(service);
    }

    public synchronized HttpUrl getGlobalDomainUrl() {
        return (HttpUrl) domainMap.get("globalDomainName");
    }

    public Request rewriteRequest(Request rawRequest) {
        Request.Builder builder = rawRequest.newBuilder();
        String domainName = this.getHeaderValue(rawRequest, "Domain-Name");
        HttpUrl rawHttpUrl = rawRequest.url();
        HttpUrl domainHttpUrl;
        if (!TextUtils.isEmpty(domainName)) {
            // The header is removed even when the name is not in the map, so it never reaches the
            // server.
            builder.removeHeader("Domain-Name");
            domainHttpUrl = this.getDomainUrl(domainName);
        } else {
            domainHttpUrl = this.getGlobalDomainUrl();
        }

        // Checks are made against the raw request, so the token test sees the caller's original
        // headers.
        this.addCommonHeaders(rawRequest, builder);
        if (domainHttpUrl != null) {
            HttpUrl serviceHttpUrl = rawHttpUrl.newBuilder().scheme(domainHttpUrl.scheme()).host(domainHttpUrl.host())
                    .port(domainHttpUrl.port()).build();
            return builder.url(serviceHttpUrl).build();
        } else {
            return builder.build();
        }
    }
}
