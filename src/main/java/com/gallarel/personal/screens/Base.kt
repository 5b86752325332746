/*
 * Builds the app's root screen: a Material scaffold with a top bar, bottom navigation, a snackbar
 * host and a modal drawer around the main content, all driven by the shared AppState view-model.
 * Base reads the installed version code and sets up two permission launchers that lead to
 * doUpdateApp. Its effects keep the loading splash in step, show queued errors, re-authenticate
 * the current account, fetch the remote version and open the update dialog when that version is
 * newer. loginUpdate takes a submitted number and password, starts auth through the view-model and
 * leaves the screen.
 */
package com.gallarel.personal.screens

import android.Manifest
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.DrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalDrawer
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.navigation.NavHostController
import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.checkLogin
import com.gallarel.personal.controls.encryptBytes
import com.gallarel.personal.controls.getSettings
import com.gallarel.personal.models.Account
import com.gallarel.personal.ui.theme.aliceblue
import com.gallarel.personal.ui.theme.black
import com.gallarel.personal.ui.theme.white
import java.util.Date
import kotlinx.coroutines.launch

// Uses the flags-object overload on API 33+ and the int overload below it
@Composable
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // PackageInfoFlags.of takes a Long bitmask, so the Int flags are widened; with the default
        // 0 no optional package fields are requested.
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        getPackageInfo(packageName, flags)
    }

@OptIn(ExperimentalMaterialApi::class)
@Composable
@Suppress("deprecation")
fun Base(navController: NavHostController){
    val tag = "BaseScreen"
    val context = LocalContext.current
    val packageManager: PackageManager = context.packageManager
    val packageInfo: PackageInfo = packageManager.getPackageInfoCompat(context.packageName)

    // Get version name and code
    val appVersionName = packageInfo.versionName ?: "не определена"
    // getLongVersionCode packs versionCodeMajor and versionCode into one Long, which is the value
    // compared against the remote appVersion in the SideEffect below.
    val appVersionCode: Long = PackageInfoCompat.getLongVersionCode(packageInfo)
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    // currentNumber and accountState are remembered here so they survive recomposition; they are
    // handed to the content, and loginUpdate writes to both.
    val currentNumber: MutableState<String> = remember { mutableStateOf("") }
    // Placeholder account with zero ids and empty strings; loginUpdate compares its username to
    // the entered number, so a first login takes the branch that builds a fresh EmptyInitial
    // account.
    val accountState: MutableState<Account> = remember { mutableStateOf(
        Account(
        0L,
        0L,
        "",
        "",
        "",
        "",
        false,
        )
    ) }
    // Picked again on each composition: authMenu while logged in, menus otherwise.
    val menu: List<AppState.Menu> = if(AppState.vmLiveState.isLogin){
        AppState.authMenu
    }else{
        AppState.menus
    }
    val openSignOutDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
    val openLoadingSplash: MutableState<Boolean> = remember { mutableStateOf(true) }
    val notIgnoreUpdate: MutableState<Boolean> = remember { mutableStateOf(true) }
    val openDialog = remember { mutableStateOf(false) }

    // Second request for WRITE_EXTERNAL_STORAGE, used only by launcher below; grant starts the
    // update, denial replaces errorList with a single message, which restarts the errorList effect
    // and shows it.
    val retryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted: Boolean ->
            if (isGranted)
            //Если разрешение получено
                AppState.vmLiveState.doUpdateApp()
            else {
                Log.e(tag, "PERMISSION 2 DENIED")
                AppState.vmLiveState.errorList = listOf("Разрешения не получены, обновление отменено")
            }
        }
    )

    // Passed to the content as the update permission request. On grant, API 26 to 29 (above N_MR1
    // = 25, below R = 30) also needs write storage: for example, on API 28 with write not yet
    // held, retryLauncher asks for it. On other levels the update starts at once.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted: Boolean ->
            if (isGranted) {
                //Если разрешение получено
                Log.d(tag, "PERMISSION GRANTED")
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        Log.e(tag, "SettingScreen: permission write norm, doUpdate")
                        AppState.vmLiveState.doUpdateApp()
                    } else {
                        Log.d(tag, "SettingScreen: write permission denied in back launcher ")
                        retryLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                } else
                    AppState.vmLiveState.doUpdateApp()
            } else {
                //Если пользователь отказал в получении
                Log.e(tag, "PERMISSION DENIED")
                // Assigning a new list rather than appending drops earlier errors and gives the
                // errorList effect a new key.
                AppState.vmLiveState.errorList = listOf("Разрешения не получены, обновление отменено")
            }
        }
    )

    // Keyed on the currentAccount object, so it runs when a different account is set. An account
    // with a token gets lastDate stamped via Date.toString and is re-authenticated with an empty
    // password string.
    LaunchedEffect(key1 = AppState.currentAccount){
        if (AppState.currentAccount.token != "") {
            AppState.currentAccount.lastDate = Date(System.currentTimeMillis()).toString()
            AppState.vmLiveState.newAuth(AppState.currentAccount, "")
        }
    }

    // Restarts whenever errorList changes. The snackbars run in the composition's coroutineScope,
    // not in this effect's own coroutine, so a later restart of this effect does not cancel them.
    // Settings are then reloaded while logged out.
    LaunchedEffect(key1 = AppState.vmLiveState.errorList){
            coroutineScope.launch {
                showErrorSnackbars(scaffoldState, tag)
            }
            Log.e(tag, "Base: ${AppState.vmLiveState.errorList} snack-bar: clear")
        if(! AppState.vmLiveState.isLogin) {
            getSettings()
            Log.e(tag, "Base: update ${AppState.vmLiveState.isLogin}, ${AppState.currentAccount}, ${AppState.accounts}")
        }
    }

    val isLoading = AppState.vmLiveState.isStartStopLoad

    // Copies the loading flag into the splash state when it changes; the SideEffect below repeats
    // the copy after every recomposition.
    LaunchedEffect(key1 = isLoading) {
        openLoadingSplash.value = AppState.vmLiveState.isStartStopLoad
        Log.e(tag, "Base LaunchedEffect: animation status loading : ${openLoadingSplash.value}")
    }
    // Runs after every successful recomposition. The remote version is requested only when nothing
    // is loading, no account is being added and appVersion is still 0 or below. If the remote code
    // is higher, for example 12 against an installed 11, and the update is not ignored, the dialog
    // is opened after loading.
    SideEffect {
        openLoadingSplash.value = AppState.vmLiveState.isStartStopLoad
        Log.e(tag, "Base SideEffect: animation status loading : ${openLoadingSplash.value}")
        AppState.vmLiveState.workerLive.loadingProgress()
        if (!AppState.vmLiveState.isStartStopLoad and !AppState.vmLiveState.isAccAdd && AppState.vmLiveState.appVersion <= 0)
            AppState.vmLiveState.getAppLastVersion()
        if (AppState.vmLiveState.appVersion > appVersionCode && notIgnoreUpdate.value && !AppState.vmLiveState.isAccAdd) {
            coroutineScope.launch {
                openDialogAfterLoading(openDialog, openLoadingSplash) // dialog update
            }
        }
        Log.e(tag, "Base: update side effect app remote version ${AppState.vmLiveState.appVersion}")
    }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar (backgroundColor = white) {
                TopBarContent(
                    coroutineScope = coroutineScope,
                    drawerState = drawerState,
                    navController = navController,
                )
            }
        },
        bottomBar = {
            BottomNavigation(){
                BottomBarContent(
                    navController = navController,
                    drawerState = drawerState,
                    coroutineScope = coroutineScope,
                    tag = tag
                )
            }
        },
        snackbarHost = { scaffoldState ->
            SnackbarHost(
                hostState = scaffoldState,
                modifier = Modifier,
                snackbar = { snackBarData: SnackbarData ->
                    // The bar is dark and its text takes the theme's white surface; the action is set
                    // light too, as the theme's dark blue would not show on it.
                    Snackbar(
                        snackbarData = snackBarData,
                        modifier = Modifier.padding(bottom = 52.dp),
                        actionColor = aliceblue
                    )
                }
            )
        },
        drawerBackgroundColor = aliceblue,
        drawerContentColor = black,
        backgroundColor = aliceblue,
        contentColor = black,
    ) {innerPadding ->
        ModalDrawer(
            modifier = Modifier.clickable {
                // DrawerToggle returns a function, and the trailing () calls it, so a click
                // anywhere on the drawer container toggles it.
                DrawerToggle(
                    scope = coroutineScope,
                    drawerState = drawerState
                )()
            },
            drawerState = drawerState,
            drawerBackgroundColor = aliceblue,
            drawerContentColor = black,
            drawerContent = {
                DrawerContent(
                    openSignOutDialog = openSignOutDialog,
                    menu = menu,
                    coroutineScope = coroutineScope,
                    navController = navController,
                    drawerState = drawerState,
                    tag = tag
                )
            },
            content = {
                BaseScaffoldContent(
                    openDialog = openDialog,
                    versionCode = appVersionCode,
                    versionName = appVersionName,
                    logTag = tag,
                    navController = navController,
                    paddingValues = innerPadding,
                    scope = coroutineScope,
                    scaffoldState = scaffoldState,
                    context = context,
                    launcher = launcher,
                    account = accountState,
                    currentNumber = currentNumber,
                    openLoadingSplashState = openLoadingSplash
                )()
            },
        )
    }
}

/**
 * Does nothing unless checkLogin accepts the number. Otherwise it raises the loading flag so the
 * splash shows, starts auth, records the number and pops back.
 */
internal fun loginUpdate(
    currentNumber: MutableState<String>,
    navController: NavHostController,
    number: String,
    password: String,
    accountState: MutableState<Account>
) {
    val isCorrect = checkLogin(number)
    if(isCorrect) {
        AppState.vmLiveState.isStartStopLoad = true
        // The number is passed to encryptBytes alongside the password, so the same password gives
        // input tied to each login number.
        val passwordEncrypted = encryptBytes(password, number)
        // If already account set, do update auth, else empty account set
        if(accountState.value.username == number){
            AppState.vmLiveState.newAuth(accountState.value, passwordEncrypted)
        } else {
            accountState.value = Account.EmptyInitial()
            accountState.value.username = number
            AppState.vmLiveState.newAuth(accountState.value, passwordEncrypted)
        }
        // accountState only takes AppState.currentAccount when that account has a token; otherwise
        // it keeps the account just sent to newAuth.
        if (AppState.currentAccount.token != ""){
            accountState.value = AppState.currentAccount
        }
        currentNumber.value = number
        // The back stack is popped whatever auth later returns; failures reach the user only
        // through the view-model state.
        navController.popBackStack()
    }
}
