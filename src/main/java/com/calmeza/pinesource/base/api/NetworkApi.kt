/*
 * Builds, on first access, one Retrofit ApiService shared by every request in the app. An OkHttp
 * interceptor reads the stored token on each call, so logging in or out takes effect without
 * rebuilding the client. The base address and the 15-second timeouts are fixed when the lazy block
 * first runs.
 */
package com.calmeza.pinesource.base.api

import com.calmeza.pinesource.extends_.getFromMMKV
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object NetworkApi {
    /** The setting that points the app at a backend; ApiService.SERVER_URL when unset. */
    const val SERVER_URL_SETTING = "pinesource.server.url"

    /**
     * Every call sends the stored login token as "Authorization: Bearer <token>".
     */
    val apiService: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = getFromMMKV<String>("token")
                val request = chain.request().newBuilder()
                // With no stored token, or an empty one, the request goes out with no
                // Authorization header.
                if (!token.isNullOrEmpty()) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            }
            .build()
        // The system property is read only once, here, so changing it later has no effect;
        // Retrofit rejects a base URL whose path does not end in a slash.
        Retrofit.Builder()
            .baseUrl(System.getProperty(SERVER_URL_SETTING) ?: ApiService.SERVER_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
