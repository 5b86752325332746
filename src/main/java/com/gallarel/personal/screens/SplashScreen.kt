/*
 * Shows a splash screen that plays the logo animation once, then goes to the "home" route. It goes
 * there one second after the animation ends, or at once when the user taps anywhere on the screen.
 * An ImageRequest carries the animation callbacks, an ImageLoader picks the animated-image decoder
 * by Android version, and SubcomposeAsyncImage draws the request with that loader.
 */
package com.gallarel.personal.screens

import android.os.Build
import android.util.Log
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.ImageLoader
import coil.compose.SubcomposeAsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.request.onAnimationEnd
import coil.request.onAnimationStart
import coil.request.repeatCount
import com.gallarel.personal.R
import com.gallarel.personal.ui.theme.white
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SplashScreen(navController: NavController) {
    val context = LocalContext.current
    // Coroutines launched here are cancelled when the splash leaves composition, so a tap that
    // navigates away first also cancels the pending delayed navigation.
    val scope = rememberCoroutineScope()
    val imageRequest = ImageRequest.Builder(context)
        .data(R.drawable.logo_splash)
        .onAnimationStart {
            scope.launch {
                Log.d("SplashScreen", "onAnimationStart: ТЫЦ")
            }
        }
        .onAnimationEnd {
            scope.launch {
                Log.d("SplashScreen", "onAnimationEnd: ТЫЦ")

                // Holds the last frame on screen for one second before leaving; with
                // repeatCount(0) the animation plays once, so this runs a single time.
                delay(1000)
                Log.d("SplashScreen", "onAnimationEnd: over 1 sec")
                navController.navigate("home") {
                    // launchSingleTop keeps a second navigate from stacking another home on top,
                    // for example a tap followed by the end of the animation.
                    launchSingleTop = true
                    popUpTo("home") {
                        inclusive = true
                    }
                }
            }
        }
        .repeatCount(0)
        .build()

    val imageLoader = ImageLoader.Builder(context)
        .components {
            // The platform ImageDecoder exists only from API 28 (P), so older devices fall back to
            // Coil's own GIF decoder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource, // Apply the interaction source
                indication = null, // null = no ripple, default otherwise
                enabled = true,
                onClick = {
                    navController.navigate("home") {
                        launchSingleTop = true
                        popUpTo("home") {
                            inclusive = true
                        }
                    }
                }
            )

            .fillMaxSize()
            .background(white),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Padding on a Spacer sets its size, so this one takes 20dp in each direction;
        // SpaceBetween then spreads the children over the column's height.
        Spacer(Modifier.padding(10.dp))
        Text(
            text = "v.1.0.3     ",
            modifier = Modifier.align(Alignment.End)
        )
        // Column measures children in order, so the Box asks for 94% of the height still left
        // after the spacer and version text.
        Box(
            modifier = Modifier.fillMaxSize(0.94f),
            contentAlignment = Alignment.Center // Center the GIF
        ) {
            // The custom imageLoader must be passed here, or the request would be decoded without
            // the animated decoders chosen above.
            SubcomposeAsyncImage(
                model = imageRequest,
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier
                    .fillMaxWidth(),
                onSuccess = {
                    scope.launch {
                        Log.d("SplashScreen", "onSuccess: ТЫЦ")
                    }
                }
            )
        }
        Text(
            text = " Для выхода из приложения нажмите \"назад\" ",
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        // Takes 120dp of height, keeping the exit hint above the bottom edge.
        Spacer(Modifier.padding(60.dp))

    }
}
