/*
 * AppState is a process-wide singleton that holds the app context, preferences, view models, the
 * account list, navigation menus and a Room database. Call init before reading appContext, prefs,
 * vmLiveState or vmChatViewModel, because they are lateinit and only init assigns them. The
 * database is built lazily from the application context and does not depend on init. Building it
 * also sets secureId, so secureId is readable only after dataBase is first accessed. The Constants
 * getters reread the server address on every access.
 */
package com.gallarel.personal.controls

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Login
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.core.content.ContextCompat
import androidx.room.Room
import com.gallarel.personal.InMatrixAPP
import com.gallarel.personal.R
import com.gallarel.personal.models.Account
import com.gallarel.personal.room.AppDatabase
import com.gallarel.personal.service.NotificationService
import com.gallarel.personal.source.RetrofitConfig

object AppState {
    lateinit var appContext: Context
    lateinit var prefs: SharedPreferences
    var isInit = false

    lateinit var vmChatViewModel: ChatViewModel
    /**
     * This reads vmLiveState, so calling it before init throws
     * UninitializedPropertyAccessException.
     */
    fun getWM() = vmLiveState.workerLive
    lateinit var vmLiveState: LiveState
    /**
     * Compose state only notifies its readers when a new list is assigned, so replace the list
     * instead of changing its contents.
     */
    var accounts by mutableStateOf<List<Account>>(emptyList())
    /**
     * The two menu sets differ only by Login versus Add and Logout, and both contain Contacts and
     * Setting.
     */
    val menus = listOf(Menu.Login, Menu.Contacts, Menu.Setting)
    val authMenu = listOf(Menu.Add, Menu.Contacts, Menu.Setting, Menu.Logout)
    val screens = listOf(Screen.Main, Screen.Profile, Screen.Setting, Screen.Contacts)

    var isNotificationServiseOn = true

    var accChange = false
    var UpdateUri: Uri? = null
    val services = ServicesMap
    val destinations = Destination

    var currentAccount: Account = Account.EmptyInitial()
    var lastAccTyped = ""
    val source = RetrofitConfig()

    object Constants {
        const val OUTPUT_PATH = "blur_filter_outputs"
        //адрес сервера из настроек приложения
        val SERVER_URL get() = InMatrixAPP.applicationContext().getSharedPreferences(
            "InMatrixAppSettings", Context.MODE_PRIVATE).getString("server_url", "http://downloads.example:83/")!!
        // Each read rebuilds the URL from the current preference, so a changed server_url takes
        // effect without a restart. The stored base must end in "/", or the path is joined without
        // a separator.
        val VERSION_URL get() = SERVER_URL + "release/version.txt"
        val UPDATE_URL get() = SERVER_URL + "release/app.apk"
    }
    /**
     * The first access runs the lazy builder below. Later accesses return the same instance.
     */
    val dataBase get() = database
    // Built from the application, so that workers that run with no activity (after a boot) reach it too.
    private val database by lazy {
        val appContext = InMatrixAPP.applicationContext()
        // secureId is assigned here as a side effect of the first database access.
        secureId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        Log.e("INIT","init database: securid=${AppState.secureId}")

        Room.databaseBuilder(
            appContext,
            AppDatabase::class.java,
            "InMatrix.db"
        )
            .fallbackToDestructiveMigration()
            .build()
    }
    /**
     * This is assigned only inside the database initializer above.
     */
    lateinit var secureId:String

    fun init(vm : LiveState, vm2: ChatViewModel)  {
        vmLiveState = vm
        vmChatViewModel = vm2
        appContext =  InMatrixAPP.applicationContext()
        prefs = appContext.getSharedPreferences(
                    "InMatrixAppSettings", Context.MODE_PRIVATE)
        val serviceIntent = Intent (appContext, NotificationService::class.java)
        appContext.startService(serviceIntent)
        // This runs after the context and prefs are set and the service start is requested. isInit
        // becomes true only if this returns without throwing.
        vmLiveState.init()
        isInit = true
        Log.e("RoomTrhread","AppState init: $isInit")

    }

    fun openMap(url: String){
        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK}
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, which
        // is why both helpers set it.
        ContextCompat.startActivity(AppState.appContext, intent,null)
    }

    fun callIt(number: String) {
        // ACTION_DIAL only opens the dialer with the number filled in, so the app needs no calling
        // permission.
        val intent = Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:$number")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        ContextCompat.startActivity(AppState.appContext, intent, null)

    }

    /**
     * Login and Logout both route to the Main screen, so they differ only in label and icon.
     */
    sealed class Menu(val name: String,val route: String,  val icon: ImageVector) {
        object Login: Menu("Войти", Screen.Main.route, Icons.Filled.Login)
        object Add: Menu("Добавить аккаунт", "account_add", Icons.Filled.Add)
        object Logout: Menu("Выйти", Screen.Main.route, Icons.Filled.Logout)
        object Contacts: Menu("Контакты", Screen.Contacts.route, Icons.Filled.Contacts)
        object Setting : Menu("Настройки", Screen.Setting.route, Icons.Filled.Settings)
    }

    sealed class Owner(val id:Long, val description: String,  val icon: Int) {
        object Matrix: Owner(1L, "matrix support", R.drawable.support2)
        object Telebot: Owner(0L, "telegram bot", R.drawable.telegram)
        object Site: Owner(2L, "LK on site", R.drawable.vertushka)
        object Android: Owner(3L, "another android app", R.drawable.android2)
        object Mibew: Owner(4L, "mibew_message", R.drawable.support2)
    }
    /**
     * Menu entries reuse these route strings, so changing a route here also changes where those
     * menu items navigate.
     */
    sealed class Screen(val route: String, val description: String,  val icon: ImageVector) {
        object Main:            Screen("main",      description = "Главная",    Icons.Filled.Home)
        object Profile:         Screen("profile",   description = "Профиль",     Icons.Filled.Badge)
        object Setting:         Screen("setting",   description = "Настройки",   Icons.Filled.Settings)
        object Contacts:        Screen("contacts",   description = "Контакты",   Icons.Filled.Contacts)
    }
}
