package com.gallarel.personal.source

import com.gallarel.personal.controls.AppState
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The API client. The server address is read from the app settings on the first request.
 */
class RetrofitConfig {
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    val sourceAPI: SourceAPI by lazy {
        Retrofit.Builder()
            .baseUrl(AppState.Constants.SERVER_URL)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(SourceAPI::class.java)
    }
}
