/*
 * Shows a payment page from the shared AppState.vmLiveState.payURL in an embedded WebView, with a
 * loading message and spinner above it. WebViewScreen copies that URL into local state and passes
 * it to WebViewPage. WebViewPage reports each page start and finish through onLoad, which turns
 * the spinner on and off. Links with a non-http scheme are handed to other apps as ACTION_VIEW
 * intents, and a link to the provider.example host closes the screen through onBackClick. System
 * back steps through the WebView history while it has any.
 */
package com.gallarel.personal.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.white

@Composable
fun WebViewScreen(
    onBackClick: () -> Unit,
) {
    // Local copy of the shared URL, read on every recomposition; the effect below copies payURL
    // into it again whenever payURL changes, and the log there prints the value from before that
    // copy.
    val vUrl = remember { mutableStateOf(AppState.vmLiveState.payURL) }
    LaunchedEffect(AppState.vmLiveState.payURL){
        Log.d("WebViewScreen", "WebViewScreen LaunchedEffect: ${vUrl.value}")
        vUrl.value = AppState.vmLiveState.payURL
    }
    val loader = remember { mutableStateOf(true) }

    val step = 10

    // The clickable modifier with an empty onClick and no indication makes the whole background
    // take taps without any visual ripple.
    var vModifier = Modifier
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {}
        )
        .background(color = aliceblue)
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(step.dp)
        .padding(top = step.dp)

    Column(
        modifier = vModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(step.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .background(color = white)
                    .fillMaxSize()
                    .padding(step.dp)
                    .padding(top = step.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Uses the non-short-circuit or, so both checks are evaluated; the spinner shows
                // while no URL is set or while a page is between onPageStarted and onPageFinished.
                if ((vUrl.value == "") or loader.value) {
                    Text(
                        text = "Загрузка...",
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.padding(step.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(step.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                    Spacer(Modifier.padding(step.dp))
                } else {
                    Log.e("WebViewScreen", "WebViewScreen: ${vUrl.value}")
                }

                // Composed in both branches, so the WebView exists and can load while the spinner
                // is shown above it; closing clears both the shared payURL and the local copy
                // before calling the caller's onBackClick.
                WebViewPage(
                    url = vUrl.value,
                    onLoad = { loader.value = it },
                    onBackClick = {
                        AppState.vmLiveState.payURL = ""
                        vUrl.value = ""
                        onBackClick()
                    }
                )
            }
        }
    }
}

@Composable
fun WebViewPage(
    url: String,
    onLoad: (Boolean) -> Unit,
    onBackClick: () -> Unit
) {
    val initialUrl = url

    val canGoBack = remember {
        mutableStateOf(false)
    }

    // We need access to the context for our WebView
    val context = LocalContext.current

    // initialize a WebView
    val webView = remember {
        WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(
                    view: WebView?,
                    url: String?
                ) {
                    onLoad(false)
                }

                override fun onPageStarted(
                    view: WebView,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    // Taken when a page starts loading, so the BackHandler below follows the
                    // history as it stood at the start of the latest load.
                    canGoBack.value = view.canGoBack()
                    onLoad(true)
                }

                @Suppress("OVERRIDE_DEPRECATION")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // The older String overload is kept alongside the WebResourceRequest one, and
                    // both route to handleUri.
                    return handleUri(Uri.parse(url), view)
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return handleUri(request?.url, view)
                }

                // Returning true stops the WebView from loading the link itself, and returning
                // false lets it load normally.
                private fun handleUri(uri: Uri?, view: WebView?): Boolean {
                    Log.i("WebViewScreen", "Uri = $uri | ${uri?.scheme} | ${uri?.host}")
                    val scheme: String? = uri?.scheme

                    // Without a view there is no context to start an activity from, so the WebView
                    // is left to handle the link.
                    if (view == null) {
                        Log.i("WebViewScreen", "handleUri null view is coming")
                        return false
                    }
                    // Запускам другое приложение по схеме
                    if (!scheme.isNullOrEmpty() && !scheme.startsWith("http")){
                        try {
                            val intent = if (uri!!.host.equals("qr.nspk.ru", ignoreCase = true)) {
                                val scheme = uri.toString().substringAfter(";scheme=").substringBefore(";end")
                                Log.d("WebViewScreen", "handleUri схема=: $scheme")

                                val chargedUrl = scheme + ":" + uri.schemeSpecificPart
                                Log.d("WebViewScreen", "handleUri 3=: $chargedUrl")

                                Intent(Intent.ACTION_VIEW, Uri.parse(chargedUrl))
                            } else {
                                Intent(Intent.ACTION_VIEW, uri)
                            }
                            // With the BROWSABLE category and with component and selector cleared,
                            // the intent is resolved only from its data URI and not from a preset
                            // target.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            view.context.startActivity(intent)
                        }
                        catch (e:ActivityNotFoundException){
                            Log.d("WebViewScreen", "handleUri: $e")
                            // No app handles the URI, so a single user-facing message replaces the
                            // shared error list, and the method still returns true.
                            AppState.vmLiveState.errorList = listOf("Выбранное банковское приложение не установлено на ваше устройство")
                        }
                        catch (e: Exception) {
                            // Any other failure is only logged, and the link is still treated as
                            // handled.
                            Log.i("WebViewScreen", "shouldOverrideUrlLoading Exception:$e")
                        }
                    }
                    else {
                        Log.i("WebViewScreen", "handleUri: ${uri?.host}")
                        // A link to this host ends the page through onBackClick and returns true,
                        // while every other http(s) host loads inside the WebView.
                        if (uri?.host.equals("provider.example", ignoreCase = true)) {
                            onBackClick()
                        } else {
                            return false
                        }
                    }
                    return true
                }
            }
            // Pages are loaded with JavaScript and DOM storage enabled, and the cache is bypassed.
            settings.javaScriptEnabled = true

            // чистим кэш, будем всегда грузить с нуля
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.allowContentAccess = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true

            // An empty URL loads nothing; the screen then keeps its spinner until a non-empty
            // payURL arrives.
            if(initialUrl != "") loadUrl(initialUrl)
            Log.d("WebViewScreen", "WebViewPage: apply loadUrl $initialUrl")

        }
    }

    // factory returns the remembered WebView, so the same instance and its history survive
    // recomposition.
    AndroidView(
        factory = { webView },
        modifier = Modifier.fillMaxSize(),
        update = {
            Log.d("WebViewScreen", "WebViewPage: update loadUrl $initialUrl")
            if(initialUrl != "") {
                // The update block loads the current URL again whenever it runs, including right
                // after the view is created.
                it.loadUrl(initialUrl)
                it.evaluateJavascript(initialUrl) { value: String? ->
                    Log.d("WebViewScreen", "WebViewPage: update evaluateJavascript $initialUrl")
                    Log.d("WebViewScreen", "WebViewPage: evaluateJavascript $value")
                }
            }
        }
    )

    // When there is no history, back is not intercepted here and falls through to the enclosing
    // handler.
    BackHandler(enabled = canGoBack.value) {
        webView.goBack()
    }
}
