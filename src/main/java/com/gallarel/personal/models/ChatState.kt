/*
 * Immutable chat session state: empty() gives a closed session with blank fields, and startState()
 * gives an open one with the given account and token.
 */
package com.gallarel.personal.models

import com.gallarel.personal.controls.DateTimeFormatting

data class ChatState(
    val account: Account,
    val mibew_token: String,
    val history_id: String,
    val time_open: String,
    val time_inactive: String,
    val status: String
) {
    companion object {
        fun empty() = ChatState(
            account = Account.EmptyInitial(),
            mibew_token = "",
            history_id = "",
            time_open = "",
            time_inactive = "",
            status = "close",
        )

        /**
         * Open and inactive times come from separate nowVal() calls, so they can differ slightly;
         * history_id starts blank.
         */
        fun startState(acc: Account, token: String) = ChatState(
            account = acc,
            mibew_token = token,
            history_id = "",
            time_open = DateTimeFormatting.nowVal().toString(),
            time_inactive = DateTimeFormatting.nowVal().toString(),
            status = "open",
        )
    }

}
