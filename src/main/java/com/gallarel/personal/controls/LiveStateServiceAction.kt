/*
 * Switches an account's service on or off through the remote API and turns the server's reply into
 * the messages kept in errorList. The single function first fetches the account's service list to
 * find the internal id that the generic switch-off needs. It then sends one request, chosen by
 * action and service, and reads the reply holders in a fixed order, with each later match
 * overwriting errorList. The holders start as empty defaults, so only the holder that was actually
 * filled in, or a caught failure, sets the messages. It ends by calling stateUpdate with the same
 * account.
 */
package com.gallarel.personal.controls

import android.util.Log

import com.gallarel.personal.models.Account
import com.gallarel.personal.models.ServiceConfirmAction
import com.gallarel.personal.source.entites.BodyAccount
import com.gallarel.personal.source.entites.BodyAvansId
import com.gallarel.personal.source.entites.BodyBlockString
import com.gallarel.personal.source.entites.BodyRefuseAvansId
import com.gallarel.personal.source.entites.BodyTestString
import com.gallarel.personal.source.entites.ErrResp
import com.gallarel.personal.source.entites.ServiceList
import com.gallarel.personal.source.entites.ServiceOffResponce
import com.gallarel.personal.source.entites.ServiceResponce
import com.gallarel.personal.source.entites.ServiseOff
import com.gallarel.personal.source.entites.ServiseOn
import com.gallarel.personal.source.entites.testResponse

/**
 * Выполнение действия по услуге: detail.action ("on"/"off") для услуги detail.service.
 * Результат записывается в errorList, после чего состояние аккаунта обновляется.
 */
suspend fun LiveState.serviceActionTask(
    account: Account,
    detail: ServiceConfirmAction
) {
    // AppState.source supplies the API client. Each endpoint returns its own response type, so
    // each gets its own holder, and the handlers below tell which call ran by which holder ended
    // up with a status.
    val source = AppState.source
    var return4plus1 = ErrResp()
    var responce2 = ServiceResponce("", emptyList())
    var responce1 = testResponse("", emptyList())
    var responce6 = ServiceOffResponce("", emptyList())
    var returnUnlock = ErrResp()
    var returnAvans = ErrResp()
    // serv_id stays empty unless the list lookup finds a match, and the generic switch-off branch
    // treats an empty value as having no id.
    var serv_id = ""
    var list = ServiceList("", emptyList())

    try {
        // If this fails, status stays "", the scan is skipped and serv_id stays "", so "off"
        // sends no request and shows the generic message.
        list = source.sourceAPI.serviselist(account.token)
    } catch (e: Exception) {
        Log.e(tAG, "serviceAction: Не удалось загрузить список сервисов", e)
    }

    // Ищем внутренний id услуги, нужный для её отключения
    if (list.status == "OK") {
        // The loop has no break, so if several entries share the same service_id, the id of the
        // last one is kept. detail.service is compared through its string form; for example,
        // service 5 matches an entry whose service_id is "5".
        for (j in list.data!!) {
            if (j.service_id == detail.service.toString()) {
                serv_id = j.id
            }
        }
        Log.d(tAG, "serviceAction: list " + list.data!!)
    }

    // An action other than "on" or "off" matches no branch, so no request is sent and errorList
    // keeps its earlier value before stateUpdate runs.
    when (detail.action) {
        "on" -> {
            // Only one request is sent here. A service with no case below leaves every holder at
            // its default, so this branch does not change errorList.
            when (detail.service) {

                ServicesMap.testtv -> {
                    try {
                        responce6 = source.sourceAPI.testTVActivate(account.token)
                    } catch (e: Exception) {
                        Log.e(
                            tAG, "serviceAction: Действие не было выполнено. " +
                                    "Ошибка ${e.message}, Детали $detail"
                        )
                        Log.e(tAG, "serviceAction: resp: $responce6 or $responce2 or $responce1 or $returnAvans")
                        // The generic message set here stays, because responce6 keeps its default
                        // status and none of the handlers below matches it.
                        errorList = listOf("Внутренняя ошибка")
                    }
                }

                ServicesMap.block -> {
                    try {
                        // On an exception responce1 keeps its empty status and the user is told
                        // of an internal error.
                        responce1 = source.sourceAPI.accountBlock(
                            account.token, BodyBlockString(
                                detail.dateBegin
                            )
                        )
                    } catch (e: Exception) {
                        Log.e(
                            tAG, "serviceAction: Действие не было выполнено. " +
                                    "Ошибка ${e.message}, Детали $detail"
                        )
                        Log.e(tAG, "serviceAction: resp: $responce6 or $responce2 or $responce1 or $returnAvans")
                        errorList = listOf("Внутренняя ошибка")
                    }
                }


                ServicesMap.dobriy -> {

                    try {
                        // The request body takes the id from state.account, while the token comes
                        // from the account parameter. The reply goes into responce2, the same
                        // holder that realip uses.
                        responce2 = source.sourceAPI.dobriyInet(
                            account.token, BodyAccount(
                                state.account.id
                            )
                        )
                    } catch (e: Exception) {
                        Log.e(
                            tAG, "serviceAction: Действие не было выполнено. " +
                                    "Ошибка ${e.message}, Детали $detail"
                        )
                        Log.e(tAG, "serviceAction: resp: $responce6 or $responce2 or $responce1 or $returnAvans")
                        errorList = listOf("Внутренняя ошибка")
                    }
                }


                ServicesMap.realip -> {
                    try {
                        // Unlike the dobriy body, this body carries the same state.account id
                        // converted to a string.
                        responce2 = source.sourceAPI.getRealIP(
                            account.token, ServiseOn(
                                state.account.id.toString()
                            )
                        )
                    } catch (e: Exception) {
                        Log.e(
                            tAG, "serviceAction: Действие не было выполнено. " +
                                    "Ошибка ${e.message}, Детали $detail"
                        )
                        Log.e(tAG, "serviceAction: resp: $responce6 or $responce2 or $responce1 or $returnAvans")
                        errorList = listOf("Внутренняя ошибка")
                    }
                }


                ServicesMap.testdrv -> {
                    try {
                        // Like block, this sends detail.dateBegin, but the reply goes into
                        // responce6 and is read by the title/text handler below.
                        responce6 = source.sourceAPI.otlogkaActivate(
                            account.token, BodyTestString(
                                detail.dateBegin
                            )
                        )
                    } catch (e: Exception) {
                        Log.e(
                            tAG, "serviceAction: Действие не было выполнено. " +
                                    "Ошибка ${e.message}, Детали $detail"
                        )
                        Log.e(tAG, "serviceAction: resp: $responce6 or $responce2 or $responce1 or $returnAvans")
                        errorList = listOf("Внутренняя ошибка")
                    }
                }


                ServicesMap.avans -> {
                    try {
                        // The request body is built by BodyAvansId.getId from avanseinfo in
                        // AppState.vmLiveState, not from this receiver's state.
                        returnAvans =
                            source.sourceAPI.avansActivate(
                                account.token, BodyAvansId.getId(
                                    AppState.vmLiveState.state.avanseinfo
                                )
                            )
                    } catch (e: Exception) {
                        Log.e(
                            tAG, "serviceAction: Действие не было выполнено. " +
                                    "Ошибка ${e.message}, Детали $detail"
                        )
                        Log.e(
                            tAG,
                            "serviceAction: resp: $responce6 or $responce2 or $responce1 or $returnAvans"
                        )
                        errorList = listOf("Внутренняя ошибка")
                    }
                }
            }

            // The four handlers below run in this order, and each can overwrite errorList. Because
            // only one request ran, normally only its holder carries "OK" or "error", so the order
            // matters only if several holders were filled.
            Log.e(tAG, "serviceAction: resp= ${responce2.status} respT=${responce1.status}")

            // Обработка ответа сервера по действию услуга включить если была подключена
            when (responce2.status) {
                "OK" -> {
                    // On success, the messages are the text list of the first data entry. This
                    // expects data to hold at least one entry that has text.
                    errorList = responce2.data!![0].text!!
                    Log.e(tAG, "serviceAction: $errorList")
                }

                "error" -> {
                    // The whole data list is turned into a single string, so the user sees its
                    // toString form as one message rather than separate lines.
                    errorList = listOf(responce2.data!!.toString())
                    Log.e(
                        tAG,
                        "serviceAction: error action ${detail.action} service ${detail.service} msg: $errorList"
                    )
                }
            }

            // Обработка ответа сервера по действию услуга включить
            when (responce1.status) {
                "OK" -> {
                    // The block reply's data list becomes the message list directly, on both
                    // success and error.
                    errorList = responce1.data
                    Log.e(tAG, "serviceAction: on $errorList")
                }
                "error" -> {
                    errorList = responce1.data
                    Log.e(
                        tAG,
                        "serviceAction: error action ${detail.action} service ${detail.service} msg: $errorList"
                    )
                }
            }

            when (responce6.status) {
                "OK" -> {
                    // Each entry replaces errorList, with a non-empty text taking precedence over
                    // that entry's title, and later entries winning. For example, with [{title
                    // "A", text "B"}, {title "C", text ""}], the first entry gives ["B"] and the
                    // second gives ["C"].
                    for (msg in responce6.data) {
                        if (!msg.title.isNullOrEmpty()) {
                            errorList = listOf(msg.title)
                        }
                        if (!msg.text.isNullOrEmpty()) {
                            errorList = listOf(msg.text)
                        }
                    }
                    Log.e(tAG, "serviceAction: TEST on $errorList resp: $responce6")
                }
                "error" -> {
                    // On error, only the texts are shown; entries without text are dropped and
                    // titles are ignored.
                    errorList = responce6.data.mapNotNull { it.text }
                    Log.e(
                        tAG,
                        "serviceAction: error action ${detail.action} service ${detail.service} msg: $errorList"
                    )
                }
            }

            when (returnAvans.status) {
                "error" -> {
                    // The error payload's string form becomes the single message.
                    errorList = listOf(returnAvans.data.toString())
                    Log.e(
                        tAG,
                        "serviceAction: error action ${detail.action} service ${detail.service} msg: $errorList"
                    )
                }
                "OK" -> {
                    // On success, a fixed message is shown instead of any server text.
                    errorList = listOf("Выгодный аванс успешно активирован")
                    Log.e(tAG, "serviceAction: 6+1 $returnAvans")
                }
            }
        }

        "off" -> {
            // This outer try catches exceptions raised while reading a reply, such as an "OK"
            // whose data is empty at responce6.data[0], and replaces the messages with the generic
            // one.
            try {
                when (detail.service) {
                    ServicesMap.avans -> {

                        try {
                            // Deactivation builds its body with BodyRefuseAvansId from the same
                            // global avanseinfo that activation uses.
                            return4plus1 = source.sourceAPI.avansDeactivate(
                                account.token,
                                BodyRefuseAvansId.getId(AppState.vmLiveState.state.avanseinfo)
                            )
                        } catch (e: Exception) {
                            Log.e(
                                tAG, "serviceAction avans: Действие не было выполнено. " +
                                        "Ошибка ${e.message}, Детали $detail"
                            )
                            // After a failed call, return4plus1 is still the default, so the when
                            // below doesn't replace this message.
                            Log.e(tAG, "serviceAction: responseAv: $return4plus1")
                            errorList = listOf("Внутренняя ошибка")
                        }

                        when (return4plus1.status) {
                            "error" -> {
                                // The error payload's string form is shown as the only message.
                                errorList = listOf(return4plus1.data.toString())
                                Log.e(
                                    tAG,
                                    "serviceAction: err ${detail.service} resp $return4plus1"
                                )
                            }
                            "OK" -> {
                                // On success, a fixed confirmation replaces any server text.
                                errorList = listOf("Выгодный аванс отменен")
                                Log.e(
                                    tAG,
                                    "serviceAction: ok ${detail.service} resp $return4plus1"
                                )
                            }
                        }
                    }
                    ServicesMap.block -> {

                        try {
                            // If this throws, returnUnlock keeps its empty status and the catch's
                            // message stays.
                            returnUnlock = source.sourceAPI.accountUnblock(
                                account.token
                            )
                        } catch (e: Exception) {
                            Log.e(
                                tAG, "serviceAction unlock: Действие не было выполнено. " +
                                        "Ошибка ${e.message}, Детали $detail"
                            )
                            errorList = listOf("Внутренняя ошибка")
                        }

                        when (returnUnlock.status) {
                            "OK" -> {
                                // Success shows a fixed message, while an error shows the string
                                // form of the reply's data.
                                errorList = listOf("Ваш аккаунт разблокирован")
                                Log.e(
                                    tAG,
                                    "serviceAction: ${detail.service} resp $returnUnlock"
                                )
                            }
                            "error" -> {
                                errorList = listOf(returnUnlock.data.toString())
                                Log.e(
                                    tAG,
                                    "serviceAction: ${detail.service} resp ${returnUnlock.data}"
                                )
                            }
                        }
                    }
                    else -> {
                        try {
                            // Every service other than avans and block is switched off through
                            // this generic call, which needs the numeric id from the service list;
                            // for serv_id "42", the body is ServiseOff(42). A non-numeric id makes
                            // toLong throw NumberFormatException, which the catch handles the same
                            // way as a missing id.
                            responce6 = source.sourceAPI.serviseOff(
                                account.token, ServiseOff(
                                    if (serv_id != "") serv_id.toLong() else throw IllegalStateException("Нет id услуги")
                                )
                            )
                        } catch (e: Exception) {
                            // The call failed or the service had no id, so responce6 keeps its
                            // empty status and this message is not overwritten by the when below.
                            errorList = listOf("Внутренняя ошибка")
                            Log.e(
                                tAG, "serviceAction: Действие не было выполнено. " +
                                        "Ошибка ${e.message}, Детали $detail"
                            )

                        }
                        when (responce6.status) {
                            "OK" -> {
                                // Only the first entry's text is shown, and its title is only
                                // logged.
                                errorList = listOf(responce6.data[0].text!!)
                                Log.e(
                                    tAG,
                                    "serviceAction: ${detail.service} resp ${responce6.data[0].title}"
                                )
                            }
                            "error" -> {
                                // On error, a fixed lowercase message is shown and the server's
                                // data only goes to the log.
                                errorList = listOf("внутренняя ошибка")
                                Log.e(
                                    tAG,
                                    "serviceAction: ${detail.service} resp ${responce6.data}"
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // This covers failures that are not caught inside the branches, replacing whatever
                // message had been set so far.
                errorList = listOf("Внутренняя ошибка")
                Log.e(
                    tAG, "serviceAction: Действие не было выполнено. " +
                            "Ошибка ${e.message}, Детали $detail"
                )
            }
        }
    }
    // Refreshes state for the same account once the messages are set, including after a caught
    // request failure.
    stateUpdate(account)
}
