package com.galnetia.zigbee.utils;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.manager.ThreadManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Demo ("native json") stand-in for Retrofit: create() returns an implementation of a Retrofit
 * interface whose every method answers from a local JSON file instead of the network. The
 * request arguments are ignored.
 *
 * The file is found from the method's @POST path: "/zigbee/customer/login.json" is read from
 * ElementApplication.nativeJsonPath + "/json" + "zigbee/customer/login.json". That is where
 * FileUtils.copyAssetsToStorage puts the asset "json/zigbee/customer/login.json": it joins the
 * first sub folder to ".../native_json/json" without a separator. So the assets mirror the API
 * paths under assets/json/.
 *
 * The file is parsed with Gson into the T of the method's Observable<T> or Call<T>. A missing
 * or unreadable file gives onError / an IOException, as a failed request would.
 */
public class DynamicRestAdapter {
    private final Gson mGson = new Gson();

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        String path = method.getAnnotation(POST.class).value();
                        ParameterizedType returnType = (ParameterizedType) method.getGenericReturnType();
                        Type bodyType = returnType.getActualTypeArguments()[0];
                        if (returnType.getRawType() == Call.class) {
                            return new JsonFileCall<Object>(path, bodyType);
                        }
                        return Observable.fromCallable(new JsonFileReader<Object>(path, bodyType));
                    }
                });
    }

    private File getJsonFile(String path) {
        return new File(ElementApplication.nativeJsonPath + "/json" + path.substring(1));
    }

    private class JsonFileReader<T> implements Callable<T> {
        final String mPath;
        final Type mType;

        JsonFileReader(String path, Type type) {
            mPath = path;
            mType = type;
        }

        @Override
        public T call() throws IOException {
            File file = getJsonFile(mPath);
            LogUtils.i("DynamicRestAdapter read " + file);
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                return mGson.fromJson(reader, mType);
            } finally {
                IOUtils.close(reader);
            }
        }
    }

    private class JsonFileCall<T> implements Call<T> {
        private final JsonFileReader<T> mReader;
        private volatile boolean mExecuted;
        private volatile boolean mCanceled;

        JsonFileCall(String path, Type type) {
            mReader = new JsonFileReader<T>(path, type);
        }

        @Override
        public Response<T> execute() throws IOException {
            synchronized (this) {
                if (mExecuted) {
                    throw new IllegalStateException("Already executed.");
                }
                mExecuted = true;
            }
            if (mCanceled) {
                throw new IOException("Canceled");
            }
            return Response.success(mReader.call());
        }

        /**
         * Reads on the short pool and answers on the main thread, like Retrofit on Android.
         */
        @Override
        public void enqueue(final Callback<T> callback) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Response<T> response = execute();
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(JsonFileCall.this, response);
                            }
                        });
                    } catch (final Exception e) {
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(JsonFileCall.this, e);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return mExecuted;
        }

        @Override
        public void cancel() {
            mCanceled = true;
        }

        @Override
        public boolean isCanceled() {
            return mCanceled;
        }

        @SuppressWarnings("CloneDoesntCallSuperClone")
        @Override
        public Call<T> clone() {
            return new JsonFileCall<T>(mReader.mPath, mReader.mType);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://localhost" + mReader.mPath)
                    .post(RequestBody.create(null, new byte[0])).build();
        }
    }
}
