/*
 * Wraps a status string together with profile data that may be null.
 */
package com.gallarel.personal.source.entites

data class Profile(val status: String,
                   val data: ProfileData?)
