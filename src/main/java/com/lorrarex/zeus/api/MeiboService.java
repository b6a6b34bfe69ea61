/*
 * Declares one asynchronous GET to /cpa/guichu that sends a device identifier and its type as
 * query parameters and hands the parsed CpaResponse to a Callback.
 */
package com.lorrarex.zeus.api;

import com.lorrarex.zeus.api.model.CpaResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface MeiboService {
    @GET("/cpa/guichu")
    void getCpaByDevice(@Query("deviceUuid") String deviceUuid,
                        @Query("deviceUuidType") int deviceUuidType,
                        Callback<CpaResponse> callback);
}
