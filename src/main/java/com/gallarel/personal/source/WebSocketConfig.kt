/*
 * Opens a per-user websocket through Scarlet over OkHttp. The socket URL is built once, from the
 * server setting and the uuid given to the constructor. Moshi decodes each incoming message, and
 * observeWSS hands the messages out as an RxJava 2 Flowable.
 */
package com.gallarel.personal.source

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.WssNotify
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.messageadapter.moshi.MoshiMessageAdapter
import com.tinder.scarlet.streamadapter.rxjava2.RxJava2StreamAdapterFactory
import com.tinder.scarlet.websocket.okhttp.newWebSocketFactory
import com.tinder.scarlet.ws.Receive
import io.reactivex.Flowable
import okhttp3.OkHttpClient

/**
 * Websocket of one user's notifications: ws://<server>/ws?uuid=<uuid>, one JSON WssNotify per
 * message.
 */
class WebSocketConfig(uuid: String) {
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    private val scarlet = Scarlet.Builder()
        .webSocketFactory(OkHttpClient().newWebSocketFactory(
            AppState.Constants.SERVER_URL.replaceFirst("http", "ws") + "ws?uuid=" + uuid))
        .addMessageAdapterFactory(MoshiMessageAdapter.Factory(moshi))
        .addStreamAdapterFactory(RxJava2StreamAdapterFactory())
        .build()

    val berkutSRV: BerkutService = scarlet.create(BerkutService::class.java)
}

interface BerkutService {
    @Receive
    fun observeWSS(): Flowable<WssNotify>
}
