/*
 * Sign-in request data built from credentials, with ClientID and Secret filled from defaults.
 */
package com.gallarel.personal.source.entites

import android.util.Log
import com.gallarel.personal.controls.decryptData

data class SignInRequest

    (
    private val ClientID: String = "android",
    val username: String,
    val password: String,
    private val Secret: String = "YOUR_CLIENT_SECRET",
    val t_user_id: String = ""
) {

    companion object {
        /**
         * Stores the password only after running it through decryptData with the username as the
         * second argument, and writes one error-level log line per call.
         */
        fun unsecureCreate(username: String, password: String, tUserID: String) = SignInRequest(
            ClientID = "android", Secret = "YOUR_CLIENT_SECRET",
            username = username,
            password = decryptData(password, username).also { Log.e("Tools", "unsecureCreate: password decrypted",) },
            t_user_id = tUserID
        )
    }

}
