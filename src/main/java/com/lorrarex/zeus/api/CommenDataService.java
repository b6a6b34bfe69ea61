/*
 * Declares the REST endpoints the app calls for its shared content; Retrofit turns each one into
 * an HTTP request against a path relative to the adapter's endpoint. Most methods are
 * asynchronous: they return void and pass the Gson-parsed model to the given Callback's success or
 * failure method. The word-base, sensitive-word, media-token and WeChat access-token calls instead
 * return an RxJava Observable, which sends the request when it is subscribed. GET methods put
 * their arguments into the query string through @Query, and POST methods marked @FormUrlEncoded
 * send them as form fields through @Field.
 */
package com.lorrarex.zeus.api;

import com.lorrarex.zeus.api.model.AdversiteList;
import com.lorrarex.zeus.api.model.BaseResponse;
import com.lorrarex.zeus.api.model.BlessTargetAdList;
import com.lorrarex.zeus.api.model.BlessTargetList;
import com.lorrarex.zeus.api.model.DialogueList;
import com.lorrarex.zeus.api.model.DownloadInfo;
import com.lorrarex.zeus.api.model.FFmpegModel;
import com.lorrarex.zeus.api.model.GifGroupList;
import com.lorrarex.zeus.api.model.LipsMusicListEntity;
import com.lorrarex.zeus.api.model.LipsVideo;
import com.lorrarex.zeus.api.model.LivePlaybackList;
import com.lorrarex.zeus.api.model.MediaToken;
import com.lorrarex.zeus.api.model.MessageModel;
import com.lorrarex.zeus.api.model.PushRefreshDate;
import com.lorrarex.zeus.api.model.ScriptList;
import com.lorrarex.zeus.api.model.SkinStyle;
import com.lorrarex.zeus.api.model.TagGifList;
import com.lorrarex.zeus.api.model.TagLipsVideoList;
import com.lorrarex.zeus.api.model.TagList;
import com.lorrarex.zeus.api.model.TopicList;
import com.lorrarex.zeus.api.model.Upgrade;
import com.lorrarex.zeus.api.model.VideoContent;
import com.lorrarex.zeus.api.model.WechatInfo;
import com.lorrarex.zeus.api.model.WechatUserInfo;
import com.lorrarex.zeus.api.model.WordLibiary;
import com.lorrarex.zeus.live.model.LiveCommentList;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface CommenDataService {

    //获取字典版本
    @GET("/wordBaseVersion")
    Observable<WordLibiary> getWordBaseVersion();

    //获取推荐词库版本
    @GET("/recommendVersion")
    void getRecommendVersion(Callback<WordLibiary> callBack);

    //获取重复上一次词库版本
    @GET("/repeatVersion")
    void getRepeatVersion(Callback<WordLibiary> callBack);

    //实体词汇
    @GET("/actorBaseVersion")
    void getActorBaseVersion(Callback<WordLibiary> callBack);

    //祝福对象列表
    @GET("/blessTargetList")
    void getBlessTargetList(@Query("version") String version,Callback<BlessTargetList> callBack);

    //获取通用版本的敏感词库
    @GET("/sensitiveVersion")
    public Observable<WordLibiary>getSensitiveVersion();

    //获取特殊祝福对象列表
    @GET("/specialBlessTargetList")
    public void getSpecialBlessTargetList(Callback<BlessTargetAdList> callBack);

    //获取下载版本
    @GET("/packageVersion")
    void getPackageVersion(@Query("c") String version,Callback<Upgrade> callBack);

    //获取FFmpeg下载地址
    @GET("/ffmpeg")
    void getFfmpeg(Callback<FFmpegModel> callBack);

    // 获取顶图
    @GET("/topicList")
    void getTopicList(Callback<TopicList> callBack);

    //获取表情包特集
    @GET("/gifTypeList")
    void getGifTypeList(Callback<GifGroupList> callBack);

    //获取表情包Tag集
    @GET("/tagList")
    void getTagList(Callback<TagList> callBack);

    //获取唇型图文对
    @GET("/dialogueList")
    void getDialogueList(@Query("scriptId") long scriptId,
                         @Query("dialogueId") long dialogueId,
                         @Query("count") int count,
                         Callback<DialogueList> callBack);

    //获取唇型脚本
    @GET("/scriptList")
    void getScriptList(Callback<ScriptList> callBack);

    @FormUrlEncoded
    @POST("/video")
    void createVideo(@Field("sentences") String sentences,
                     @Field("original") String original,
                     @Field("mode") int mode,
                     @Field("blessType") int type,
                     @Field("k") String key,
                     Callback<VideoContent> callBack);

    //获取广告列表
    @GET("/adList")
    void getAdList(@Query("c") String version,Callback<AdversiteList> callBack);

    //获取表情包列表
    @GET("/tagGifList")
    void getTagGifList(@Query("pageId") int pageId, @Query("tagId") long tagId, Callback<TagGifList> callBack);

    //获取表情包列表
    @GET("/tagGifListByTag")
    void getTagGifListByTag(@Query("pageId") int pageId, @Query("content") String content, Callback<TagGifList> callBack);

    //创建唇型视频
    @FormUrlEncoded
    @POST("/lipsVideo")
    void createLipsVideo(@Field("mode") int mode,
                         @Field("duration") double duration,
                         @Field("speed") double speed,
                         @Field("sentences") String sentences,
                         @Field("k") String key,
                         Callback<LipsVideo> callBack);

    //获取唇型模板列表
    @GET("/tagLipsVideoList")
    void getTagLipsVideoList(@Query("pageId") int pageId,
                             @Query("tagId") long tagId,
                             Callback<TagLipsVideoList> callBack);

    //唇型与视频分享统计
    @FormUrlEncoded
    @POST("/shareRecord")
    void recordShare(@Field("type") int type,
                     @Field("videoKey") String videoKey,
                     @Field("imageKey") String imageKey,
                     @Field("target") String target,
                     @Field("sentence") String sentence,
                     @Field("actor") String actor,
                     Callback<TagLipsVideoList> callBack);

    //获取通知消息
    @GET("/messageList")
    void getMessageList(@Query("pageId") int pageId,Callback<MessageModel> callBack);

    //获取唇型素材更新的时间
    @GET("/pushRefreshDate")
    void getPushRefreshDate(Callback<PushRefreshDate> callBack);

    //获取皮肤
    @GET("/getStyle")
    void getStyle(Callback<SkinStyle> callBack);

    //获取媒体Token
    @GET("/token")
    Observable<MediaToken> getMediaToken();

    //获取微信AccessToken
    @GET("/oauth2/access_token")
    Observable<WechatInfo> getWechatAccessToken(@Query("appid") String appid,
                                                               @Query("secret") String secret,
                                                               @Query("code") String code,
                                                               @Query("grant_type") String grant_type);

    //获取微信用户资料
    @GET("/userinfo")
    void getWechatUserInfo(@Query("access_token") String accessToken,
                                                        @Query("openid") String openid,
                                                        Callback<WechatUserInfo> callBack);

    //获取唇型音频列表
    @GET("/lipsBgmList")
    void getLipsBgmList(Callback<LipsMusicListEntity> callBack);

    //获取直播下载信息
    @GET("/live/download/info")
    void getLiveDownloadInfo(@Query("type") int type, Callback<DownloadInfo> callBack);

    //获取直播回放列表
    @GET("/live/playback/list")
    void getLivePlaybackList(@Query("page") int page,
                             @Query("pageSize") int pageSize,
                             Callback<LivePlaybackList> callBack);

    //获取直播回放弹幕列表
    @GET("/live/comment/list")
    void getLiveCommentList(@Query("roomId") String roomId,
                                   @Query("id") int preId,
                                   @Query("size") int size,
                                   Callback<LiveCommentList> callBack);

    //观看视频记录
    @FormUrlEncoded
    @POST("/live/playback/watched")
    void recordPlaybackWatched(@Field("roomId") String roomId, Callback<BaseResponse> callback);
}
