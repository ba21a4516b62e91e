/*
 * Builds one Retrofit instance the first time it is needed and reuses it, then creates REST
 * interface proxies from it. The client comes from initOkHttpClient. Its interceptor adds the
 * session cookie from getHttpSessionId, and it also sets a 20 MB disk cache and a TLS hostname
 * check that requires a fixed domain fragment. initHttpsClient and initHttpClient build other
 * client setups with a 10 MB cache. mHttpRetrofit and mUserCenterManager are static and are filled
 * in on first use.
 */
package com.galnetia.zigbee.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.manager.HttpConnectionManager;
import com.galnetia.zigbee.manager.UserCenterManager;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RestAdapter管理类
 */
@Deprecated
public class RestAdapterUtils {
    /**
     * Put in front of the raw session id, so that the cookie reads as JSESSIONID=<id>.
     */
    private static final String HEADER_PREFIX = "JSESSIONID=";
    /**
     * Connect timeout in seconds, applied only by initHttpClient.
     */
    private static final int TIMEOUTSCEOND = 15;
    /**
     * 10 * 1024 * 1024 = 10485760 bytes, used by getHttpCache.
     */
    private static final int CACHESIZE = 10 * 1024 * 1024;
    private static Retrofit mHttpRetrofit;
    private static UserCenterManager mUserCenterManager;

    /**
     * The context argument is not used; both overloads return proxies from the same cached
     * Retrofit.
     */
    public static <T> T getRestAPI(Class<T> restAPI, Context context) {
        initRetrofit();
        return mHttpRetrofit.create(restAPI);
    }

    public static <T> T getRestAPI(Class<T> restAPI) {
        initRetrofit();
        return mHttpRetrofit.create(restAPI);
    }


    private static OkHttpClient initHttpsClient() {
        try {
            // 使用系统默认的证书信任管理器
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context fall back to the platform defaults.
            ctx.init(null, null, new SecureRandom());
            return new OkHttpClient.Builder().cache(getHttpCache(ElementApplication.mContext.getCacheDir()))
                    .sslSocketFactory(ctx.getSocketFactory()).hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            LogUtils.i("RestAdapterUtils hostname:"+hostname+" session:"+session);
                            // All three checks must pass, and the default verifier runs only after
                            // the name is non-empty and contains the fragment.
                            return !TextUtils.isEmpty(hostname) && hostname.contains("cloud.galnetia")
                                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .build();

        } catch (Exception e) {
            LogUtils.LOGE("设置HTTPS出错", e);
        }
        // Reached only after an exception, so callers get null instead of a client.
        return null;
    }

    private static OkHttpClient initHttpClient() {
        HttpLoggingInterceptor logginInterceptor = new HttpLoggingInterceptor();
        //是否开启日志打印
        boolean isLog = false;
        logginInterceptor.setLevel(isLog ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().cache(getHttpCache(ElementApplication.mContext.getCacheDir()))
                .connectTimeout(TIMEOUTSCEOND, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request;
                        // When offline, the request asks for a cached answer only, with max-stale
                        // = 60*60*24*28 = 2419200 seconds (28 days). When online, it carries the
                        // session cookie instead.
                        if (!NetworkUtils.isNetworkAvaliable()) {
                            request = chain.request()
                                    .newBuilder()
                                    .addHeader("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28).build();
                        } else {
                            request = chain.request();
                            String token = getHttpSessionId();
                            LogUtils.LOGE("token present: " + !TextUtils.isEmpty(token));
                            // An empty id from getHttpSessionId means no Cookie header is added.
                            if (!TextUtils.isEmpty(token)) {
                                request = request.newBuilder()
                                        .header("Cookie", token)
                                        .build();
                            }
                        }
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(logginInterceptor)
                .build();
        return okHttpClient;
    }

    private static OkHttpClient.Builder initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        //是否开启日志打印
        boolean isLog = false;
        interceptor.setLevel(isLog ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        // Added first, with level NONE, so it logs nothing and runs before the cookie interceptor.
        builder.addInterceptor(interceptor);

        try {
            // 设置header 信息
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String token = getHttpSessionId();
                    if (!TextUtils.isEmpty(token)) {
                        // header() replaces any Cookie header already on the request, rather than
                        // adding a second one.
                        request = request.newBuilder()
                                .header("Cookie", token)
                                .build();
                        return chain.proceed(request);
                    }
                    return chain.proceed(request);
                }
            });
            // In debug builds, body logging is added both as an application interceptor and as a
            // network interceptor. The network one also shows the headers that OkHttp adds on the
            // wire.
            if (ElementApplication.isDebugApp) {
                HttpLoggingInterceptor log = new HttpLoggingInterceptor();
                log.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(log);
                builder.addNetworkInterceptor(log);
            }
            // 设置缓存文件路径
            File cacheFile = new File(UIUtils.getContext().getCacheDir(), "datacache");
            // 1024 * 1024 * 20 = 20971520 bytes under "datacache" in the app cache directory.
            Cache cache = new Cache(cacheFile, 1024 * 1024 * 20);
            builder.cache(cache);
            // 使用系统默认的证书信任管理器
            SSLContext ctx = SSLContext.getInstance("SSL");
            ctx.init(null, null, new SecureRandom());
            builder.sslSocketFactory(ctx.getSocketFactory());
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    LogUtils.i("RestAdapterUtils hostname:" + hostname + " session:" + session);
                    return !TextUtils.isEmpty(hostname) && hostname.contains("cloud.galnetia")
                            && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
        } catch (Exception e) {
            // Checked SSL setup errors are wrapped, so they surface as an unchecked exception from
            // the first getRestAPI call.
            throw new RuntimeException(e);
        }
        return builder;
    }


    private static void initRetrofit() {
        // Built once and kept. Gson converts the bodies, the RxJava adapter lets interface methods
        // return reactive types, and relative paths resolve against
        // HttpConnectionManager.BASE_URL_PATH.
        if (mHttpRetrofit == null) {
            mHttpRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(HttpConnectionManager.BASE_URL_PATH)
                    .client(initOkHttpClient().build())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
    }

    private static Cache getHttpCache(File cacheFile) {

        return new Cache(cacheFile, CACHESIZE);
    }

    public static String getHttpSessionId() {
        // The UserCenterManager singleton is fetched on first use and kept.
        if (mUserCenterManager == null) {
            mUserCenterManager = UserCenterManager.getInstance();
        }
        // For a stored id "abc" this returns "JSESSIONID=abc". With no id it returns "", which
        // both interceptors treat as no cookie.
        if (!TextUtils.isEmpty(mUserCenterManager.getHttpSessionId())) {
            return HEADER_PREFIX + mUserCenterManager.getHttpSessionId();
        }
        return "";
    }

}
