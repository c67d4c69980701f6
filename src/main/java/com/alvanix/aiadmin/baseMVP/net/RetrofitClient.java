/*
 * Builds Retrofit APIService proxies over OkHttp, with an interceptor that stamps device headers
 * on every request and adds uid and token once both are stored in SharedManager. The static post
 * helpers subscribe to a BaseBean observable, running the call on the io scheduler and delivering
 * results on the Android main thread. Each helper then routes the response by its code string to a
 * success listener, a fail listener, or an EventBus event. They differ only in which codes count
 * as success, which ones trigger the login-expired event, and how much of the body reaches the
 * listener. The singleton itself holds only the last proxy built.
 */
package com.alvanix.aiadmin.baseMVP.net;

import com.alvanix.aiadmin.BuildConfig;
import com.alvanix.aiadmin.api.APIService;
import com.alvanix.aiadmin.app.MyApp;
import com.alvanix.aiadmin.baseMVP.base.BaseBean;
import com.alvanix.aiadmin.module.login.bean.WXLoginBean;
import com.alvanix.aiadmin.utils.DeviceInfoUtil;
import com.alvanix.aiadmin.utils.EquipmentUtil;
import com.alvanix.aiadmin.utils.JsonUtil;
import com.alvanix.aiadmin.utils.SharedManager;
import com.alvanix.aiadmin.utils.WordUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {


    /**
     * volatile is required by the double-checked locking below, so another thread never sees a
     * half-built instance.
     */
    private volatile static RetrofitClient instance;
    /**
     * Base URL from the build config; every APIService path is resolved against it.
     */
    public static final String HttpUrl = BuildConfig.HttpUrl;

    /**
     * Each call to getApi or getLoginApi builds a fresh proxy and replaces this field.
     */
    private APIService apiService;// 接口

    private RetrofitClient() {// 构造方法私有化，必须通过getInstance获取实例。

    }

    // 通过单例模式 获取实例
    public static RetrofitClient getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (RetrofitClient.class) {// 同步锁
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    // ----------------------- 设置请求拦截器 Start ------------------
    /**
     * 统一header的拦截器
     */
    private Interceptor getHeaderInterceptor() {
        // SharedManager is read on every request, so a stored or cleared login takes effect on the
        // next call without rebuilding the client.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // uid and token are sent only when both flags are non-null; if either is missing,
                // the request carries device headers alone.
                if (SharedManager.getStringFlag("UID") != null && SharedManager.getStringFlag("TOKEN") != null) {
                    // header() replaces any header of the same name instead of adding a second
                    // one; deviceType and deviceName both carry the phone model.
                    Request request = originalRequest.newBuilder()
                            .header("uid", SharedManager.getStringFlag("UID"))
                            .header("token", SharedManager.getStringFlag("TOKEN"))
                            .header("deviceType", DeviceInfoUtil.getInstance().getPhoneModel())
                            .header("deviceName", DeviceInfoUtil.getInstance().getPhoneModel())
                            .header("version", EquipmentUtil.getAppVersionCode(MyApp.getContext()))
                            .header("clientType", "Android")
                            .header("uuid", EquipmentUtil.getAndroidId(MyApp.getContext()))
                            .build();
                    return chain.proceed(request);
                } else {
                    // Requests without a stored login get the same five device headers, just
                    // without uid and token.
                    Request request = originalRequest.newBuilder()
                            .header("deviceType", DeviceInfoUtil.getInstance().getPhoneModel())
                            .header("deviceName", DeviceInfoUtil.getInstance().getPhoneModel())
                            .header("version", EquipmentUtil.getAppVersionCode(MyApp.getContext()))
                            .header("clientType", "Android")
                            .header("uuid", EquipmentUtil.getAndroidId(MyApp.getContext()))
                            .build();
                    return chain.proceed(request);
                }
            }
        };
        return headerInterceptor;
    }

    //登录时的统一header拦截器
    private Interceptor getLoginHeaderInterceptor() {
        // Adds only the device headers and never uid or token, whatever login is stored.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request request = originalRequest.newBuilder()
                        .header("deviceType", DeviceInfoUtil.getInstance().getPhoneModel())
                        .header("deviceName", DeviceInfoUtil.getInstance().getPhoneModel())
                        .header("version", EquipmentUtil.getAppVersionCode(MyApp.getContext()))
                        .header("clientType", "Android")
                        .header("uuid", EquipmentUtil.getAndroidId(MyApp.getContext()))
                        .build();
                return chain.proceed(request);
            }
        };
        return headerInterceptor;
    }

    // 请求日志拦截器
    private Interceptor getInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Full bodies are logged in debug builds only; release builds log nothing.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // The token header value is masked in the log output.
        interceptor.redactHeader("token");
        return interceptor;
    }
    // ----------------------- 设置请求拦截器 End ----------------------

    /**
     * 统一Retrofit
     */
    private  final static int DEFAULT_TIMEOUT = 30;
    public APIService getApi() {
        // Application interceptors run in the order they are added, so the logger sees the request
        // after the headers have been stamped.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .addInterceptor(getHeaderInterceptor())
                .addInterceptor(getInterceptor())
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // Gson turns JSON bodies into BaseBean, and the RxJava2 adapter lets APIService methods
        // return the Observable that the post helpers subscribe to.
        apiService = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(HttpUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
        return apiService;
    }
    /**
     * 统一Retrofit
     */
    public APIService getLoginApi() {
        // Built exactly like getApi, including the header interceptor that adds uid and token.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .addInterceptor(getHeaderInterceptor())
                .addInterceptor(getInterceptor())
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        apiService = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(HttpUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);
        return apiService;
    }


    /**
     * 请求数据开始回调（统一处理无网络，token失效等意外情况）
     */
    public static void postObservable(Observable<BaseBean> observable, final OnSuccessListener listener,final onFailListener failListener){
        // The network work runs on an io thread, and the listeners run on the main thread so they
        // can touch views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BaseBean>() {
                    // The Disposable is not kept, so callers get no handle here to cancel the
                    // request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Example: code "NO_LOGIN" posts the login-expired event and calls neither
                        // listener; "SUCCESS" calls listener; "BINDPHONE" stores the uid and posts
                        // event 10000; any other code, such as "ERROR", goes to failListener with
                        // that code and msg.
                        if (baseBean.getCode().equals("NO_LOGIN")){
                            EventBus.getDefault().post(new EventType(EventType.typeCode401));
                        }else if (baseBean.getCode().equals("SUCCESS")) {
                            // data is serialized back to a JSON string, so the listener receives
                            // the same form whatever type data holds.
                            String s = JsonUtil.getInstance().parseObjToJsonStr(baseBean.getData());
                            if (listener != null) {
                                listener.onSuccess(s);
                            }
                        }else if (baseBean.getCode().equals("BINDPHONE")){
                            // data's toString() is parsed as a WXLoginBean, and its uid is stored
                            // as a string under UID; the header interceptor still sends it only
                            // once a TOKEN is also stored.
                            SharedManager.setFlag("UID", WordUtil.intToString(JsonUtil.getInstance().parseJsonStrToObj(baseBean.getData().toString(), WXLoginBean.class).getUid()));
                            //跳转到注册页面注册
                            EventBus.getDefault().post(new EventType(10000));
                            
                        }else {
                            if (failListener != null) {
                                failListener.onFailed(baseBean.getCode(),baseBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures reach failListener with the exception message
                        // as both code and msg, and either may be null.
                        if (failListener != null) {
                            failListener.onFailed(e.getLocalizedMessage(),e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 请求数据开始回调（不检查NO_LOGIN）
     */
    public static void noCheckPostObservable(Observable<BaseBean> observable, final OnSuccessListener listener,final onFailListener failListener){
        // Skips the NO_LOGIN and BINDPHONE handling: "SUCCESS" goes to listener, and every other
        // code goes to failListener.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                            // data is serialized before the code check, even when the response
                            // goes to failListener.
                            String s = JsonUtil.getInstance().parseObjToJsonStr(baseBean.getData());
                            if (baseBean.getCode().equals("SUCCESS")) {
                                if (listener != null) {
                                    listener.onSuccess(s);
                                }
                            }else {
                                if (failListener != null) {
                                    failListener.onFailed(baseBean.getCode(),baseBean.getMsg());
                                }
                            }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (failListener != null) {
                            failListener.onFailed(e.getLocalizedMessage(),e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 请求数据开始回调
     */
    public static void postObservableAll(Observable<BaseBean> observable, final OnSuccessListener listener,final onFailListener failListener){
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The code checked here is "NOLOGIN" without an underscore, so a
                        // "NO_LOGIN" response falls through to failListener in this helper.
                        if (baseBean.getCode().equals("NOLOGIN")){
                            EventBus.getDefault().post(new EventType(EventType.typeCode401));
                        }else{
                            // "FAILED" is passed to listener just like "SUCCESS", so the caller
                            // must tell the two apart from the data alone.
                            if (baseBean.getCode().equals("SUCCESS")||baseBean.getCode().equals("FAILED")) {
                                String s = JsonUtil.getInstance().parseObjToJsonStr(baseBean.getData());
                                if (listener != null) {
                                    listener.onSuccess(s);
                                }
                            }else {
                                if (failListener != null) {
                                    failListener.onFailed(baseBean.getCode(),baseBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (failListener != null) {
                            failListener.onFailed(e.getLocalizedMessage(),e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 成功回调整个返回体 code/data/msg
     */
    public static void postObservableData(Observable<BaseBean> observable, final OnSuccessListener listener,final onFailListener failListener){
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Posting the login-expired event does not stop processing: the listener
                        // below still receives the body.
                        if (baseBean.getCode().equals("NOLOGIN") || baseBean.getMsg().equals("token不能为空")) {
                            EventBus.getDefault().post(new EventType(EventType.typeCode401));
                        }
                        // The whole BaseBean is serialized, so the listener sees code, data and
                        // msg together in one JSON object.
                        String s = JsonUtil.getInstance().parseObjToJsonStr(baseBean);
                        // failListener is reached only when listener is null; with a listener set,
                        // every code, including failures, goes to onSuccess.
                        if (listener != null) {
                                listener.onSuccess(s);
                            }else {
                                if (failListener != null) {
                                    failListener.onFailed(baseBean.getCode(),baseBean.getMsg());
                                }
                            }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (failListener != null) {
                            failListener.onFailed(e.getLocalizedMessage(),e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * 成功回调 code/data/msg
     */
    public static void postNewObservable(Observable<BaseBean> observable, final OnNewSuccessListener listener,final onFailListener failListener){
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // There is no else here, so a NO_LOGIN response posts the event and then
                        // also reaches failListener below.
                        if (baseBean.getCode().equals("NO_LOGIN")){
                            EventBus.getDefault().post(new EventType(EventType.typeCode401));
                        }
                        if (baseBean.getCode().equals("SUCCESS")) {
                            String s = JsonUtil.getInstance().parseObjToJsonStr(baseBean.getData());
                            if (listener != null) {
                                // The code and msg are passed beside the JSON data instead of
                                // being dropped.
                                listener.onSuccess(baseBean.getCode(),s,baseBean.getMsg());
                            }
                        }else {
                            if (failListener != null) {
                                failListener.onFailed(baseBean.getCode(),baseBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (failListener != null) {
                            failListener.onFailed(e.getLocalizedMessage(),e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Receives the JSON string of data, or of the whole body in postObservableData.
     */
    public interface OnSuccessListener<T>{
        void onSuccess(String data);
    }
    /**
     * For server-side failures this gets the response's code and msg; for thrown errors, both come
     * from the exception message.
     */
    public interface onFailListener{
        void onFailed(String code,String msg);
    }
    /**
     * Used by postNewObservable to get the code, JSON data and msg of a successful response as
     * separate strings.
     */
    public interface OnNewSuccessListener<T>{
        void onSuccess(String code,String data,String msg);
    }
}
