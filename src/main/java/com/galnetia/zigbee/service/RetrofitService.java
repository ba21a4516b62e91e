/*
 * Builds Retrofit service proxies on one shared OkHttp client setup, or returns a
 * DynamicRestAdapter proxy when the application reports native JSON mode. The client builder is
 * assembled once, during class initialization. Each request first gets the stored session id as a
 * Cookie header. It then passes a time calibrator that hands the server's Date header to
 * TimeManager. The client also has 30-second timeouts, a 20 MB disk cache, a TLS trust manager
 * that forwards to the platform default, and a host check. TokenInterceptor reads JSON bodies and
 * opens the login screen when their ret field is 100.
 */
package com.galnetia.zigbee.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.TimeManager;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.ui.activity.ElementLoginActivity;
import com.galnetia.zigbee.ui.activity.ElementRegistActivity;
import com.galnetia.zigbee.utils.DynamicRestAdapter;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.UIUtils;
import com.squareup.okhttp.internal.http.HttpDate;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {
	/**
	 * Fetched lazily by getHttpSessionId and reused on later calls.
	 */
	private static UserCenterManager mUserCenterManager;
    /**
     * Shared by every createHttpService call; each call sets the client and base URL on this same
     * builder before building.
     */
    private static Retrofit.Builder mRetrofitBuilder;
     // 超时时间
    private static int TIME_OUT = 30;
    /**
     * Static initializers run in textual order, so TIME_OUT already holds 30 here; declared below
     * this line it would still read 0. Any exception thrown while building surfaces as a class
     * initialization error.
     */
    private static OkHttpClient.Builder mOkHttpClientBuild = getUnsafeOkHttpClient();
    /**
     * Prepended to the stored id to form the Cookie value: id abc gives JSESSIONID=abc.
     */
    private static final String HEADER_PREFIX = "JSESSIONID=";
    static{
       mRetrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
    }

    /**
     * Returns a proxy implementing serviceClass; in native JSON mode BASE_URL is ignored.
     */
    public static <S> S createHttpService(Class<S> serviceClass, String BASE_URL) {
    	LogUtils.i("--createHttpService--isNativeJson:"+ElementApplication.isNativeJson());
    	if(ElementApplication.isNativeJson()){
    		return  new DynamicRestAdapter().create(serviceClass);
    	}
        // A fresh OkHttpClient is built from the shared builder on each call, so every client
        // carries the same interceptors, cache and TLS setup.
        return mRetrofitBuilder
        		.client(mOkHttpClientBuild.build())
                .baseUrl(BASE_URL)
                .build()
                .create(serviceClass);
    }
    
	
	/**
	 * TextUtils.isEmpty treats null as empty, so a missing or empty id yields the empty string,
	 * which the cookie interceptor reads as no header.
	 */
	public static String  getHttpSessionId(){
		if (mUserCenterManager == null) {
			mUserCenterManager = UserCenterManager.getInstance();
		}
		if(!TextUtils.isEmpty(mUserCenterManager.getHttpSessionId())){
			return HEADER_PREFIX + mUserCenterManager.getHttpSessionId();
		}
		
		return "";
	}
    
    /**
     * Checked exceptions from the trust and SSL setup are rethrown unchecked.
     */
    private static OkHttpClient.Builder getUnsafeOkHttpClient() {
        OkHttpClient.Builder builder;
		try {
			 builder = new OkHttpClient.Builder();
			 // Trust manager that validates certificate chains against the platform's default trust store
			 TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			 // A null keystore makes the factory use the platform's default trusted certificates.
			 trustManagerFactory.init((KeyStore) null);
			 final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
		        // Each check is forwarded to the default manager, so a chain the platform rejects
		        // throws CertificateException and the handshake fails.
		        final TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
		                @Override
		                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
		                    defaultTrustManager.checkClientTrusted(chain, authType);
		                }

		                @Override
		                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
		                    defaultTrustManager.checkServerTrusted(chain, authType);
		                }

		                @Override
		                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
		                    return defaultTrustManager.getAcceptedIssuers();
		                }
		            }
		        };

		        // Runs first among the application interceptors; header() replaces any Cookie
		        // already on the request rather than adding a second one.
		        builder.addInterceptor(new Interceptor() {
		            @Override
		            public Response intercept(Chain chain) throws IOException {
		                Request original = chain.request();
		                String sessionId = getHttpSessionId();
						if (!TextUtils.isEmpty(sessionId)) {
							Request.Builder requestBuilder = original
									.newBuilder().header("Cookie",sessionId);
							Request request = requestBuilder.build();
							return chain.proceed(request);
						}
						return chain.proceed(original);
		            }
		        });
		        // interceptor用于拦截器,http请求前，会经过拦截器的拦截,再启用时间校准器。
		        builder.addInterceptor(new TimeCalibrationInterceptor());
		        // 设置超时时间
		        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
		        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
		        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);

		        // Responses are cached in datacache under the app cache directory, limited to 20 *
		        // 1024 * 1024 = 20,971,520 bytes.
		        File httpCacheDirectory = new File(UIUtils.getContext().getCacheDir(), "datacache");
		        int cacheSize = 20 * 1024 * 1024;//20M
		        Cache cache = new Cache(httpCacheDirectory, cacheSize);
		        builder.cache(cache);

		        // Install the trust manager
		        final SSLContext sslContext = SSLContext.getInstance("SSL");
		        sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
		        // Create an ssl socket factory with our trust manager
		        final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
		        builder.sslSocketFactory(sslSocketFactory);
		        // Captured once so the custom verifier below can still apply standard certificate
		        // hostname matching.
		        final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		        builder.hostnameVerifier(new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						LogUtils.i("RetrofitService hostname:"+hostname+" session:"+session.getValueNames());
						// A host passes only if its name contains one of the three listed
						// substrings and the default verifier also matches it against the
						// certificate; every other host fails the connection.
						if(!TextUtils.isEmpty(hostname) && (hostname.contains("cloud.example") || hostname.contains("apptentive.com") || hostname.contains("amazonaws.com"))
								&& defaultHostnameVerifier.verify(hostname, session)){
							LogUtils.i(hostname+"  是受信的网站，可以访问");
									return true;
								}
							LogUtils.i(hostname+"  不是受信的网站，不可以访问");
							return false;
						}
		        });
		        
		} catch (Exception e) {
			 throw new RuntimeException(e);
		}
		return builder;
    }
   
    /**
     * Returns the original response unchanged; its only side effect is opening the login screen
     * for ret 100 unless login or registration is already in front.
     */
    static class TokenInterceptor implements Interceptor {
        private static final Charset UTF8 = Charset.forName("UTF-8");
        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request request = chain.request();
            RespBaseBean data = null;
            // A failed request throws here, so the caller gets the real error.
            Response response = chain.proceed(request);
            try {
                ResponseBody requestBody = response.body();
                Charset charset = UTF8;
                BufferedSource source = requestBody.source();
                // Loading the whole body into the source's buffer and reading a clone leaves that
                // buffer intact, so the body can still be read downstream.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // Uses the Content-Type charset parameter when present, otherwise UTF-8.
                    charset = contentType.charset(UTF8);
                }

                String json = buffer.clone().readString(charset);
                // A read error or malformed JSON leaves data null, which skips the redirect below.
                data = new Gson().fromJson(json, RespBaseBean.class);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            //重定向到登陆界面
            if (data != null && data.getRet() == 100) {
                ElementBaseActivity activity = ElementBaseActivity.getForegroundActivity();
                if(activity instanceof ElementLoginActivity || activity instanceof ElementRegistActivity){
                	LogUtils.i("已经在登录页面或注册页面进行登录操作了!!!");
                }else{
                	ElementActivityFactory.jumpActivityLogin();
                }
            }
            return response;
        }
    }
    
	static class TimeCalibrationInterceptor implements Interceptor {
		// 目前最短的请求耗时，只有更短的请求才会更新服务器时间
		long minResponseTime = Long.MAX_VALUE;
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			// 发送请求前的时间
			long requestTime = System.nanoTime();
			Response response = chain.proceed(request);
			// 从发消息到收到消息总共耗时
			long responseTime = System.nanoTime() - requestTime;
			// Elapsed time in nanoseconds from System.nanoTime, which wall-clock changes do not
			// affect.
			calibration(responseTime, response.headers());
			return response;
		}

		/**
		 * Synchronized because one interceptor instance serves concurrent requests that read and
		 * write minResponseTime. For example, round trips of 300 ms, 500 ms and 120 ms, in that
		 * order, update the server time on the first and third, leaving the minimum at 120 ms.
		 */
		private synchronized void calibration(long responseTime, Headers httpHeader) {
			if (httpHeader == null)
				return;
			
			if(responseTime >= minResponseTime){
				return;
			}

			String strLocalResponseDate = httpHeader.get("Date");
			if (TextUtils.isEmpty(strLocalResponseDate))
				return;
			// A null result, like a missing header, leaves minResponseTime unchanged, so a later
			// fast response with a valid Date can still update.
			Date date = HttpDate.parse(strLocalResponseDate);
			if (date == null)
				return;
			final long serverTime = date.getTime();

			TimeManager.getInstance().initServerTime(serverTime);
			minResponseTime = responseTime;
		}
		
	  }
    
}
