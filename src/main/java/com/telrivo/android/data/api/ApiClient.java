/*
 * Builds one shared Retrofit service over a configured OkHttp client and Gson instance, and wraps
 * each server endpoint in a method that fills a LinkedHashMap of parameters, signs it with
 * ApiUtil.getParamsSign and hands the resulting Observable to one of two subscribe helpers. Those
 * helpers run the call on the io scheduler and deliver results on the Android main thread. They
 * also file each observer in a static map under a caller-chosen tag, so removeDisposables(tag)
 * cancels every pending request of that tag at once. Most responses pass through HttpResultFunc,
 * which turns a non-empty error or detail field into an ApiException. The static service is
 * created in the private constructor, so endpoint methods must be reached through getInstance().
 */
package com.telrivo.android.data.api;

import android.net.Uri;
import android.text.TextUtils;

import com.telrivo.android.data.bean.ArticleDetailResponse;
import com.telrivo.android.data.bean.ArticleIdReq;
import com.telrivo.android.data.bean.BaseResponse;
import com.telrivo.android.data.bean.BaseTokenRequest;
import com.telrivo.android.data.bean.BooleanResp;
import com.telrivo.android.data.bean.CartoonsResp;
import com.telrivo.android.data.bean.CommentBean;
import com.telrivo.android.data.bean.CommentUpResp;
import com.telrivo.android.data.bean.CommentsResp;
import com.telrivo.android.data.bean.CreatesResp;
import com.telrivo.android.data.bean.HeadUploadResp;
import com.telrivo.android.data.bean.LoginReq;
import com.telrivo.android.data.bean.LoginResp;
import com.telrivo.android.data.bean.MobileBindReq;
import com.telrivo.android.data.bean.MobileLoginReq;
import com.telrivo.android.data.bean.MobileRegisterBody;
import com.telrivo.android.data.bean.PostCommentReq;
import com.telrivo.android.data.bean.RatingUsersResp;
import com.telrivo.android.data.bean.RecommendResp;
import com.telrivo.android.data.bean.SeriesAllResp;
import com.telrivo.android.data.bean.SeriesDetailResp;
import com.telrivo.android.data.bean.SeriesResp;
import com.telrivo.android.data.bean.SubscriptionsResp;
import com.telrivo.android.data.bean.ThirdPartyBindBody;
import com.telrivo.android.data.bean.TokensResp;
import com.telrivo.android.data.bean.UpdateProfileReq;
import com.telrivo.android.data.bean.UserProfileResp;
import com.telrivo.android.data.bean.VCodeReq;
import com.telrivo.android.util.DateUtils;
import com.telrivo.android.util.PreferenceUtils;
import com.telrivo.android.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Maps each caller-chosen tag to a CompositeDisposable holding the observers started under
     * that tag and not yet removed; it is a plain static HashMap shared by all callers.
     */
    private static HashMap<String, CompositeDisposable> disposableHashMap = new HashMap<>();

    /**
     * Disposes every observer filed under tag, which cancels requests still in flight, then drops
     * the entry. Dropping the entry matters because a disposed CompositeDisposable disposes
     * anything later added to it, so the next request under the same tag would die at once. An
     * unknown or already removed tag is ignored.
     */
    public static void removeDisposables(String tag) {
        if (disposableHashMap.get(tag) != null) {
            disposableHashMap.get(tag).dispose();
            disposableHashMap.remove(tag);
        }
    }

    /**
     * Files observer under tag and creates the CompositeDisposable on the first use of that tag.
     * Later observers with the same tag join that composite, so one removeDisposables call reaches
     * all of them.
     */
    private void addObserver(DisposableObserver observer, String tag) {
        if (disposableHashMap.get(tag) == null) {
            CompositeDisposable compositeDisposable = new CompositeDisposable();
            compositeDisposable.add(observer);
            disposableHashMap.put(tag, compositeDisposable);
        } else {
            disposableHashMap.get(tag).add(observer);
        }
    }

    /**
     * Lazily built shared objects: the Retrofit instance, the OkHttp client it uses, and the
     * service interface the constructor creates from it. Every endpoint method calls through
     * sLorroNoService.
     */
    private static Retrofit sRetrofitInstance;
    private static OkHttpClient sOkHttpClientInstance;
    private static LorroNoService sLorroNoService;

    /**
     * Gson used by the Retrofit converter; it is assigned inside getRetrofitInstance when the
     * Retrofit instance is first built.
     */
    private static Gson mGson;

    /**
     * Runs once, when SingletonHolder is first initialised. It forces the Gson, OkHttp and
     * Retrofit setup and creates the service, so an endpoint method called on a path that skips
     * getInstance() has no service to use.
     */
    private ApiClient() {
        Retrofit sRetrofit = getRetrofitInstance();
        sLorroNoService = sRetrofit.create(LorroNoService.class);
    }

    /**
     * SingletonHolder is loaded on the first call, so the client and its network setup are built
     * lazily, and the JVM's class initialisation guarantees that happens once.
     */
    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Double-checked build of the Retrofit instance under the ApiClient class lock.
     * getOkHttpClientInstance takes the same lock again from inside this block, which Java's
     * reentrant monitors allow without blocking.
     */
    private static Retrofit getRetrofitInstance() {

        if (sRetrofitInstance == null) {
            synchronized (ApiClient.class) {
                if (sRetrofitInstance == null) {
                    // Gson with the custom String adapter and the null-string factory registered.
                    // Longs are written as JSON strings, so 42L becomes "42", and lenient parsing
                    // accepts some malformed JSON instead of failing.
                    mGson = new GsonBuilder()
                            .registerTypeAdapter(String.class, new StringTypeAdapter())
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .setLongSerializationPolicy(LongSerializationPolicy.STRING)
                            .setLenient()
                            .create();
                    // Retrofit converts bodies with the Gson above and exposes service calls as
                    // RxJava 2 Observables, which is the type the subscribe helpers take.
                    sRetrofitInstance = new Retrofit.Builder()
                            .baseUrl("https://api2.example/")
                            .addConverterFactory(GsonConverterFactory.create(mGson))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(getOkHttpClientInstance())
                            .build();
                }
            }
        }
        return sRetrofitInstance;
    }

    /**
     * Builds the single OkHttp client with the same double-checked pattern. It is called only from
     * getRetrofitInstance, while that method holds the class lock.
     */
    private static OkHttpClient getOkHttpClientInstance() {

        if (sOkHttpClientInstance == null) {
            synchronized (ApiClient.class) {
                if (sOkHttpClientInstance == null) {
                    // Application interceptors run in the order they are added: logging, then host
                    // rewriting, then the header interceptor. Timeouts are 20 s to connect and 15
                    // s for each read and write. Only HTTP/1.1 is offered, so no HTTP/2 connection
                    // is negotiated.
                    OkHttpClient.Builder builder =
                            new OkHttpClient().newBuilder();
                    // bodies carry passwords and access tokens, so they are kept out of the log
                    builder.addInterceptor(
                            new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .sslSocketFactory(getSSLSocketFactory())
                            // sends the .example hosts to the server ApiHost names (stubs/com/telrivo/server)
                            .addInterceptor(com.telrivo.server.ApiHost.interceptor())
                            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    Request original = chain.request();
                                    // Rebuilds every outgoing request with fixed headers. header()
                                    // replaces any value already set under that name, while
                                    // addHeader() for Accept-Encoding appends one. Method, body
                                    // and URL are copied from the original unchanged.
                                    Request request = original.newBuilder()
                                            .header("User-Tether", "")
                                            .header("User-Agent", "baopi/3.1.1 (MI 5c; User Tether/5.0.3.1)")
                                            .header("Accept", "")
                                            .addHeader("Accept-Encoding", "")
                                            .method(original.method(), original.body())
                                            .url(original.url()).build();
                                    Response response = chain.proceed(request);
                                    return response;
                                }
                            });
                    sOkHttpClientInstance = builder.build();
                }
            }
        }
        return sOkHttpClientInstance;
    }

    /**
     * Creates the socket factory OkHttp uses for HTTPS. The SSLContext behind it leaves key and
     * trust managers to the installed providers' defaults and is seeded with a new SecureRandom.
     */
    private static SSLSocketFactory getSSLSocketFactory() {
        SSLContext sslContext;
        SSLSocketFactory sslSocketFactory = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // default trust managers verify the server's certificate chain
            sslContext.init(null, null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();

        } catch (KeyManagementException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return sslSocketFactory;
    }

    /**
     * Pipeline for endpoints whose response extends BaseResponse. HttpResultFunc checks the body
     * first; the network call and that check run on the io scheduler, and the observer's callbacks
     * run on the main thread. The observer is filed under tag right after subscribe, and from then
     * on removeDisposables(tag) can cancel it.
     */
    private <T extends BaseResponse> void subscribeWithMapping(Observable<T> observable, DisposableObserver<T> observer, String tag) {
        observable.map(new HttpResultFunc<T>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addObserver(observer, tag);
    }

    /**
     * Same threading as subscribeWithMapping but with no HttpResultFunc step. getVCode needs this
     * path because JsonObject is not a BaseResponse, and both avatar uploads use it too, so
     * neither gets the error-field check.
     */
    private <T> void subscribeWithoutMapping(Observable<T> observable, DisposableObserver<T> observer, String tag) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addObserver(observer, tag);
    }

    /**
     * Map step that passes a response through unchanged when both its error and detail fields are
     * empty, and otherwise throws, which ends the stream in the observer's onError. For example,
     * error "401" with detail "x" gives ApiException(401, "x").
     */
    private class HttpResultFunc<T extends BaseResponse> implements Function<T, T> {

        @Override
        public T apply(T httpResult) throws Exception {
            Logger.d("HttpResultFunc" + httpResult);
            String status = httpResult.error;
            String msg = httpResult.detail;
            // TextUtils.isEmpty treats null as empty, so a response whose error and detail are
            // both absent counts as success.
            if (!TextUtils.isEmpty(status) || !TextUtils.isEmpty(msg)) {
                Logger.d("HttpResultFunc   throw new ApiException");
                // The error field must parse as an int. An empty error is passed as 0, while a
                // non-numeric one ends the stream with NumberFormatException instead of ApiException.
                throw new ApiException(TextUtils.isEmpty(status) ? 0 : Integer.valueOf(status), msg);
            }
            return httpResult;
        }
    }

    /**
     * 获取新分享的文章流
     */
    public void getRecommend(String tag, DisposableObserver<RecommendResp> subscriber) {
        // This is the pattern every signed GET below shares. Keys are inserted in alphabetical
        // order, and LinkedHashMap keeps that order when the map reaches ApiUtil.getParamsSign and
        // the service. sign is computed before it is added, so it is not part of its own input. A
        // new key belongs in its alphabetical place. The token and user id are read from
        // PreferenceUtils on every call.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("timestamp", DateUtils.formatCurrentTimestamp());
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        subscribeWithMapping(sLorroNoService.getRecommend(map), subscriber, tag);
    }

    /**
     * 获取某天的文章流
     */
    public void getCartoons(String tag, String date, int days, DisposableObserver<CartoonsResp> subscriber) {
        // Same signed pattern with days and end_date added. Both values are passed through as
        // given and sit between client_id and timestamp in key order.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("days", days);
        map.put("end_date", date);
        map.put("timestamp", DateUtils.formatCurrentTimestamp());
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        subscribeWithMapping(sLorroNoService.getCartoons(map), subscriber, tag);
    }

    /**
     * 获取系列列表
     */
    public void getSeries(String tag, int page, DisposableObserver<SeriesResp> subscriber) {
        // Requests 24 series per page; page is passed through without checks.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("page", page);
        map.put("per_page", 24);
        map.put("timestamp", DateUtils.formatCurrentTimestamp());
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        subscribeWithMapping(sLorroNoService.getSeries(map), subscriber, tag);
    }

    /**
     * 获取系列详情
     */
    public void getSeriesDetail(String tag, long seriesId, DisposableObserver<SeriesDetailResp> subscriber) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("id", seriesId);
        map.put("timestamp", DateUtils.formatCurrentTimestamp());
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        // id was put in only so the signature covers it. It is removed before sending because
        // seriesId goes to the service as its own argument, so the sent map lacks id while sign
        // was computed with it. Every method below that takes an entity id uses this put, sign,
        // remove order; removing before getParamsSign would leave id out of the signature.
        map.remove("id");
        subscribeWithMapping(sLorroNoService.getSeriesDetail(seriesId, map), subscriber, tag);
    }

    /**
     * 获取系列下的所有文章
     */
    public void getSeriesAll(String tag, long seriesId, int page, boolean desc,
                             DisposableObserver<SeriesAllResp> subscriber) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("id", seriesId);
        map.put("page", page);
        map.put("per_page", 24);
        // desc true asks for publish_order desc and false for asc. With page 2 and desc false, the
        // signed map reads access_token, client_id, id, page=2, per_page=24, publish_order=asc,
        // timestamp, user_id before sign is appended.
        map.put("publish_order", desc ? "desc" : "asc");
        map.put("timestamp", DateUtils.formatCurrentTimestamp());
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        map.remove("id");
        subscribeWithMapping(sLorroNoService.getSeriesAll(seriesId, map), subscriber, tag);
    }

    /**
     * 获取文章详情
     */
    public void getArticleDetail(String tag, long articleId, DisposableObserver<ArticleDetailResponse> subscriber) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("id", articleId);
        map.put("timestamp", DateUtils.formatCurrentTimestamp());
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        map.remove("id");
        subscribeWithMapping(sLorroNoService.getArticleDetail(articleId, map), subscriber, tag);
    }


    /**
     * 根据文章id获取点赞的用户列表
     */
    public void getArticleRatings(String tag, long articleId, int page,
                                  DisposableObserver<RatingUsersResp> subscriber) {
        // Twenty users per page. Here the entity key is article_id, which sorts before client_id,
        // and it is removed after signing just as id is elsewhere.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("article_id", articleId);
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("page", page);
        map.put("per_page", 20);
        map.put("timestamp", DateUtils.formatCurrentTimestamp());
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        map.remove("article_id");
        subscribeWithMapping(sLorroNoService.getArticleRatings(articleId, map), subscriber, tag);
    }

    /**
     * 获取指定用户的公开资料
     */
    public void getPublicProfile(String tag, long userId, DisposableObserver<UserProfileResp> subscriber) {
        // userId is the profile being viewed and goes out as a separate argument, while user_id in
        // the map is the stored user from PreferenceUtils. The two differ whenever another user's
        // profile is requested.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("id", userId);
        map.put("timestamp", DateUtils.formatCurrentTimestamp());
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        map.remove("id");
        subscribeWithMapping(sLorroNoService.getPublicProfile(userId, map), subscriber, tag);
    }

    /**
     * 获取用户的私有资料
     */
    public void getPrivateProfile(String tag, DisposableObserver<UserProfileResp> subscriber) {
        // The only identity sent is the stored token and user id; no target id is involved.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("timestamp", DateUtils.formatCurrentTimestamp());
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        subscribeWithMapping(sLorroNoService.getPrivateProfile(map), subscriber, tag);
    }


    public void getAllSubscriptions(String tag, long userId, int page,
                                    DisposableObserver<SubscriptionsResp> subscriber) {
        // Fetches one page of userId's subscriptions, 24 per page, with id signed and then removed
        // as in getSeriesDetail.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("id", userId);
        map.put("page", page);
        map.put("per_page", 24);
        map.put("timestamp", DateUtils.formatCurrentTimestamp());
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        map.remove("id");
        subscribeWithMapping(sLorroNoService.getAllSubscriptions(userId, map), subscriber, tag);
    }

    /**
     * 获取用户创作的系列列表
     */
    public void getAllCreates(String tag, long userId, int page, DisposableObserver<CreatesResp> subscriber) {
        // Same shape as getAllSubscriptions, against a different service call and response type.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("id", userId);
        map.put("page", page);
        map.put("per_page", 24);
        map.put("timestamp", DateUtils.formatCurrentTimestamp());
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        map.remove("id");
        subscribeWithMapping(sLorroNoService.getAllCreates(userId, map), subscriber, tag);
    }

    /**
     * 用户登录
     */
    public void login(String tag, String username, String password, DisposableObserver<LoginResp> subscriber) {
        // The signed map mirrors the LoginReq fields one for one, in alphabetical key order, and
        // the password is part of the signed input as well as the body. timestamp is read once so
        // the signed value and the sent value agree; two formatCurrentTimestamp calls could return
        // different strings.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("oauth_client_name", "");
        map.put("password", password);
        map.put("timestamp", timestamp);
        map.put("uid", "");
        map.put("username", username);
        LoginReq request = new LoginReq();
        request.client_id = "YOUR_CLIENT_ID";
        request.oauth_client_name = "";
        request.password = password;
        request.timestamp = timestamp;
        request.uid = "";
        request.username = username;
        // sign is the only LoginReq field that is not also a key in the map.
        request.sign = ApiUtil.getParamsSign(map);
        subscribeWithMapping(sLorroNoService.login(request), subscriber, tag);
    }

    /**
     * 第三方用户是否已绑定账号
     */
    public void verify(String tag, String oauth_client_name, String uid,
                       DisposableObserver<LoginResp> subscriber) {
        // Unlike the other login calls, the map carries only client_id, oauth_client_name and uid;
        // the answer arrives as a LoginResp after the usual error check.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("oauth_client_name", oauth_client_name);
        map.put("uid", uid);
        subscribeWithMapping(sLorroNoService.verify(map), subscriber, tag);
    }

    /**
     * 第三方用户注册
     */
    public void register(String tag, String login, String oauth_client_name, String uid,
                         String captcha, DisposableObserver<LoginResp> subscriber) {
        // Signs client_id, login, oauth_client_name, timestamp and uid. captcha goes into
        // ThirdPartyBindBody but is not part of the signed map.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("login", login);
        map.put("oauth_client_name", oauth_client_name);
        map.put("timestamp", timestamp);
        map.put("uid", uid);
        ThirdPartyBindBody request = new ThirdPartyBindBody(
                "YOUR_CLIENT_ID",
                ApiUtil.getParamsSign(map),
                timestamp,
                login, uid, oauth_client_name, captcha);
        subscribeWithMapping(sLorroNoService.register(request), subscriber, tag);
    }

    /**
     * 订阅或取消订阅系列
     */
    public void watch(String tag, long seriesId, boolean watch, DisposableObserver<BooleanResp> subscriber) {
        // The signed map holds only identity and time, not seriesId, which travels as a separate
        // argument to the service.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("timestamp", timestamp);
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        // Both branches build the same BaseTokenRequest; watch only chooses between watchSeries
        // and unwatchSeries.
        if (watch) {
            BaseTokenRequest request = new BaseTokenRequest(
                    PreferenceUtils.getInstance().getAccessToken(),
                    PreferenceUtils.getInstance().getUserId(),
                    "YOUR_CLIENT_ID",
                    timestamp,
                    ApiUtil.getParamsSign(map));
            subscribeWithMapping(sLorroNoService.watchSeries(seriesId, request), subscriber, tag);
        } else {
            BaseTokenRequest request = new BaseTokenRequest(
                    PreferenceUtils.getInstance().getAccessToken(),
                    PreferenceUtils.getInstance().getUserId(),
                    "YOUR_CLIENT_ID",
                    timestamp,
                    ApiUtil.getParamsSign(map));
            subscribeWithMapping(sLorroNoService.unwatchSeries(seriesId, request), subscriber, tag);
        }
    }

    /**
     * 关注/取消关注用户
     */
    public void follow(String tag, long userId, boolean follow, DisposableObserver<BooleanResp> subscriber) {
        // Unlike watch, the target userId is signed as id, yet the BaseTokenRequest body does not
        // carry it; the service receives it as its own argument.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("id", userId);
        map.put("timestamp", timestamp);
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        // Both branches send an identical request; follow only picks follow or unfollow.
        if (follow) {
            BaseTokenRequest request = new BaseTokenRequest(
                    PreferenceUtils.getInstance().getAccessToken(),
                    PreferenceUtils.getInstance().getUserId(),
                    "YOUR_CLIENT_ID",
                    timestamp,
                    ApiUtil.getParamsSign(map));
            subscribeWithMapping(sLorroNoService.follow(userId, request), subscriber, tag);
        } else {
            BaseTokenRequest request = new BaseTokenRequest(
                    PreferenceUtils.getInstance().getAccessToken(),
                    PreferenceUtils.getInstance().getUserId(),
                    "YOUR_CLIENT_ID",
                    timestamp,
                    ApiUtil.getParamsSign(map));
            subscribeWithMapping(sLorroNoService.unfollow(userId, request), subscriber, tag);
        }
    }

    /**
     * 更新用户资料
     */
    public void updateProfile(String tag, Long userId, String summary, String sex, String avatar,
                              String birthday, String province, String city,
                              DisposableObserver<BooleanResp> subscriber) {
        // Keys follow alphabetical order, so the avatar is signed as avatar_url, between
        // access_token and birthday, while UpdateProfileReq takes it as avatar. Each value signed
        // here is also passed into the request. user_id comes from the userId argument rather than
        // from PreferenceUtils.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("avatar_url", avatar);
        map.put("birthday", birthday);
        map.put("city", city);
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("province", province);
        map.put("sex", sex);
        map.put("summary", summary);
        map.put("timestamp", timestamp);
        map.put("user_id", userId);
        UpdateProfileReq request = new UpdateProfileReq(userId,
                birthday,
                sex,
                province,
                city,
                summary,
                avatar,
                PreferenceUtils.getInstance().getAccessToken(),
                "YOUR_CLIENT_ID",
                timestamp,
                ApiUtil.getParamsSign(map));
        subscribeWithMapping(sLorroNoService.updateProfile(request), subscriber, tag);
    }

    /**
     * 注销用户
     */
    public void unregisterAccount(String tag, Long userId, DisposableObserver<BooleanResp> subscriber) {
        // Uses the userId argument as user_id and sends the map itself, with no sign key added.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("timestamp", timestamp);
        map.put("user_id", userId);
        subscribeWithMapping(sLorroNoService.unregisterAccount(map), subscriber, tag);
    }

    /**
     * 获取用户的令牌
     */
    public void getTokens(String tag, Long userId, DisposableObserver<TokensResp> subscriber) {
        // Signed like the GET calls, but user_id comes from the argument instead of
        // PreferenceUtils.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("timestamp", timestamp);
        map.put("user_id", userId);
        map.put("sign", ApiUtil.getParamsSign(map));
        subscribeWithMapping(sLorroNoService.getTokens(map), subscriber, tag);
    }

    /**
     * 举报
     */
    public void reportArticle(String tag, long articleId, DisposableObserver<BooleanResp> subscriber) {
        // type is fixed to article and id carries articleId; the map is sent without timestamp or
        // sign.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("id", articleId);
        map.put("type", "article");
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        subscribeWithMapping(sLorroNoService.report(map), subscriber, tag);
    }

    /**
     * 点赞/取消点赞文章
     */
    public void articleUp(String tag, long articleId, boolean up, DisposableObserver<BooleanResp> subscriber) {
        // Here, as in commentUp and favorite, the timestamp comes from
        // formatCurrentTimestampCalendar, and the one value goes into both the signed map and
        // ArticleIdReq. article_id is signed, placed in the body and also passed as a separate
        // argument.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestampCalendar();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("article_id", articleId);
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("timestamp", timestamp);
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        // The two branches build identical requests; up only chooses between articleUp and
        // articleUnUp.
        if (up) {
            ArticleIdReq request = new ArticleIdReq
                    (articleId, PreferenceUtils.getInstance().getAccessToken(),
                            PreferenceUtils.getInstance().getUserId(),
                            "YOUR_CLIENT_ID",
                            timestamp, ApiUtil.getParamsSign(map));
            subscribeWithMapping(sLorroNoService.articleUp(articleId, request), subscriber, tag);


        } else {
            ArticleIdReq request = new ArticleIdReq(articleId, PreferenceUtils.getInstance().getAccessToken(),
                    PreferenceUtils.getInstance().getUserId(),
                    "YOUR_CLIENT_ID",
                    timestamp, ApiUtil.getParamsSign(map));
            subscribeWithMapping(sLorroNoService.articleUnUp(articleId, request), subscriber, tag);

        }
    }

    /**
     * 获取某篇文章的所有评论
     */
    public void getArticleComments(String tag, long id, int page, DisposableObserver<CommentsResp> subscriber) {
        // Comments come 12 per page; id is signed and then removed like the other entity ids.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("id", id);
        map.put("page", page);
        map.put("per_page", 12);
        map.put("timestamp", DateUtils.formatCurrentTimestamp());

        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        map.remove("id");
        subscribeWithMapping(sLorroNoService.getArticleComments(id, map), subscriber, tag);
    }

    /**
     * 发表评论
     */
    public void postComment(String tag, Long articleId, Long parentId, String content,
                            DisposableObserver<CommentBean> subscriber) {
        // parentId must be non-null because it is unboxed below. anonymous is always false, and
        // articleId is signed as id but reaches the service only as its own argument, not in
        // PostCommentReq.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("anonymous", false);
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("content", content);
        map.put("id", articleId);
        Long parent_id = null;
        // A value above 0 makes this a reply: parent_id goes into the signed map in its
        // alphabetical place and into the request. For example, parentId 57 gives both parent_id
        // 57, while 0 or a negative value leaves the key out and sends null.
        if (parentId.longValue() > 0) {
            parent_id = parentId;
            map.put("parent_id", parentId);
        }
        map.put("timestamp", timestamp);
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        PostCommentReq request = new PostCommentReq(
                PreferenceUtils.getInstance().getAccessToken(),
                false,
                "YOUR_CLIENT_ID",
                content,
                parent_id,
                timestamp,
                PreferenceUtils.getInstance().getUserId(),
                ApiUtil.getParamsSign(map));
        subscribeWithMapping(sLorroNoService.postComment(articleId, request), subscriber, tag);
    }

    /**
     * 获取验证码
     */
    public void getVCode(String tag, String phone, DisposableObserver<com.google.gson.JsonObject> subscriber) {
        // Signs client_id, phone and timestamp and puts the same values in VCodeReq. The raw
        // JsonObject is delivered without HttpResultFunc, so the observer has to check it for
        // errors itself.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("phone", phone);
        map.put("timestamp", timestamp);
        VCodeReq request = new VCodeReq("YOUR_CLIENT_ID", phone, timestamp,
                ApiUtil.getParamsSign(map));
        subscribeWithoutMapping(sLorroNoService.getVCode(request), subscriber, tag);
    }

    /**
     * 使用手机号登录
     */
    public void loginWithMobile(String tag, String phone, String code, DisposableObserver<LoginResp> subscriber) {
        // Signs client_id, code, phone and timestamp, which are exactly the fields copied into
        // MobileLoginReq.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("code", code);
        map.put("phone", phone);
        map.put("timestamp", timestamp);
        MobileLoginReq request = new MobileLoginReq(phone, code, "YOUR_CLIENT_ID",
                timestamp, ApiUtil.getParamsSign(map));
        subscribeWithMapping(sLorroNoService.loginWithMobile(request), subscriber, tag);
    }

    /**
     * 用户绑定手机号
     */
    public void bindMobile(String tag, String phone, String code, DisposableObserver<BooleanResp> subscriber) {
        // Adds the stored token and user id to the signed set and passes the same values into
        // MobileBindReq.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("code", code);
        map.put("phone", phone);
        map.put("timestamp", timestamp);
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        MobileBindReq request = new MobileBindReq(phone, code,
                PreferenceUtils.getInstance().getUserId(),
                PreferenceUtils.getInstance().getAccessToken(),
                "YOUR_CLIENT_ID", timestamp, ApiUtil.getParamsSign(map));
        subscribeWithMapping(sLorroNoService.bindMobile(request), subscriber, tag);
    }


    /**
     * 上传图片(头像) uri 图标
     */
    public void uploadHead(String tag, Uri uri, DisposableObserver<HeadUploadResp> subscriber) {
        // java.io.File accepts only an absolute file: URI, so a content: Uri or a malformed one
        // throws here. The catch shows a failure toast and returns without ever calling the
        // observer.
        File file = null;
        try {
            file = new File(new URI(uri.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showBottomToast("头像上传失败");
            return;
        }
        // The signature covers only client_id and timestamp; the image itself is not part of the
        // signed input.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("timestamp", timestamp);
        RequestBody clientId =
                RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_CLIENT_ID");
        // The timestamp is sent as the fileId part and also names the upload, so the file part is
        // called avatar_<timestamp>.jpg.
        RequestBody fileId =
                RequestBody.create(MediaType.parse("multipart/form-data"), timestamp);
        RequestBody sign =
                RequestBody.create(MediaType.parse("multipart/form-data"), ApiUtil.getParamsSign(map));
        RequestBody fileBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Every part uses the multipart/form-data media type. The file's bytes are read from disk
        // when OkHttp writes the body, not at this point.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", "avatar_" + timestamp + ".jpg", fileBody);
        subscribeWithoutMapping(sLorroNoService.uploadImg(clientId, fileId, sign, filePart), subscriber, tag);
    }

    /**
     * 使用多媒体数据格式POST提交请求
     * 使用RequestBody的create方法将file对象对其初始化
     * 将file的名称以及创建好的RequestBody对象一起放入MultipartBody.Part中
     * 最后调用网络请求的方法即可
     */
    public void uploadHead(String tag, String path, DisposableObserver<HeadUploadResp> subscriber) {

        // Builds the same four multipart parts as the Uri overload, starting from a filesystem
        // path.
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            String timestamp = DateUtils.formatCurrentTimestamp();
            map.put("client_id", "YOUR_CLIENT_ID");
            map.put("timestamp", timestamp);


            RequestBody clientId =
                    RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_CLIENT_ID");
            RequestBody fileId =
                    RequestBody.create(MediaType.parse("multipart/form-data"), timestamp);
            RequestBody sign =
                    RequestBody.create(MediaType.parse("multipart/form-data"), ApiUtil.getParamsSign(map));
            RequestBody fileBody =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", "avatar_" + timestamp + ".jpg", fileBody);
            subscribeWithoutMapping(sLorroNoService.uploadImg(clientId, fileId, sign, filePart), subscriber, tag);
        } else {
            // A path that does not exist or names a directory only shows the failure toast; no
            // request is made and the observer is never called.
            ToastUtils.showBottomToast("头像上传失败");
        }
    }

    /**
     * 点赞评论
     */
    public void commentUp(String tag, long articleId, long commentId, boolean up,
                          DisposableObserver<CommentUpResp> subscriber) {
        // Signs both article_id and id (the comment) and passes each as a separate argument; the
        // BaseTokenRequest body carries neither.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestampCalendar();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("article_id", articleId);
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("id", commentId);
        map.put("timestamp", timestamp);
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        // The two branches build identical requests; up only selects commentUp or commentUnUp.
        if (up) {
            BaseTokenRequest request = new BaseTokenRequest(
                    PreferenceUtils.getInstance().getAccessToken(),
                    PreferenceUtils.getInstance().getUserId(),
                    "YOUR_CLIENT_ID",
                    timestamp, ApiUtil.getParamsSign(map));
            subscribeWithMapping(sLorroNoService.commentUp(articleId, commentId, request), subscriber, tag);
        } else {
            BaseTokenRequest request = new BaseTokenRequest(
                    PreferenceUtils.getInstance().getAccessToken(),
                    PreferenceUtils.getInstance().getUserId(),
                    "YOUR_CLIENT_ID",
                    timestamp, ApiUtil.getParamsSign(map));
            subscribeWithMapping(sLorroNoService.commentUnUp(articleId, commentId, request), subscriber, tag);
        }
    }

    /**
     * 收藏/取消收藏文章
     */
    public void favorite(String tag, long articleId, boolean favorite, DisposableObserver<BooleanResp> subscriber) {
        // The signed map carries no article id at all. articleId reaches the service only as its
        // own argument, and the same signed map is sent for both add and remove.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestampCalendar();
        map.put("access_token", PreferenceUtils.getInstance().getAccessToken());
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("timestamp", timestamp);
        map.put("user_id", PreferenceUtils.getInstance().getUserId());
        map.put("sign", ApiUtil.getParamsSign(map));
        if (favorite) {
            subscribeWithMapping(sLorroNoService.addFavorite(articleId, map), subscriber, tag);
        } else {
            subscribeWithMapping(sLorroNoService.removeFavorite(articleId, map), subscriber, tag);
        }
    }

    /**
     * 手机号注册
     */
    public void registerMobile(String tag, String login, String phone, String code,
                               String captcha,
                               DisposableObserver<LoginResp> subscriber) {
        // Signs client_id, code, login, phone and timestamp. As in register, captcha is placed
        // only in MobileRegisterBody, outside the signed set.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        String timestamp = DateUtils.formatCurrentTimestamp();
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("code", code);
        map.put("login", login);
        map.put("phone", phone);
        map.put("timestamp", timestamp);
        MobileRegisterBody request = new MobileRegisterBody("YOUR_CLIENT_ID", ApiUtil.getParamsSign(map), timestamp,
                login, phone, code, captcha);
        subscribeWithMapping(sLorroNoService.registerMobile(request), subscriber, tag);
    }

    /**
     * Holder for the lazy singleton: INSTANCE is created when this class is first initialised,
     * which only getInstance triggers.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }


}
