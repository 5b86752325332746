/*
 * Shows a scrollable feedback form that fills one FeedBack object and hands it to
 * AppState.vmLiveState.sendFeedBack. Two choice lines write type_id and subject_id, and the
 * message box writes text. The submit button sends the object and then calls onNext, while the
 * other button only calls onNext. Layout callbacks store window bounds of the column and the
 * message box, and the first focus of the empty box stores a line height. getMaxLines combines
 * these to size the box, so they must be measured before its result means more than the default of
 * 6.
 */
package com.gallarel.personal.ui.theme.components

import android.content.res.Configuration
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.models.FeedBack
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.red
import com.gallarel.personal.ui.theme.white
import kotlinx.coroutines.launch

@Composable
fun FeedBackScreen(
    onNext: () -> Unit
): Unit{

    // Each opening of the form starts from a fresh feedback, kept across recompositions.
    val oneFeedBack: MutableState<FeedBack> = remember{ mutableStateOf(FeedBack()) }
    // Used by the background click handler with indication = null, so tapping empty space clears
    // focus without a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // isError drives the length warning, and msg is the text the box displays. Field writes go
    // into the object held by oneFeedBack without replacing it, so the shown text is kept in msg.
    val isError: MutableState<Boolean> = remember{ mutableStateOf(false) }
    val msg: MutableState<String> = remember{ mutableStateOf("") }
    val fMgr = LocalFocusManager.current

    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // Each rect stays Rect.Zero until its first layout pass, and is then overwritten in window
    // coordinates on every placement, including after scrolling.
    val boxRect: MutableState<Rect> = remember{ mutableStateOf(Rect.Zero) }
    val screenRect: MutableState<Rect> = remember{ mutableStateOf(Rect.Zero) }
    val buttonsRect: MutableState<Rect> = remember{ mutableStateOf(Rect.Zero) }
    var configuration = LocalConfiguration.current
    Log.d("feedback", (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK).toString() + " toString()")
    // Stays 0 until the empty message box first gains focus, and getMaxLines returns 6 while it is
    // 0.
    val oneLine: MutableFloatState = remember{ mutableFloatStateOf(0F) }

    // Lines that fit between the top of the message box and the bottom of the screen, at least 6
    fun getMaxLines(screen: MutableState<Rect>, box: MutableState<Rect>, line: MutableFloatState): Int {
        var lines = 6
        if (line.floatValue > 0F) {
            val fitting = ((screen.value.bottom - box.value.top - line.floatValue) / line.floatValue).toInt()
            if (fitting > 6) {
                lines = fitting
            }
        }
        return lines
    }

        // A tap anywhere on the form forces focus off the message box and scrolls back to the top.
        // scrollTo suspends, so it runs in the remembered coroutine scope.
        Column(
            modifier = Modifier.clickable(interactionSource = interactionSource, indication = null, enabled= true,
                onClick = {
                fMgr.clearFocus(true)
                coroutineScope.launch {
                        scrollState.scrollTo(0)
                        Log.d("feedback", "FeedBackScreen onClick")
                    }
                }
            ).background(aliceblue).fillMaxSize().verticalScroll(scrollState).padding(20.dp).padding(top=10.dp).
            onGloballyPositioned { screenRect.value = it.boundsInWindow() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier.fillMaxWidth().background(white).padding(horizontal = 20.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center,) {
                Column(modifier = Modifier.background(color = white).fillMaxWidth()
                    .padding(10.dp).padding(top = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                )
                {
                    Row(modifier = Modifier.fillMaxWidth().onGloballyPositioned {  },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "ОТЗЫВЫ И ПРЕДЛОЖЕНИЯ",
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.padding(10.dp))

                    // The chosen id is stored directly on the current feedback, and the options
                    // come from the shared view-model state.
                    ChoosingLine(
                        modifier = Modifier.fillMaxWidth(),
                        onChoose = { id -> oneFeedBack.value.type_id = id },
                        inputText = AppState.vmLiveState.typeOpt
                    )

                    Spacer(modifier = Modifier.padding(10.dp))
                    // Same pattern for the subject, writing subject_id.
                    ChoosingLine(
                        modifier = Modifier.fillMaxWidth(),
                        onChoose = { id -> oneFeedBack.value.subject_id = id },
                        inputText = AppState.vmLiveState.subOpt
                    )

                    Spacer(modifier = Modifier.padding(10.dp))

                    // Recording boxRect on every placement means its top moves as the column
                    // scrolls, so later getMaxLines calls see the current position.
                    MsgBox(
                        modifier = Modifier.fillMaxWidth().onGloballyPositioned {
                            boxRect.value = it.boundsInWindow()
                        },
                        text = msg.value,
                        getInput = { tx: String ->
                            if (tx.length <= 512) {
                                // Input up to 511 characters clears the warning, and exactly 512
                                // is stored without changing isError. Anything longer is not
                                // stored, so msg keeps the previous text and the warning appears.
                                // For example, pasting 513 characters is refused, and deleting
                                // back to 511 hides the warning.
                                if (tx.length > 512 - 1) {
                                } else {
                                    isError.value = false
                                }
                                oneFeedBack.value.text = tx
                                msg.value = tx
                            } else {
                                isError.value = true
                            }
                        },
                        getFocus = { it ->
                                if (it.isFocused) {
                                    // On focus the column animates its scroll offset to the box's
                                    // window top.
                                    coroutineScope.launch {
                                        Log.d("feedback", boxRect.value.top.toString())
                                        scrollState.animateScrollTo(boxRect.value.top.toInt())
                                    }
                                    // The line height is estimated only while the box is empty, by
                                    // taking its height as four lines. For example, a 240 px tall
                                    // box gives oneLine = 60.
                                    if (msg.value.length == 0) {
                                        oneLine.floatValue = (boxRect.value.bottom - boxRect.value.top) / 4
                                        Log.d("feedback", "FeedBackScreen noScope: " + scrollState.value +" 1line="+ oneLine.floatValue)
                                    }
                                } else {
                                    // On losing focus, only the current line count and line height
                                    // are logged.
                                    Log.d("feedback", "FeedBackScreen test: " + getMaxLines(screenRect, boxRect, oneLine) +" | "+ oneLine.floatValue)
                                }
                            },
                        maxLines = getMaxLines(screenRect, boxRect, oneLine),
                        limit = 512
                    )
                    // The warning text and its spacer are composed only while the last input was
                    // rejected for length.
                    if (isError.value) {
                        Spacer(modifier = Modifier.padding(3.dp))
                        Text(text = "Вы достигли максимальной длины сообщения", color = red, fontSize = 12.sp)
                    }

                    Spacer(modifier = Modifier.padding(10.dp))

                    // Both buttons get weight 1/2, so they split the row's width left over after
                    // the 5 dp spacer.
                    Row(
                        modifier = Modifier.fillMaxWidth().onGloballyPositioned { buttonsRect.value = it.boundsInWindow() },
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {


                        // Sends the current object as it stands, then leaves through onNext. A
                        // type or subject that was never chosen keeps whatever value FeedBack()
                        // gives it.
                        Button(
                            onClick = {
                                Log.d("feedback", "feedback: "+ oneFeedBack.value.toString())
                                AppState.vmLiveState.sendFeedBack(feedBackDate = oneFeedBack.value)
                                onNext()
                            },
                            modifier = Modifier.weight(1f / 2f),
                            content = { Text(text = "Отправить", color = white)  }
                        )

                        Spacer(modifier = Modifier.padding(5.dp))


                        // Leaves without sending. Because the draft lives only in remember, it is
                        // dropped once the screen leaves composition.
                        Button(
                            onClick = {
                                onNext()
                            },
                            modifier = Modifier.weight(1f/2f),
                            content = { Text(text = "Отмена", color = white) }
                        )

                    }


                    Spacer(modifier = Modifier.padding(10.dp))


                }
            }


        }


}
