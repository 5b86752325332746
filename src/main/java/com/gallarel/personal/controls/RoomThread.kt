/*
 * Top-level helpers read and write the local Room database (accounts, notification settings,
 * notifications) and copy the results into AppState. Each one wraps its DAO work in runBlocking on
 * Dispatchers.IO, so the caller blocks until the database work finishes and gets the result
 * synchronously. Many of them return the Int of their last Log.e call rather than any data.
 * accountGetAll and getSettings rebuild AppState.accounts and vmLiveState.settings; readAllNotify
 * relies on getSettings before building the visible notification list, and changeSettingByID runs
 * getSettings again after each write. The two logoff paths hide an account's notifications, mark
 * the account, delete its settings row and then dump every table.
 */
package com.gallarel.personal.controls

import android.util.Log
import com.gallarel.personal.models.Account
import com.gallarel.personal.models.Notification
import com.gallarel.personal.models.Settings
import com.gallarel.personal.room.entities.AccountDBEntity
import com.gallarel.personal.room.entities.NotificationsDBEntity
import com.gallarel.personal.room.entities.NotificationsSettingsDBEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Log tag shared by most functions here; a few calls pass their own literal tag instead.
 */
const val TAG = "RoomTrhread"

//обновляем в БД id и uuid аккаунта
fun accountIdUpdate(account: Account?): Int {
    // The Int result is whatever the final Log.e in the if/else returns, not a row count or id.
    return runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        if (account != null) {
            val accDB = db.accountDao.getByUsername(account.username)
            Log.e(TAG, "accountIdUpdate: find ${accDB?.username}|${accDB?.accountId}|${accDB?.id}|${accDB?.uuid}|")

            // A zero incoming id keeps the stored accountId, and an existing uuid is never
            // replaced: with stored uuid "" and incoming "abc" the uuid becomes "abc" and isLogOff
            // is cleared; with stored "x" and incoming "y" it stays "x" and isLogOff is untouched.
            if (accDB != null) {
                //бачим такой аккаунт
                if (account.id != 0L) accDB.accountId = account.id
                //добавим uuid где его еще нет
                if (accDB.uuid == "" && account.uuid != "") {
                    accDB.isLogOff = false  //еще и возвращаем из выхода если был там
                    accDB.uuid = account.uuid
                }
                // The row is written back even when none of its fields changed.
                db.accountDao.updateAccount(accDB)
                Log.e(
                    TAG,
                    "accountIdUpdate: update ${accDB.username}|${accDB.accountId}|${accDB.id}|${accDB.uuid}| ${accDB.isLogOff}"
                )
            } else Log.e(TAG, "accountIdUpdate: запись в БД еще не создана, нечего обновлять для акк $account")
        } else Log.e(TAG, "accountIdUpdate: передан нулл в параметр вместо аккаунта")
    }
}

//заполняет массив акков из БД
fun accountGetAll(): Int {
    // Rows whose converted Account reports isNotEmpty() false are skipped, and Account.fromDB runs
    // twice for each row that is kept.
    return runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        // The list is reset before reading, so a null result from the DAO leaves AppState.accounts
        // empty rather than stale.
        AppState.accounts = emptyList()
        db.accountDao.all?.forEach {
            if (Account.fromDB(it).isNotEmpty()) AppState.accounts = AppState.accounts + listOf(Account.fromDB(it))
        }
        Log.e(TAG, "accountGetAll: ${AppState.accounts}")
    }
}

//нужно ли обновить сохраненный пароль для логина
fun accPassNeedUpdate(username: String, cryptoPass: String): Boolean {
    // Returns true only when the account row exists, cryptoPass is non-empty and differs from the
    // stored password: stored "p1" with cryptoPass "p2" gives true, while an empty cryptoPass or a
    // missing row gives false.
    var update = false
    runBlocking(Dispatchers.IO) {
            val accDB =  AppState.dataBase.accountDao.getByUsername(username)
            if (accDB != null) {
                if (cryptoPass!="") { //не вход, а только крипто пароль
                    if (cryptoPass != accDB.password) {
                        update = true
                    }
                } else Log.e("RoomThread", "getAccByUser: found ${accDB.username}")
            } else {
                update = false
                Log.e("RoomThread", "getAccByUser: not found $username")
            }

    }
    // runBlocking has finished by this point, so the value set inside the block is visible here.
    return update
}


//получить пароль если уз существует
fun getPassIfAccExist(username: String): String {
    var password = ""
    runBlocking(Dispatchers.IO) {
        val accDB =  AppState.dataBase.accountDao.getByUsername(username)
        if (accDB != null){
            Log.e("RoomThread", "getPassIfAccExist: found ${accDB.username} | ${accDB.isLogOff}")
            password = accDB.password
        }else Log.e("RoomThread", "getPassIfAccExist: not found $username")
    }
    // Empty when no row exists, so callers cannot tell a missing account from a stored empty
    // password.
    return password
}

//заполняет текущий аккаунт, если он есть в БД
fun getAccIfExist(username: String): Int {
    // When the username is not found, AppState.currentAccount keeps its previous value.
    return runBlocking(Dispatchers.IO) {
        val accDB =  AppState.dataBase.accountDao.getByUsername(username)
        if (accDB != null){
            AppState.currentAccount = accDB.toAccount()
            Log.e("RoomThread", "getAccIfExist: found ${accDB.username} | ${accDB.uuid} |")
        }else Log.e("RoomThread", "getAccIfExist: not found $username")
    }
}

//по номеру получим ид аккаунта
fun findAccId(username: String): Long {
    // 1 is the fallback result: an empty username, a missing row or an id of 0 or less all return
    // 1.
    var accId = 1L
    runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        if (username!="") {
            val accDB = db.accountDao.getIdByUsername(username)
            if (accDB != null && accDB>0){
                    accId = accDB
            }else{
                Log.e(TAG, "findAccId: not found acc in Room whith $username" )
            }
        }
    }
    return accId
}

//по ид получим номер аккаунта
fun getAnumberById(id: Long): String {
    // Returns the row's username, or "" when id is 0 or less or no row matches.
    var anumber = ""
    runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        if (id>0) {
            val accDB = db.accountDao.getById(id)
            if (accDB != null) anumber = accDB.username
            else Log.e(TAG, "detAccById: not found acc in Room whith $id / " )
        }
    }
    return anumber
}


//заносим настройку уведомлений для аккаунта
fun addWssSubscribe(account: Account): Int{
    // Creates at most one settings row per account, checking by dbId first and then by the row
    // found through the username.
    return runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        // This lookup also runs when dbId is 0, before the dbId > 0 test below.
        val settFromDB = db.notificationSettingsDao.getByAccId(account.dbId)
        if (settFromDB!=null) Log.e(TAG, "addWssSubscribe: такая настройка уже есть для ${account.username}")
        else {
            if (account.dbId > 0L) {
                db.notificationSettingsDao
                    .createSetting(NotificationsSettingsDBEntity.addNew(account.dbId))
                Log.e(TAG, "addWssSubscribe: настройку таки добавили для ${account.username}")

            }else{
                //ищем аккаунт по логину
                val accDB = db.accountDao.getByUsername(account.username)
                if (accDB!=null){
                    // Checked again because the earlier lookup used dbId, not this row's id.
                    val setr = db.notificationSettingsDao.getByAccId(accDB.id)
                    if (setr==null){
                        db.notificationSettingsDao
                            .createSetting(NotificationsSettingsDBEntity.addNew(accDB.id))
                        Log.e(TAG, "addWssSubscribe: настройку добавили со второй попытки для ${accDB.username}")
                    }else
                        Log.e(TAG, "addWssSubscribe: такая настройка уже есть $setr")

                }else{
                    Log.e(TAG, "addWssSubscribe: это фиаско! ${account.username} не найден")
                }

            }
        }

    }
}

//получаем лист флагов отображения уведедомлений
fun getSettings(){
    // AppState.vmLiveState.settings is cleared first; if usernames is null, neither accounts nor
    // settings are reloaded, and if it is empty, accounts are rebuilt but settings stay empty.
    runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        val accUsernames =  db.accountDao.usernames
        AppState.vmLiveState.settings = emptyList()
        if (accUsernames != null){
            //получили все имена и пересоздали массив аакков
            accountGetAll()

            //получим все их настройки
            if (accUsernames.isNotEmpty()) {
                // Only rows returned by allAvailable are loaded, so later visibility checks in
                // readAllNotify see only these.
                db.notificationSettingsDao.allAvailable?.forEach{
                    AppState.vmLiveState.settings = AppState.vmLiveState.settings + Settings.fromDB(it)
                    Log.d(TAG, "getSettings: it=${it.settingId}|${it.accountId}|${it.isAvailable}|${it.isVisible}")
                }
                Log.e(TAG, "getSettings: settings load ${AppState.vmLiveState.settings.size}")
            }

        }
    }
}

//меняем тумблер по ай ди и его статус
fun changeSettingByID(id: Long, isVisible: Boolean): Any {
    // Returns Any because the branches differ: Unit on success, and the Int of Log.e when the row
    // is missing or an exception is caught.
    return runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        try {
            val oldSetting = db.notificationSettingsDao.getById(id)
            if (oldSetting!=null){
                // Copies the row, keeping its id, account and isAvailable, and stores visibility
                // as 1L for true or 0L for false.
                val newSetting = NotificationsSettingsDBEntity(
                    oldSetting.settingId,
                    oldSetting. accountId,
                    oldSetting.isAvailable,
                    if (isVisible) 1L else 0L)
                db.notificationSettingsDao.updateSetting(newSetting)
                //обновляем список
                getSettings()
                Unit
            }else Log.e(TAG, "changeSettingByID: no settings in db id=$id flag=$isVisible" )
        }catch (ex: Exception){
            // Exceptions are logged and not rethrown, so callers cannot see a failure apart from
            // this returned value.
            Log.e(
                TAG,
                "changeSettingByID: ${ex.message} + ${ex.stackTrace}"
            )
        }
    }
}

//удалить настройку для аккаунта
fun deleteSetting(acc_id: Long): Int {

    return runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        // Ids of 0 or less are ignored and only logged.
        if (acc_id>0) {
            val nSettings = db.notificationSettingsDao.getByAccId(acc_id)
            if (nSettings!=null)
                db.notificationSettingsDao.deleteSetting(nSettings)
            // Without braces, only the delete depends on the null check; this log runs whether or
            // not a row existed.
            Log.e(TAG, "deleteSetting: $nSettings deleted")
        }
        Log.e(TAG, "deleteSetting: acc id was $acc_id")
    }
}

//добавить уведомнение, пришедшее из вз
fun addNotification(notification: Notification): Int {
    return runBlocking(Dispatchers.IO) {
        // The flag is set in its own try, so a failure here does not stop the insert, and the flag
        // is set even if the insert later fails.
        try {
            //флаг нового уведомления для вьюмодели
            AppState.vmLiveState.newNotify = true
        }catch (ex: Exception){
            Log.e(TAG, "addNotification: flag newNotify not edit",ex)
        }
        try {
            val db = AppState.dataBase
            // The incoming notification is converted with NotificationsDBEntity.fromWss before it
            // is stored.
            db.notificationsDao.createNotify(NotificationsDBEntity.fromWss(notification))
            Log.e(TAG, "addNotification: added one ${notification.anumber}" )
        }catch (ex: Exception) {
            Log.e(TAG, "addNotification: error $notification", ex)
        }
    }
}

//получить список уведомлений, прочитав настройки отображения
fun readAllNotify(){
    // getSettings must run first because the list below is built only from the freshly loaded
    // settings, in their order.
    runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        //читаю флаги отображения уваге бд
        getSettings()
        //конструируем список уведомлений с учетом флагов из настроек
        AppState.vmLiveState.notification = emptyList()
        AppState.vmLiveState.settings.forEach {
            if (it.isVisible) {
                // Notifications are gathered only for accounts whose setting is visible; other
                // accounts' notifications stay in the table but are not shown.
                db.notificationsDao.getByAccId(it.accountId)?.forEach{ ntfi ->
                    AppState.vmLiveState.notification = AppState.vmLiveState.notification + Notification.fromDB(ntfi)
                }
            }
        }
        // An empty result is replaced by a single Notification.placeholder, so the list is never empty
        // after this call.
        if (AppState.vmLiveState.notification.isEmpty()) AppState.vmLiveState.notification = listOf(Notification.placeholder)

    }
}

// удалить уведу из Room по ид
fun dellAfterRead(id: Long): Int{
    return runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        // Ids of 0 or less are rejected without a lookup.
        if (id > 0) {
            val notify = db.notificationsDao.getById(id)
            if (notify != null) {
                db.notificationsDao.deleteNotify(notify)
                Log.e(TAG, "dellAfterRead: $id notify deleted")
            }else{
                Log.e(TAG, "dellAfterRead: notify $id not found" )
            }
        }else{
            Log.e(TAG, "dellAfterRead: $id bed parameter" )
        }
    }
}

//разлогин аккаунта
fun logoffAcc(username: String): Int {
    // Order: hide the account's notifications, mark the account logged off, then delete its
    // settings row. When the account has no settings row, 0 is passed as the setting id.
    return runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        val accDB = db.accountDao.getByUsername(username)
        if (accDB!=null) {
            //проставлю настройки видимости уведомления false
            changeSettingByID(db.notificationSettingsDao.getByAccId(accDB.id)?.settingId ?: 0,false)
            //обновляю запись в комн бд
            db.accountDao.updateAccount(AccountDBEntity.logOffAccount(accDB))
            //удалю из бд вза настройки этого аккаунта
            deleteSetting(accDB.id)
            Log.e(TAG, "logoffAcc: acc $accDB logoff, wss logoff")
        }else{
            Log.e(TAG, "logoffAcc: not found, not del $username")
        }
        // The function's Int result is the value returned by writeDBTest.
        writeDBTest()
    }
}
//не разлогинивая
fun logNOoffAcc(username: String): Int {
    // Same steps and log messages as logoffAcc; the only difference is the extra false passed to
    // logOffAccount.
    return runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        val accDB = db.accountDao.getByUsername(username)
        if (accDB!=null) {
            //проставлю настройки видимости уведомления false
            changeSettingByID(db.notificationSettingsDao.getByAccId(accDB.id)?.settingId ?: 0,false)
            //обновляю запись в комн бд
            db.accountDao.updateAccount(AccountDBEntity.logOffAccount(accDB,false))
            //удалю из бд вза настройки этого аккаунта
            deleteSetting(accDB.id)
            Log.e(TAG, "logoffAcc: acc $accDB logoff, wss logoff")
        }else{
            Log.e(TAG, "logoffAcc: not found, not del $username")
        }
        writeDBTest()
    }
}

// посмотреть что там в комнате тест
fun writeDBTest(): Int {
    // Logs every row of the account, settings and notification tables, and returns the Int of the
    // final Log.e call.
    return runBlocking(Dispatchers.IO) {
        val db = AppState.dataBase
        db.accountDao.all?.forEach {
            Log.e(TAG, "writeDBTest: acc $it")
        }
        db.notificationSettingsDao.all?.forEach {
            Log.e(TAG, "writeDBTest: sett $it")
        }
        db.notificationsDao.allNotify?.forEach {
            Log.e(TAG, "writeDBTest: notify $it")
        }
        Log.e(TAG, "writeDBTest: finish")
    }
}
