/*
 * Entry activity that obtains two ViewModels and hands them to AppState before any UI is composed,
 * then forces light mode and shows the themed navigation graph; on destroy it clears AppState's
 * init flag.
 */
package com.gallarel.personal

import android.os.Bundle
import android.util.Log

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.ChatViewModel
import com.gallarel.personal.controls.LiveState
import com.gallarel.personal.models.Account
import com.gallarel.personal.ui.theme.Test4Theme

class MainActivity : AppCompatActivity() {

    private val vm: LiveState by viewModels()
    private val vm2: ChatViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContent, since the composed content reads AppState.vmLiveState.
        AppState.init(vm, vm2)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        setContent {
            Test4Theme()
            {
                // Called during composition, so it runs again each time this block recomposes,
                // resetting auth to an empty account.
                AppState.vmLiveState.newAuth(Account.EmptyInitial(), "")
                AppNavigation()
            }
        }
    }

    override fun onDestroy() {
        AppState.isInit = false
        Log.e("MainActivity", "onDestroy: init=${AppState.isInit}", )
        super.onDestroy()
    }
}
