/*
 * Holds the app's screen state as Compose-observed properties and starts the network and service
 * work that fills them. Each public action does one of two things. It hands work to the
 * MainManagerViewModel created in init(), or it launches a coroutine in viewModelScope. That
 * coroutine calls AppState.source.sourceAPI or a *Task helper and writes the result back into
 * these properties. init() must run before any method that reaches workerLive. detailUpdate builds
 * the confirmation title and text for a service and action into detail, and serviceAction later
 * dispatches on such an action, with most failures ending as a one-entry errorList and a log line.
 */
package com.gallarel.personal.controls

import android.app.Application
import android.content.Intent
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallarel.personal.models.Account
import com.gallarel.personal.models.CurrentProfile
import com.gallarel.personal.models.CurrentState
import com.gallarel.personal.models.FeedBack
import com.gallarel.personal.models.ListOfProfiles
import com.gallarel.personal.models.Notification
import com.gallarel.personal.models.Options
import com.gallarel.personal.models.ServiceConfirmAction
import com.gallarel.personal.models.Settings
import com.gallarel.personal.models.SpamModel
import com.gallarel.personal.service.NotificationService
import com.gallarel.personal.source.entites.AmountPayBody
import com.gallarel.personal.source.entites.ContactData
import com.gallarel.personal.source.entites.Contacts
import com.gallarel.personal.source.entites.ErrResp
import com.gallarel.personal.source.entites.LogOutResp
import com.gallarel.personal.source.entites.Ofice
import com.gallarel.personal.source.entites.Ofices
import com.gallarel.personal.source.entites.ProfileEditBody
import com.gallarel.personal.source.entites.SpamRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Most state here is read by the UI through mutableStateOf delegates. Coroutines started on
 * Dispatchers.IO write these properties directly.
 */
class LiveState(): ViewModel() {
    /**
     * Used as the log tag by most log calls here; detailUpdate logs under its own literal tag
     * instead.
     */
    internal val tAG = "LiveState"
    /**
     * Assigned only in init(). newAuth, wssSubscribe, stateUpdate, profileUpdate, doUpdateApp and
     * sendFeedBack throw UninitializedPropertyAccessException if they run before it.
     */
    lateinit var workerLive : MainManagerViewModel
    /**
     * Cleared at the start of every getPayUrl call and set only on an "OK" response, so an empty
     * value means no link has arrived yet.
     */
    var payURL by mutableStateOf("")
    var actionProcess by mutableStateOf(false)

    var settings by mutableStateOf(listOf<Settings>())

    /**
     * detailUpdate reads serviseDetail and serviseinfo from it to build the test-drive and
     * deferred-payment texts; this class never assigns it.
     */
    var state by mutableStateOf(CurrentState.empty)

    var profiles by mutableStateOf(ListOfProfiles.empty)

    /**
     * Its ManID is the id sent with the public Wi-Fi code request in serviceAction.
     */
    var ePerson by mutableStateOf(CurrentProfile.getEmpty())

    /**
     * signOut sets this to false and isLogout to true before the logout request is sent, so both
     * change even if the request fails.
     */
    var isLogin by mutableStateOf(false)
    private var isLogout by mutableStateOf(false)

    var isAccAdd by mutableStateOf(false)

    /**
     * This class only ever sets it to true, at the start of newAuth, profileUpdate, spamTypeEdit
     * and spamPhoneEdit.
     */
    var isStartStopLoad by mutableStateOf(false)
    var preStop by mutableStateOf(false)

    /**
     * Replaced on every detailUpdate call, even for unknown services, so it always reflects the
     * last service and action asked for.
     */
    var detail by mutableStateOf(ServiceConfirmAction.emty)

    /**
     * Each failure path replaces the whole list with a single message rather than appending to it.
     */
    var errorList by mutableStateOf<List<String>>(listOf())

    /**
     * Cleared at the start of getContact, so it stays empty while loading and after any failed or
     * non-"OK" response.
     */
    var oficeList by mutableStateOf<List<Ofice>>(listOf())
    /**
     * Reset to ContactData.getEmpty() at the start of getNumbers, with the same empty-on-failure
     * rule as oficeList.
     */
    var numberList by mutableStateOf(ContactData.getEmpty())

    val appUpdate = Updater()
    /**
     * Filled by getAppLastVersion from appUpdate.getLastAppVersion() on the IO dispatcher.
     */
    var appVersion by mutableStateOf(0)

    /**
     * Set to true by addNotify; nothing in this class sets it back to false.
     */
    var newNotify by mutableStateOf(false)

    /**
     * Starts as a one-entry list holding Notification.placeholder, so the list is not empty before
     * the first addNotify.
     */
    var notification by mutableStateOf(listOf<Notification>(Notification.placeholder))

    var feedBackDate by mutableStateOf(FeedBack())

    /**
     * Plain mutable lists, not mutableStateOf, so changing their contents does not trigger
     * recomposition; the option ids start at 1.
     */
    var typeOpt = mutableListOf<Options>(Options(1, "Положительный"),Options(2, "Отрицательный"))

    var subOpt = mutableListOf<Options>(Options(1,"Другое"), Options(2, "Пятое"), Options(3, "Десятое"),)

    //загрузка WorkManager
    fun init() {
        // The cast throws ClassCastException if AppState.appContext is not an Application
        // instance.
        workerLive = MainManagerViewModel(application = (AppState.appContext as Application))
        Log.e(tAG, "ViewModel and WM init")
    }

    /**
     * After replacing the list it calls resendNotify, which starts NotificationService and
     * switches every setting on.
     */
    internal fun addNotify( title: String, message: String, anumber: String) {
        // The whole list is replaced by a single entry rather than appended to. The id and
        // status are 0, and only the formatted time is filled in.
        notification = listOf(Notification(
            0L, anumber = anumber, title = title,
            message = message, owner = AppState.Owner.Android,
            status = 0L, date_in = DateTimeFormatting().now("dd/MM/yy hh:mm:ss"), ""
            )
        )
        newNotify  = true
        Log.e(tAG, "addNotify: $message new is $newNotify" )
        resendNotify()
    }

    fun restartNotifyService(){
        // Stopping the service also switches every setting off, so the settings follow the service
        // state. isNotificationServiseOn is cleared before the service is stopped.
        viewModelScope.launch(Dispatchers.IO) {
            AppState.isNotificationServiseOn = false
            val intent = Intent(AppState.appContext, NotificationService::class.java)
            AppState.appContext.stopService(intent)
            // The loop runs after stopService returns in the same coroutine. It walks the settings
            // of AppState.vmLiveState and turns each one off by id.
            for(i in AppState.vmLiveState.settings) {
               changeSettingByID(i.id, false)
            }
            Log.e(tAG, "notification stop in live state")
        }
    }

    /**
     * Starts NotificationService and then switches every setting of AppState.vmLiveState on,
     * mirroring restartNotifyService. Unlike that method, it leaves
     * AppState.isNotificationServiseOn unchanged.
     */
    fun resendNotify(){
        viewModelScope.launch(Dispatchers.IO) {
            val intent = Intent(AppState.appContext, NotificationService::class.java)
            AppState.appContext.startService(intent)
            Log.e(tAG, "resendNotify in live state")
            for(i in AppState.vmLiveState.settings) {
                changeSettingByID(i.id, true)
            }
        }
    }

    //образец действий при обновлении услуги - определение типов сообщений
    fun detailUpdate(service: Long, action: String) {
        // typeMessage becomes true only for service 1000 with "on" and service 17000 with "on". It
        // is passed on as isDateUse.
        var typeMessage = false
        // title and text start empty. A known service with an unlisted action keeps its title but
        // gets empty text; for example, publicWifi with "x" gives the Wi-Fi title and no lines.
        var title = ""
        var text = listOf<String>()
        when (service){
            ServicesMap.publicWifi -> {
                when(action) {
                    "take" -> {
                        text = listOf("Возможность получить персональный код доступа для подключения к публичным зонам покрытия Wi-Fi." ,
                            "Один код действует на два устройства, бесплатно для наших абонентов.",
                            "Получить персональный код доступа?")
                    }
                    "re" -> {
                        text = listOf("Возможность получить персональный код доступа для подключения к публичным зонам покрытия Wi-Fi." ,
                            "Один код действует на два устройства, бесплатно для наших абонентов.",
                            "У Вас уже есть код доступа к публичным зонам Wi-Fi, ",
                            "получить новый код вместо старого?")
                    }
                }
                title = "Код доступа к публичному Wi-Fi"
            }
            ServicesMap.dobriy -> {
                title = "Добрый интернет"
                when(action) {
                    "on" -> {
                        text = listOf(
                            "Все абоненты, независимо от выбранного пакета услуг, могут воспользоваться услугой «Добрый интернет».",
                            "Её использование предусматривает фильтрацию web-сайтов по категориям с нежелательным контентом.",
                            "Данная услуга является бесплатной для наших абонентов.",
                            "Вы действительно хотите активировать услугу «Добрый интернет»? ")
                    }
                    "off" -> {
                        text = listOf(
                            "Фильтрация web-сайтов с нежелательным контентом активна.",
                            "Вы действительно хотите отменить услугу «Добрый интернет»? ")
                    }
                }
            }
            ServicesMap.realip  -> {
                title = "Реальный IP-адрес"
                when(action) {
                    "on" -> {
                        text = listOf(
                            "Возможность выдать Вашему устройству постоянный реальный IP-адрес:",
                            "- доступ к устройству из любой точки мира, с любого устройства подключенного к сети интернет.",
                            "- возможность запуска любых серверных приложений."
                            )
                    }
                    "off" -> {
                        text = listOf("Вы действительно хотите отменить услугу «Реальный IP-адрес»? ")
                    }
                }
            }
            ServicesMap.mac  -> {
                title = "MAC-адрес"
                when(action) {
                    "no" -> {
                        text = listOf("MAC-адрес – идентификатор устройства, присвоенный заводом-изготовителем оборудования (роутера/сетевой карты в ПК). ",
                            "На основании MAC-адреса абонентское оборудование получает настройки для выхода в интернет.")
                    }
                }
            }
            ServicesMap.payment  -> {
                title = "ПОПОЛНИТЬ СЧЕТ"
                when(action) {
                    "pay" -> {
                        text = listOf()
                    }
                }
            }
            ServicesMap.testtv -> {
                title = "Тест Драйв TV"
                when(action) {
                    "on" -> {
                        text = listOf(
                            "Тест-драйв IPTV позволяет Вам совершенно бесплатно на два дня подключить максимальный список IPTV-каналов. ",
                            "Активация услуги доступна один раз в календарный месяц.")
                    }
                    "no" -> {
                        // An empty StopPeriod is replaced by a fixed phrase. Any other value is
                        // inserted into the sentence as it is, without reformatting.
                        var test = this.state.serviseDetail.testdrive_tv.StopPeriod
                        if (test == "") test = "двух суток с момента активациии"
                        Log.e("LiveState:", "detailUpdate: $test")
                        text = listOf("Услуга Тест-драйв IPTV активна до $test и будет отключена автоматически по истечении срока действия. ",
                            "Новая активация будет доступна в следующем календарном месяце.")
                    }
                }
            }
            ServicesMap.block  -> {
                title = "Блокировка Интренета"
                when(action) {
                    "no" -> {
                        text = listOf("Нет возможности включить или запланировать блокировку.\nБлокировка доступна один раз в календарный месяц при положительном балансе.")
                    }
                    "on" -> {
                        text = listOf(
                            "Возможность один раз в календарный месяц бесплатно приостановить оказание услуги.",
                            "Максимальный срок блокировки – полгода."
                        )
                        typeMessage = true
                    }
                    "off" -> {
                        text = listOf("Вы действительно хотите разблокировать доступ к сети интернет?")
                    }
                }
            }
            ServicesMap.testdrv  -> {
                title = "Отложенный платеж"
                when(action) {
                    "on" -> {
                        text = listOf("Продлить услугу доступа к сети на 7 дней при отрицательном балансе? ",
                            "Эти дни будут включены в оплачиваемый календарный месяц.")
                        typeMessage = true
                    }
                    "no" -> {
                        // A null date_end becomes "". The second line is then left blank when the
                        // value is "" or the text "null", and otherwise gets a "valid until"
                        // prefix.
                        var test = this.state.serviseDetail.testdrive.date_end
                        if (test == null) test = ""
                        if (this.state.serviseinfo.isActiveTestdrive) {
                            text = listOf("В данный момент активирован «Отложенный платеж».",
                                ( if (test == "" || test == "null") test else "Действует до: $test"))
                        } else {
                            // text is rebuilt on every planned entry, so the last entry in the
                            // list sets it, and an empty list leaves text empty. test starts from
                            // date_end, and only entries with is_actual overwrite it. An entry
                            // that is not actual repeats the previous value.
                            for (i in this.state.serviseDetail.testdrive.planed_testdrivs){
                                if (i.is_actual) {
                                    test = i.planned_date
                                    if (test == null) test = ""
                                    // A planned_date given as "yyyy-MM-dd hh:mm:ss" is parsed and
                                    // shown again as "dd/MM/yy hh:mm:ss", behind a start-date
                                    // label.
                                    if (test != "" && test != "null") test = "Дата включения: " + DateTimeFormatting().parse(test, "yyyy-MM-dd hh:mm:ss").toString("dd/MM/yy hh:mm:ss")
                                }
                                text = listOf("В данный момент запланирован «Отложенный платеж» на 7 дней." ,
                                    test ?: "",
                                    "Для отмены или изменения даты включения обратитесь, пожалуйста, в абонентский отдел",
                                )
                            }
                        }
                    }
                }
            }
            ServicesMap.avans  -> {
                title = "Выгодный аванс"
                when(action) {
                    "on" -> {
                        text = listOf(
                            "При оплате за 6 месяцев – получите месяц в подарок. При активации услуги со счета будет списана абонплата за полгода и добавлен 1 бонусный месяц пользования.\n\nДля того чтобы получить месяц в подарок, на счету должна быть сумма в размере 6-ти абонплат."
                        )
                    }
                    "off" -> {
                        text = listOf("Вы действительно хотите отказаться от услуги Выгодный аванс? На счет вернется остаток средств, бонусный месяц будет аннулирован.")
                    }
                    "no" -> {
                        text = listOf(
                            "В настоящий момент Вы не можете воспользоваться данной услугой.\nДля того чтобы получить месяц в подарок, на счету должна быть сумма в размере 6-ти абонплат, не пересекается с другими акционными предложениями"
                        )
                    }
                }
            }
            else -> { title = ""
                text = listOf()
            }
        }

        // detail is always replaced, also for unknown services, and dateBegin is always empty here.
        this.detail =
            ServiceConfirmAction(service, title, text, action, dateBegin = "", isDateUse = typeMessage)
    }

    //Подтверждение действия после окна подтверждения
    fun serviceAction(account: Account, detail: ServiceConfirmAction){
        // "take" and "re" both request a Wi-Fi code with ePerson.ManID. "no" only shows
        // information and sends nothing. Every other action goes to serviceActionTask on the IO
        // dispatcher.
        when (detail.action) {
            "take" -> {
                this.publicWifi(account.token, ePerson.ManID)
                return
            }
            "re" -> {
                this.publicWifi(account.token, ePerson.ManID)
                return
            }
            "no" -> {
                return
            }
            else -> {
                // The call returns before serviceActionTask finishes; its effects arrive later
                // from the IO coroutine.
                viewModelScope.launch(Dispatchers.IO) {
                    serviceActionTask(account, detail)
                }
                return
            }
        }
    }

    //ссылка на оплату
    fun getPayUrl(acc: Account, amount: String){
        viewModelScope.launch(Dispatchers.IO) {
            // Cleared inside the coroutine, so observers see the empty value only once the
            // coroutine starts.
            payURL = ""
            var resp = ErrResp()
            try {
                // A thrown exception is only logged, and resp keeps its default ErrResp value. The
                // status check below then decides the outcome.
                resp = AppState.source.sourceAPI.getPayURL(
                    acc.token,
                    AmountPayBody(amount)
                )
            } catch (e: Exception){
                Log.e(tAG, "getPayUrl: $amount to ${acc.username} error ${e.message}")
            }
            // Only the exact status "OK" counts as success; resp.data is stored through
            // toString().
            if (resp.status == "OK"){
                payURL = resp.data.toString()
                Log.e(tAG, "getPayUrl: Success payurl for ${acc.username} is ${resp.data}")
            } else {
                Log.e(tAG, "getPayUrl: ${resp.status} | ${resp.data}")
            }
        }
    }

    fun newAuth(acc: Account, pas: String){
        viewModelScope.launch(Dispatchers.IO) {
            // The loading flag is raised first. authorisation and then writeDBTest run one after
            // the other in this coroutine.
            isStartStopLoad = true
            Log.e(tAG, "newAuth: animation start $isStartStopLoad")
            workerLive.authorisation(acc, pas)
            writeDBTest()
        }
    }

    fun wssSubscribe(acc: Account){
        // The worker subscription is started before addWssSubscribe is called for the same
        // account.
        workerLive.wmWssSubscribe(acc)
        addWssSubscribe(acc)
    }

    fun stateUpdate(account: Account) {
        Log.e(tAG, "stateUpdate: BEGIN UPDATE")
        // No coroutine is started here; the worker gets the account straight away.
        workerLive.wmStateUpdate(account)
    }

    fun signOut(account: Account){
        viewModelScope.launch(Dispatchers.IO) {
            isLogin = false
            isLogout = true
            var resp = LogOutResp()
            try {
                resp = AppState.source.sourceAPI.logOut(
                    account.token
                )
            } catch (e: Exception){
                Log.e(tAG, "signOut: ${account.username} error ${e.message}")
            }
            // On "OK" the message names the signed-out username and logoffAcc runs for it.
            // Otherwise resp.data itself becomes the error message shown.
            if (resp.status == "OK"){
                errorList  = listOf("Вход в аккаунт ${account.username} отменен.")
                logoffAcc(account.username)
                Log.e(tAG, "signOut: Success logout ${account.username} is ${resp.data}")
            } else {
                errorList  = listOf(resp.data)
                Log.e(tAG, "signOut: ${resp.status} | ${resp.data}")
            }
            // Both branches end the same way. writeDBTest runs, then newAuth is called with
            // Account.EmptyInitial() and an empty password, which starts its own coroutine and
            // raises isStartStopLoad.
            writeDBTest()
            newAuth(Account.EmptyInitial(), "")
        }
    }

    fun getContact(){
        viewModelScope.launch(Dispatchers.IO) {
            oficeList = listOf()
            var ofices  = Ofices("", listOf())
            try {
                ofices = AppState.source.sourceAPI.getOfices()
            } catch (e: Exception){
                Log.e(tAG, "getContact: Получение информации c сервера не удалось: ${e.message}")
                this@LiveState.errorList = listOf(" Получение информации с сервера не удалось")
            }
            // An empty status means the call threw or the server sent none; an error message is
            // set only in the exception case. Any status other than "OK" leaves the list empty.
            if (ofices.status.isNotEmpty()) {
                if (ofices.status == "OK") {
                    oficeList = ofices.data
                }
            }
        }
    }

    fun getNumbers(){
        viewModelScope.launch(Dispatchers.IO) {
            numberList = ContactData.getEmpty()
            var pns  = Contacts("", null)
            try {
                pns = AppState.source.sourceAPI.getContacts()
            } catch (e: Exception){
                Log.e(tAG, "testdriveOn: c сервера не удалось: ${e.message}")
                this@LiveState.errorList = listOf(" Получение информации с сервера не удалось")
            }
            // Same rules as getContact: an empty or non-"OK" status leaves numberList at its empty
            // value.
            if (pns.status.isNotEmpty()) {
                if (pns.status == "OK") {
                    // Null contact data falls back to ContactData.getEmpty().
                    numberList = pns.data ?:  ContactData.getEmpty()
                }
            }
        }
    }

    fun profileUpdate(account: Account) {
        // The flag is set on the caller's thread before the worker is asked to refresh by token
        // and username.
        isStartStopLoad = true
        workerLive.wmProfileUpdate(account.token, account.username)
    }

    fun profileEdit(account: Account, profile: ProfileEditBody) {
        viewModelScope.launch(Dispatchers.IO) {
            // profileEditTask runs on the IO dispatcher and the call returns at once.
            profileEditTask(account, profile)
        }
    }

    fun getAppLastVersion(){
        viewModelScope.launch(Dispatchers.IO) {
            Log.e(tAG, "getAppLastVersion: check" )
            // The latest version number from appUpdate replaces appVersion when the check
            // completes.
            this@LiveState.appVersion  = appUpdate.getLastAppVersion()
        }
    }

    suspend fun checkAppUpdate(): Boolean {
        // result is filled by checkAppUpdateTask inside the coroutine. The function waits for
        // that coroutine before it returns it.
        var result = false
        viewModelScope.launch(Dispatchers.IO) {
            // The captured local is written from the IO coroutine and is read only after join
            // returns.
            result = checkAppUpdateTask()
        }.join()
        return result
    }

    fun doUpdateApp(){
        viewModelScope.launch(Dispatchers.IO) {
            // The "update started" notification is added before downloadUpdate runs in the same
            // coroutine. The notification is owned by the current account's username.
            addNotification(Notification.internalNotify("Обновление",
                "Начат процесс обновления", AppState.currentAccount.username))
            workerLive.downloadUpdate()
        }
    }

    fun openMapLink(url: String){
        // Runs on Dispatchers.Default, unlike the network calls that use IO.
        viewModelScope.launch(Dispatchers.Default) {
            openMapLinkTask(url)
        }
    }

    fun callItNum(number: String) {
        // Also launched on Dispatchers.Default; callItNumTask receives the number unchanged.
        viewModelScope.launch(Dispatchers.Default) {
            callItNumTask(number)
        }
    }

    fun spamTypeEdit(model: SpamModel){
        // The loading flag is raised on the caller's thread before the request coroutine starts.
        isStartStopLoad = true
        viewModelScope.launch(Dispatchers.IO) {
            spamTypeEditRequest(model)
        }
    }

    fun spamPhoneEdit(token: String, request: SpamRequest){
        // Same order as spamTypeEdit: the flag is set first, then the token and request go to
        // spamPhoneEditRequest on IO.
        isStartStopLoad = true
        viewModelScope.launch(Dispatchers.IO) {
            spamPhoneEditRequest(token, request)
        }
    }

    fun publicWifi(token: String, man_id: String) {
        viewModelScope.launch(Dispatchers.IO) {
           // Both the "take" and "re" actions reach this method, with ePerson.ManID as man_id.
           publicWifiTask(token, man_id)
        }
    }

    fun changeRate(account: Account, rate_id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // changeRateTask receives the whole account and the chosen rate id on the IO
            // dispatcher.
            changeRateTask(account, rate_id)
        }
    }

    fun sendFeedBack(feedBackDate: FeedBack) {
        viewModelScope.launch(Dispatchers.IO) {
           // The parameter shadows the feedBackDate property, so the argument is what gets sent.
           // It is sent with AppState.currentAccount's token, not a passed-in account.
           workerLive.sendFeedBack(AppState.currentAccount.token, feedBackDate)
        }
    }


}
