/*
 * Groups a mibew_token with text and image, which default to empty strings.
 */
package com.gallarel.personal.source.entites

data class SendMessChat(val mibew_token: String, val text: String = "", val image: String = "")
