/*
 * Runs a support chat for the current account through AppState.source.sourceAPI. startChat opens a
 * chat and stores the returned mibew_token in currentChatState. sendMsgChat posts text with that
 * token and starts a chat first if isOpenChat is false. stopChat closes the chat and resets the
 * state. Every network call runs in viewModelScope on Dispatchers.IO, and exceptions are logged
 * and replaced by default response objects. isOpenChat and currentChatState are the shared state
 * that links the three calls: startChat sets them and stopChat clears them.
 */
package com.gallarel.personal.controls

import android.app.Application
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.gallarel.personal.models.ChatMessage
import com.gallarel.personal.models.ChatState
import com.gallarel.personal.models.WssNotify
import com.gallarel.personal.source.entites.ChatToken
import com.gallarel.personal.source.entites.ErrResp
import com.gallarel.personal.source.entites.MibewReponse
import com.gallarel.personal.source.entites.MibewStart
import com.gallarel.personal.source.entites.SendMessChat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatViewModel(application: Application) : AndroidViewModel(application){

    val TAG = "ChatViewModel"
    /**
     * msgHistory is Compose state, so the chat screen shows a message once it is sent; chatList is
     * a plain list. Both are written from IO coroutines.
     */
    val msgHistory = mutableStateListOf<ChatMessage>()
    var isOpenChat: MutableState<Boolean> = mutableStateOf(false)
    val chatList = mutableListOf<ChatState>()
    val incomingMsg = mutableStateOf(WssNotify.Empty())
    val currentChatState = mutableStateOf(ChatState.empty())



    /**
     * The launched Job is returned so sendMsgChat can join it and wait for the token. State
     * changes only when status equals "OK", and a missing mibew_token is stored as an empty
     * string.
     */
    fun startChat() = viewModelScope.launch(Dispatchers.IO) {
        val source = AppState.source
        val account = AppState.currentAccount
        val r: MibewReponse = try {
            source.sourceAPI.startChat(
                account.token,
                MibewStart(
                    auth_id = account.uuid
                ),
            )
        } catch (e: Exception) {
            Log.e(TAG, "ChatViewModel startChat: ${account.username} error ${e.message}")
            // On any exception a default-constructed response is used, so the status check below
            // picks the branch instead of the error propagating.
            MibewReponse()
        }
        if (r.status == "OK") {
            // currentChatState is set before isOpenChat turns true, so a sender that sees an open
            // chat reads the new token.
            currentChatState.value = ChatState.startState(account,r.data?.mibew_token ?: "")
            updateChatList(currentChatState.value)
            isOpenChat.value = true
            Log.e(
                TAG,
                "ChatViewModel startChat for ${account.username} get ${r.data}"
            )
        }else{
            Log.e(
                TAG,
                "ChatViewModel startChat answer not OK: ${r.status} | ${r.data}"
            )
        }
    }

    /**
     * MutableList.remove drops only the first element equal to chat and does nothing if none
     * matches.
     */
    private fun deleteChatList(chat: ChatState) {
        chatList.remove(chat)
    }

    private fun updateChatList(chat: ChatState) {
        chatList.add(chat)
    }

    /**
     * The token and account come from currentChatState, not AppState.currentAccount, so the chat
     * that was started is the one closed.
     */
    fun stopChat() {
        viewModelScope.launch(Dispatchers.IO) {
            val source = AppState.source
            val resp: ErrResp = try {
                source.sourceAPI.stopChat(
                    currentChatState.value.account.token,
                    ChatToken(
                        mibew_token = currentChatState.value.mibew_token
                    )
                )
            } catch (e: Exception) {
                Log.e(TAG, "ChatViewModel stopChat: ${currentChatState.value.account.username} error ${e.message}")
                ErrResp()

            }

            if (resp.status == "OK") {
                Log.e(
                    TAG,
                    "ChatViewModel stopChat for ${currentChatState.value.account.username} stoped ${resp.data}"
                )
                try {
                    // The next message starts a new chat.
                    isOpenChat.value = false
                    // This has to run before currentChatState is reset, because the entry is
                    // removed by the current value.
                    deleteChatList(currentChatState.value)
                    currentChatState.value = ChatState.empty()
                }catch (e: Exception) {
                    // Log the error message
                    Log.e(
                        TAG,
                        "ChatViewModel stopChat for ${currentChatState.value.account.username} stoped with error",
                        e
                    )
                }
            }else{
                Log.e(
                    TAG,
                    "ChatViewModel stopChat answer not OK: ${resp.status} | ${resp.data}"
                )
            }

        }
    }

    fun sendMsgChat(msg: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val source = AppState.source
            // With no open chat, the chat is started first and the message is sent once it is open.
            if (!isOpenChat.value){
                Log.d(TAG, "sendMsgChat: no open chat, opened")
                // join suspends until startChat's coroutine finishes; the send below goes ahead
                // whether or not the start succeeded.
                startChat().join()
            }
            Log.d(TAG, "sendMsgChat: send $msg")
            // The message is added to history before the network call, so it stays there even
            // if sending fails; the user is then told that it wasn't sent.
            msgHistory.add(ChatMessage(msg,"",
                DateTimeFormatting.nowVal().toString(
                "yyyy-MM-dd hh:mm:ss")))
            try {
                // The token comes from AppState.currentAccount, while mibew_token comes from the
                // chat state set by startChat.
                source.sourceAPI.sendMessChat(AppState.currentAccount.token,
                    SendMessChat(
                        mibew_token = currentChatState.value.mibew_token,
                        text = msg

                    ))
            }catch (e: Exception){
                Log.e("RoomTrhread", "sendMsgChat: ", e)
                // This replaces the whole errorList with a single entry rather than appending to
                // it.
                AppState.vmLiveState.errorList = listOf("Сообщение не отправлено")
            }


        }
    }


    /**
     * Both screen hooks are currently empty.
     */
    fun onCloseScreen() {}
    fun onOpenScreen() {}
}
