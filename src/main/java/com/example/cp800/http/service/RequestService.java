/*
 * A Retrofit interface with two GET endpoints, resolved against the client's base URL. Each
 * returns an RxJava Observable of BaseResult with a string payload, and uuid and project are sent
 * as query parameters.
 */
package com.example.cp800.http.service;

import com.example.cp800.http.bean.BaseResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RequestService {

    /**
     * 上报启动统计
     *
     * @param uuid    设备编号
     * @param project 项目
     */
    @GET("config/site/device/statistics")
    Observable<BaseResult<String>> statistics(@Query("uuid") String uuid, @Query("project") String project);

    /**
     * 查询预览地址
     */
    @GET("config/site/proxy")
    Observable<BaseResult<String>> getPreview();
}
