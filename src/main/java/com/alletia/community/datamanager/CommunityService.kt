/*
 * Retrofit endpoints of the community backend: JSON posts for login, password recovery and logout,
 * each answered with a success flag and message, plus a GET whose @Url replaces the base URL.
 */
package com.alletia.community.datamanager

import com.alletia.community.datamanager.reponses.BaseResponse
import com.alletia.community.datamanager.reponses.LoginResponse
import com.alletia.community.datamanager.requests.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.*

interface CommunityService {
    @POST("login")
    fun login(@Body request: LoginRequest): Call<LoginResponse>

    @POST("pwdRecovery")
    fun pwdRecovery(@Body request: PwdRecoveryRequest): Call<BaseResponse>

    @POST("logout")
    fun logout(@Body request: LogoutRequest): Call<BaseResponse>

    // @Streaming leaves the body unbuffered, so the caller reads the file from the open stream.
    @Streaming
    @GET
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Call<ResponseBody>
}
