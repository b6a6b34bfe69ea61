package com.lorrarex.zeus.api;

import com.lorrarex.zeus.api.model.BaseResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 广告数据
 */
public interface AdDataService {

    //广告事件统计
    @FormUrlEncoded
    @POST("/recordAdStat")
    void recordAdStat(@Field("type") int type,
                      @Field("event") int event,
                      @Field("adId") String id,
                      Callback<BaseResponse> callback);

    //唇型视频下载统计
    @FormUrlEncoded
    @POST("/lipsDownloadRecord")
    void recordLipsDownload(@Field("videoId") long videoId,
                            @Field("actor") String actor,
                            Callback<BaseResponse> callback);
}
