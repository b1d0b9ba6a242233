/*
 * Lazily built singleton around one Retrofit client for the platform server, with its base URL
 * read from a string resource the first time getInstance creates it. Each public method takes a
 * JSON string the caller has already built, wraps it as a UTF-8 JSON body, posts it to its
 * endpoint and passes the Gson-parsed ResultContent to the caller's observer. The call runs on the
 * io scheduler, and every callback is delivered on the main looper, so observers may touch views
 * directly.
 */
package com.talvemex.fqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.talvemex.fqgamesdk.bean.result.ResultAlipayInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckTokenBody;
import com.talvemex.fqgamesdk.bean.result.ResultCheckUserPhoneBody;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultGetHeepayWebPayUrlBody;
import com.talvemex.fqgamesdk.bean.result.ResultGetNameList;
import com.talvemex.fqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.talvemex.fqgamesdk.bean.result.ResultHeepayInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.bean.result.ResultPayAndVerifiedCheckBody;
import com.talvemex.fqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 平台服务器接口：把 {@link RequestBuilder} 生成的JSON发到平台服务器（地址取字符串资源 fq_platform_base_url），
 * 在io线程请求，在主线程回调
 */
public class RetrofitUtils {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * to a partly built instance.
     */
    private static volatile RetrofitUtils instance;
    /**
     * Content type attached to every request body; its charset also decides how toBody encodes the
     * string.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Runs each task by posting it to the main looper. A new Handler is made per task, but all of
     * them share that looper, so tasks still run in the order they were posted.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));
    /**
     * Created once in the constructor and shared by all calls; Retrofit proxies are stateless per
     * call, so sharing is fine.
     */
    private final PlatformApi api;

    /**
     * Each path is relative to the base URL. Every endpoint takes a raw RequestBody, so the JSON
     * text is sent exactly as built, and only responses are converted by Gson.
     */
    private interface PlatformApi {
        @POST("init")
        Observable<ResultContent<ResultInitBody>> init(@Body RequestBody body);

        @POST("login")
        Observable<ResultContent<ResultLoginBody>> login(@Body RequestBody body);

        @POST("register")
        Observable<ResultContent<ResultRegisterBody>> register(@Body RequestBody body);

        @POST("checkToken")
        Observable<ResultContent<ResultCheckTokenBody>> checkToken(@Body RequestBody body);

        @POST("getVerificationCode")
        Observable<ResultContent<JSONObject>> getVerificationCode(@Body RequestBody body);

        @POST("bindPhone")
        Observable<ResultContent<JSONObject>> bindPhone(@Body RequestBody body);

        @POST("getNameList")
        Observable<ResultContent<ResultGetNameList>> getNameList(@Body RequestBody body);

        @POST("checkUserPhone")
        Observable<ResultContent<ResultCheckUserPhoneBody>> checkUserPhone(@Body RequestBody body);

        @POST("sendServer")
        Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);

        @POST("payAndVerifiedCheck")
        Observable<ResultContent<ResultPayAndVerifiedCheckBody>> payAndVerifiedCheck(@Body RequestBody body);

        @POST("getPlatformBalance")
        Observable<ResultContent<ResultGetPlatformBalanceBody>> getPlatformBalance(@Body RequestBody body);

        @POST("deductPlatformCurrency")
        Observable<ResultContent<JSONObject>> deductPlatformCurrency(@Body RequestBody body);

        @POST("alipayInit")
        Observable<ResultContent<ResultAlipayInitBody>> alipayInit(@Body RequestBody body);

        @POST("heepayInit")
        Observable<ResultContent<ResultHeepayInitBody>> heepayInit(@Body RequestBody body);

        @POST("getHeepayWebPayUrl")
        Observable<ResultContent<ResultGetHeepayWebPayUrlBody>> getHeepayWebPayUrl(@Body RequestBody body);
    }

    private RetrofitUtils() {
        // Retrofit rejects a base URL that does not end in '/', so the resource value must end
        // with one or construction throws.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppUtils.getStringById(AppUtils.getResourceId("fq_platform_base_url", "string")))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(PlatformApi.class);
    }

    public static RetrofitUtils getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                if (instance == null) {
                    instance = new RetrofitUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Encodes the string with the charset of the JSON media type, UTF-8, so non-ASCII text such as
     * role names is sent as UTF-8 bytes.
     */
    private static RequestBody toBody(String json) {
        return RequestBody.create(JSON, json);
    }

    /**
     * subscribeOn puts the HTTP call on an io thread, and observeOn moves onNext, onError and
     * onComplete to the main looper. No Disposable is kept here, so only the observer, through
     * onSubscribe, can cancel the call.
     */
    private <T> void send(Observable<ResultContent<T>> call, Observer<ResultContent<T>> observer) {
        call.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD).subscribe(observer);
    }

    /**
     * Every wrapper below follows the same pattern: it pairs one endpoint with its result type,
     * sends the caller's JSON unchanged, and leaves checking of the head's responseCode to the
     * observer.
     */
    public void init(String json, Observer<ResultContent<ResultInitBody>> observer) {
        send(api.init(toBody(json)), observer);
    }

    /**
     * The observer receives the parsed login reply; a non-success code still arrives through
     * onNext, not onError, because HTTP success alone decides which one is called.
     */
    public void login(String json, Observer<ResultContent<ResultLoginBody>> observer) {
        send(api.login(toBody(json)), observer);
    }

    public void register(String json, Observer<ResultContent<ResultRegisterBody>> observer) {
        send(api.register(toBody(json)), observer);
    }

    public void checkToken(String json, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        send(api.checkToken(toBody(json)), observer);
    }

    /**
     * The reply body is declared as JSONObject, so callers can rely on the head's responseCode
     * rather than on the body's contents.
     */
    public void getVerificationCode(String json, Observer<ResultContent<JSONObject>> observer) {
        send(api.getVerificationCode(toBody(json)), observer);
    }

    public void bindPhone(String json, Observer<ResultContent<JSONObject>> observer) {
        send(api.bindPhone(toBody(json)), observer);
    }

    public void getNameList(String json, Observer<ResultContent<ResultGetNameList>> observer) {
        send(api.getNameList(toBody(json)), observer);
    }

    public void checkUserPhone(String json, Observer<ResultContent<ResultCheckUserPhoneBody>> observer) {
        send(api.checkUserPhone(toBody(json)), observer);
    }

    public void sendServer(String json, Observer<ResultContent<JSONObject>> observer) {
        send(api.sendServer(toBody(json)), observer);
    }

    /**
     * Its reply type is what separates this call from the others; otherwise it is built exactly
     * like its neighbours.
     */
    public void payAndVerifiedCheck(String json, Observer<ResultContent<ResultPayAndVerifiedCheckBody>> observer) {
        send(api.payAndVerifiedCheck(toBody(json)), observer);
    }

    public void getPlatformBalance(String json, Observer<ResultContent<ResultGetPlatformBalanceBody>> observer) {
        send(api.getPlatformBalance(toBody(json)), observer);
    }

    public void deductPlatformCurrency(String json, Observer<ResultContent<JSONObject>> observer) {
        send(api.deductPlatformCurrency(toBody(json)), observer);
    }

    public void alipayInit(String json, Observer<ResultContent<ResultAlipayInitBody>> observer) {
        send(api.alipayInit(toBody(json)), observer);
    }

    public void heepayInit(String json, Observer<ResultContent<ResultHeepayInitBody>> observer) {
        send(api.heepayInit(toBody(json)), observer);
    }

    /**
     * Returns the web payment page URL inside ResultGetHeepayWebPayUrlBody for the caller to load.
     */
    public void getHeepayWebPayUrl(String json, Observer<ResultContent<ResultGetHeepayWebPayUrlBody>> observer) {
        send(api.getHeepayWebPayUrl(toBody(json)), observer);
    }
}
