/*
 * Declares the app's server calls for Retrofit. Each method except downloadFile posts its HashMap
 * body as JSON to the relative path api under the base URL and returns an RxJava Observable, so
 * nothing is sent until it is subscribed. Every reply is wrapped in WrapperBean, whose payload
 * type differs per call: one bean, a ListWrapperBean page of beans, or Object. Only the map's
 * contents tell calls apart on the wire, so a method's name here does not change the request.
 */
package com.ellevio.www.android.frame.network;

import com.ellevio.www.android.frame.bean.ListWrapperBean;
import com.ellevio.www.android.frame.bean.WrapperBean;
import com.ellevio.www.android.frame.bean.award.ActivityCreateBean;
import com.ellevio.www.android.frame.bean.award.AwardInfoBean;
import com.ellevio.www.android.frame.bean.award.AwardListBean;
import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;
import com.ellevio.www.android.frame.bean.common.VersionBean;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.bean.home.TextBean;
import com.ellevio.www.android.frame.bean.home.VideoBean;
import com.ellevio.www.android.frame.bean.integral.IntegralListBean;
import com.ellevio.www.android.frame.bean.joinActivity.AcceptThePrizeBean;
import com.ellevio.www.android.frame.bean.joinActivity.ActivityResultBean;
import com.ellevio.www.android.frame.bean.joinActivity.GoodsDetailBean;
import com.ellevio.www.android.frame.bean.joinActivity.JoinActItemBean;
import com.ellevio.www.android.frame.bean.nearby.NearbyBean;
import com.ellevio.www.android.frame.bean.pay.ALiPayBean;
import com.ellevio.www.android.frame.bean.qiniu.QiNiuTokenBean;
import com.ellevio.www.android.frame.bean.shop.GoodsBean;
import com.ellevio.www.android.frame.bean.shop.OrderInfoBean;
import com.ellevio.www.android.frame.bean.user.GetVerifyCodeBean;
import com.ellevio.www.android.frame.bean.user.UserInfoBean;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Every API call posts its parameter map (api_sign, api_type, api_method and the rest) as JSON to
 * one endpoint; the server picks the action from api_type and api_method.
 */
public interface ApiService {
    /**
     * Returns the VersionBean type that VersionDialog.show reads.
     */
    @POST("api")
    Observable<WrapperBean<VersionBean>> getVersion(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<UserInfoBean>> userLogin(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<GetVerifyCodeBean>> sendSmsCode(@Body HashMap<String, Object> params);

    /**
     * Typed with Object, so any payload is parsed without a bean type, and only the wrapper's
     * fields are typed.
     */
    @POST("api")
    Observable<WrapperBean<Object>> changePassword(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<Object>> changeUserInfo(@Body HashMap<String, Object> params);

    /**
     * List calls put a ListWrapperBean around the item type, the same shape used by the image,
     * text and video feed calls below.
     */
    @POST("api")
    Observable<WrapperBean<ListWrapperBean<IntegralListBean>>> getIntegralList(@Body HashMap<String, Object> params);

    /**
     * The ImageBean items carry the format string that ImageHolder parses into text placements.
     */
    @POST("api")
    Observable<WrapperBean<ListWrapperBean<ImageBean>>> getImageList(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<ListWrapperBean<TextBean>>> getTextList(@Body HashMap<String, Object> params);

    /**
     * The VideoBean items are the type held by VideoAdapter and played by VideoDetailActivity.
     */
    @POST("api")
    Observable<WrapperBean<ListWrapperBean<VideoBean>>> getVideoList(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<ALiPayBean>> getAlipaySign(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<QiNiuTokenBean>> uploadToken(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<GoodsBean>> goodsDetail(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<ListWrapperBean<GoodsBean>>> goodsList(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<OrderInfoBean>> orderManage(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<ListWrapperBean<ActAwardBean>>> getActAwardList(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<ListWrapperBean<AwardInfoBean>>> myGambles(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<AwardListBean>> detail(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<ActivityCreateBean>> createAward(@Body HashMap<String, Object> params);

    /**
     * Like changePassword, the reply payload is left untyped as Object.
     */
    @POST("api")
    Observable<WrapperBean<Object>> modifyAward(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<Object>> deliverPrize(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<GoodsDetailBean>> getGambleDetail(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<AcceptThePrizeBean>> fetchPrize(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<ActivityResultBean>> gamble(@Body HashMap<String, Object> params);

    /**
     * Nearby items come back in the same ListWrapperBean shape as the other list calls.
     */
    @POST("api")
    Observable<WrapperBean<ListWrapperBean<NearbyBean>>> getNearbyList(@Body HashMap<String, Object> params);

    @POST("api")
    Observable<WrapperBean<ListWrapperBean<JoinActItemBean>>> getJoinedList(@Body HashMap<String, Object> params);

    /**
     * The one call outside the api endpoint: a GET to the URL given per call, which Retrofit
     * resolves against the base URL when relative. It returns a plain Call of the raw
     * ResponseBody, which the caller must execute or enqueue itself.
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
