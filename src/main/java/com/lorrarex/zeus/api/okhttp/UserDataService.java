/*
 * Retrofit endpoint declarations for user accounts, actors and GIF works. Each method returns void
 * and takes a retrofit Callback last, so Retrofit runs the request asynchronously and delivers the
 * typed result, such as UserInfo, MobileUserInfo, StarResponse, GifList or BaseResponse, to that
 * callback. POST methods send form-encoded fields, while GET and DELETE send query parameters.
 */
package com.lorrarex.zeus.api.okhttp;

import com.lorrarex.zeus.api.model.Actors;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.api.model.GifList;
import com.lorrarex.zeus.api.model.MobileUserInfo;
import com.lorrarex.zeus.api.model.StarResponse;
import com.lorrarex.zeus.api.model.UserInfo;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface UserDataService {
    /**
     * One form carries the openid profile fields (nickname, headimgurl, sex, location, unionid)
     * together with id, nick and image triples for qq, weibo and facebook. The parameter order
     * must match the annotated keys, since several adjacent parameters are plain strings.
     */
    @FormUrlEncoded
    @POST("/createUserNew")
    void createUser(@Field("openid") String openid,
                    @Field("nickname") String name,
                    @Field("headimgurl") String headimgurl,
                    @Field("sex") int sex,
                    @Field("province") String province,
                    @Field("city") String city,
                    @Field("country") String country,
                    @Field("unionid") String unionid,
                    @Field("qqid") String qqid,
                    @Field("qqnick") String qqname,
                    @Field("qqimage") String qqimage,
                    @Field("weiboid") String weiboid,
                    @Field("weibonick") String weiboname,
                    @Field("weiboimage") String weiboimage,
                    @Field("facebookid") String facebookid,
                    @Field("facebooknick") String facebookname,
                    @Field("facebookimage") String facebookimage,
                    Callback<UserInfo> cb);

    /**
     * Sends the mobile number with the check value and returns a MobileUserInfo.
     */
    @FormUrlEncoded
    @POST("/createUserByMobile")
    void createUserByMobile(@Field("mobile") String mobile,
                            @Field("check") String check,
                            final Callback<MobileUserInfo> cb);

    @FormUrlEncoded
    @POST("/updateUserNew")
    void updateUser(@Field("nick") String nick, final Callback<BaseResponse> cb);

    /**
     * A plain GET with no parameters, so the list is parsed into Actors.
     */
    @GET("/actorList")
    void getActorList(final Callback<Actors> cb);

    /**
     * Posts an actor name with an integer option, and the reply is a StarResponse.
     */
    @FormUrlEncoded
    @POST("/editActor")
    void editActor(@Field("name") String name, @Field("option") int option, final Callback<StarResponse> cb);

    /**
     * The userId argument is sent under the form key "nick", next to headimgurl.
     */
    @FormUrlEncoded
    @POST("/updateUserImgurl")
    void updateUserImgurl(@Field("nick") String userId, @Field("headimgurl") String headimgUrl, final Callback<MobileUserInfo> cb);

    /**
     * Both paging values travel as query parameters: pageId selects the page and gifId narrows the
     * works list.
     */
    @GET("/gifWorksList")
    void getGifWorksList(@Query("pageId") int pageId, @Query("gifId") long gifId, final Callback<GifList> cb);

    @GET("/myGifWorksList")
    void getMyGifWorksList(@Query("pageId") int pageId, final Callback<GifList> cb);

    /**
     * The whole string goes as one value of the gifWorkIds query parameter of a DELETE request.
     */
    @DELETE("/deleteMyGifWork")
    void deleteMyGifWork(@Query("gifWorkIds") String gifWorkId, final Callback<BaseResponse> cb);

    /**
     * createGifWork and markGifWorkCreated post to the same path. This one sends the full set of
     * gif, frame, share-type and image-size fields.
     */
    @FormUrlEncoded
    @POST("/gifWorkCreated")
    void createGifWork(@Field("gifId") long gifId, @Field("gifKey") String gifKey, @Field("frameKey") String frameKey, @Field("gifWorkId") long workId, @Field("shareType") int sharePlatform, @Field("imageSize") String imageSize, final Callback<BaseResponse> cb);

    /**
     * Sends only gifWorkId to the same endpoint as createGifWork.
     */
    @FormUrlEncoded
    @POST("/gifWorkCreated")
    void markGifWorkCreated(@Field("gifWorkId") long workId, final Callback<BaseResponse> cb);

    /**
     * @param mobile 手机号
     * @param cb     回调
     */
    @FormUrlEncoded
    @POST("/checkCode")
    void checkCode(@Field("mobile") String mobile, final Callback<BaseResponse> cb);

}
