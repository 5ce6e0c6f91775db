package com.telrivo.android.data.api;

import com.google.gson.JsonObject;
import com.telrivo.android.data.bean.ArticleDetailResponse;
import com.telrivo.android.data.bean.ArticleIdReq;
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

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The app's API (base https://api2.example/) as ApiClient calls it: query maps for reads,
 * JSON bodies for writes.
 */
public interface LorroNoService {

    @GET("v1/recommend")
    Observable<RecommendResp> getRecommend(@QueryMap Map<String, Object> map);

    @GET("v1/cartoons")
    Observable<CartoonsResp> getCartoons(@QueryMap Map<String, Object> map);

    @GET("v1/series")
    Observable<SeriesResp> getSeries(@QueryMap Map<String, Object> map);

    @GET("v1/series/{id}")
    Observable<SeriesDetailResp> getSeriesDetail(@Path("id") long id, @QueryMap Map<String, Object> map);

    @GET("v1/series/{id}/articles")
    Observable<SeriesAllResp> getSeriesAll(@Path("id") long id, @QueryMap Map<String, Object> map);

    @GET("v1/articles/{id}")
    Observable<ArticleDetailResponse> getArticleDetail(@Path("id") long id, @QueryMap Map<String, Object> map);

    @GET("v1/articles/{id}/ratings")
    Observable<RatingUsersResp> getArticleRatings(@Path("id") long id, @QueryMap Map<String, Object> map);

    @GET("v1/users/{id}")
    Observable<UserProfileResp> getPublicProfile(@Path("id") long id, @QueryMap Map<String, Object> map);

    @GET("v1/user")
    Observable<UserProfileResp> getPrivateProfile(@QueryMap Map<String, Object> map);

    @GET("v1/users/{id}/subscriptions")
    Observable<SubscriptionsResp> getAllSubscriptions(@Path("id") long id, @QueryMap Map<String, Object> map);

    @GET("v1/users/{id}/series")
    Observable<CreatesResp> getAllCreates(@Path("id") long id, @QueryMap Map<String, Object> map);

    @POST("v1/login")
    Observable<LoginResp> login(@Body LoginReq request);

    @GET("v1/oauth/verify")
    Observable<LoginResp> verify(@QueryMap Map<String, Object> map);

    @POST("v1/register")
    Observable<LoginResp> register(@Body ThirdPartyBindBody request);

    @POST("v1/register/mobile")
    Observable<LoginResp> registerMobile(@Body MobileRegisterBody request);

    @POST("v1/series/{id}/watch")
    Observable<BooleanResp> watchSeries(@Path("id") long id, @Body BaseTokenRequest request);

    @HTTP(method = "DELETE", path = "v1/series/{id}/watch", hasBody = true)
    Observable<BooleanResp> unwatchSeries(@Path("id") long id, @Body BaseTokenRequest request);

    @POST("v1/users/{id}/follow")
    Observable<BooleanResp> follow(@Path("id") long id, @Body BaseTokenRequest request);

    @HTTP(method = "DELETE", path = "v1/users/{id}/follow", hasBody = true)
    Observable<BooleanResp> unfollow(@Path("id") long id, @Body BaseTokenRequest request);

    @PUT("v1/user")
    Observable<BooleanResp> updateProfile(@Body UpdateProfileReq request);

    @HTTP(method = "DELETE", path = "v1/user")
    Observable<BooleanResp> unregisterAccount(@QueryMap Map<String, Object> map);

    @GET("v1/user/tokens")
    Observable<TokensResp> getTokens(@QueryMap Map<String, Object> map);

    @POST("v1/reports")
    Observable<BooleanResp> report(@QueryMap Map<String, Object> map);

    @POST("v1/articles/{id}/up")
    Observable<BooleanResp> articleUp(@Path("id") long id, @Body ArticleIdReq request);

    @HTTP(method = "DELETE", path = "v1/articles/{id}/up", hasBody = true)
    Observable<BooleanResp> articleUnUp(@Path("id") long id, @Body ArticleIdReq request);

    @POST("v1/articles/{id}/favorite")
    Observable<BooleanResp> addFavorite(@Path("id") long id, @QueryMap Map<String, Object> map);

    @HTTP(method = "DELETE", path = "v1/articles/{id}/favorite")
    Observable<BooleanResp> removeFavorite(@Path("id") long id, @QueryMap Map<String, Object> map);

    @GET("v1/articles/{id}/comments")
    Observable<CommentsResp> getArticleComments(@Path("id") long id, @QueryMap Map<String, Object> map);

    @POST("v1/articles/{id}/comments")
    Observable<CommentBean> postComment(@Path("id") long id, @Body PostCommentReq request);

    @POST("v1/articles/{article_id}/comments/{id}/up")
    Observable<CommentUpResp> commentUp(@Path("article_id") long articleId, @Path("id") long id, @Body BaseTokenRequest request);

    @HTTP(method = "DELETE", path = "v1/articles/{article_id}/comments/{id}/up", hasBody = true)
    Observable<CommentUpResp> commentUnUp(@Path("article_id") long articleId, @Path("id") long id, @Body BaseTokenRequest request);

    @POST("v1/sms/code")
    Observable<JsonObject> getVCode(@Body VCodeReq request);

    @POST("v1/login/mobile")
    Observable<LoginResp> loginWithMobile(@Body MobileLoginReq request);

    @POST("v1/user/mobile")
    Observable<BooleanResp> bindMobile(@Body MobileBindReq request);

    @Multipart
    @POST("v1/uploads")
    Observable<HeadUploadResp> uploadImg(@Part("client_id") RequestBody clientId, @Part("file_id") RequestBody fileId,
                                         @Part("sign") RequestBody sign, @Part MultipartBody.Part file);
}
