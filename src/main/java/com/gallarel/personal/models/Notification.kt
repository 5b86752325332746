/*
 * Builds Notification values for the notes list from database rows, WebSocket messages, events
 * raised inside the app, and fixed empty or placeholder defaults. Each factory fills owner by
 * mapping its source's own code onto AppState.Owner: a number in the database row, or an initiator
 * string in the WebSocket message. Notes created here rather than loaded get id 0 and an empty
 * date_read. Their date_in is the current time in the "dd/MM/yy hh:mm:ss" pattern. status and
 * date_read stay mutable, so a loaded note can be updated in place.
 */
package com.gallarel.personal.models

import com.gallarel.personal.controls.AppState
import com.gallarel.personal.controls.DateTimeFormatting
import com.gallarel.personal.controls.getAnumberById
import com.gallarel.personal.room.entities.NotificationsDBEntity

/**
 * Only the constructor properties take part in the generated equals, hashCode and copy; isOpen is
 * declared in the body, so it is left out and resets to false on copy.
 */
data class Notification(

    val id: Long,
    val anumber: String,
    val title: String,
    val message: String, //текст сообщения
    val owner: AppState.Owner, //отправитель
    var status: Long,
    val date_in: String,
    var date_read: String
) {
    // Whether the row is expanded in the notes list; not stored.
    var isOpen: Boolean = false

    companion object {
        /**
         * A getter, so every access builds a fresh instance; changing status or date_read on one
         * never leaks into the next.
         */
        val empty: Notification
            get() {
                return Notification(
                    id = 0,
                    anumber = "",
                    title = "",
                    message = "",
                    owner = AppState.Owner.Matrix,
                    date_in = "",
                    date_read = "",
                    status = 0
                )
            }

        /**
         * Read at each access, so it carries the username of whichever account is current then and
         * a timestamp of that moment.
         */
        val placeholder: Notification
            get() {
                return Notification(
                    id = 0,
                    anumber = AppState.currentAccount.username,
                    title = "Уведомления ожидаются",
                    message = "Пока нет новых уведомлений",
                    owner = AppState.Owner.Site,
                    date_in = DateTimeFormatting().now("dd/MM/yy hh:mm:ss"),
                    date_read = "",
                    status = 0
                )
            }

        /**
         * Copies a stored row field by field, turning account_id back into the anumber string
         * through getAnumberById.
         */
        fun fromDB(notificationsDBEntity: NotificationsDBEntity): Notification {
            return Notification(
                id = notificationsDBEntity.id,
                anumber = getAnumberById(notificationsDBEntity.account_id),
                title = notificationsDBEntity.title,
                message = notificationsDBEntity.message,
                status = notificationsDBEntity.status,
                date_in = notificationsDBEntity.date_in,
                date_read = notificationsDBEntity.date_read,
                owner = when (notificationsDBEntity.owner){
                    // Numeric owner codes are 0 Telebot, 1 Matrix and 2 Site; any other value,
                    // such as 3 or -1, becomes Android, and no code here yields Mibew.
                    0L -> AppState.Owner.Telebot
                    1L -> AppState.Owner.Matrix
                    2L -> AppState.Owner.Site
                    else -> AppState.Owner.Android
                }
            )
        }

        /**
         * Unlike the other factories it sets status to 1 and owner to Android, with title and
         * message taken from the caller unchanged.
         */
        fun internalNotify(title : String, msg : String, user: String) : Notification {//уведомление изнутри
            return Notification(
                id = 0,
                anumber = user,
                title = title,
                message = msg,
                owner = AppState.Owner.Android,
                date_in = DateTimeFormatting().now("dd/MM/yy hh:mm:ss"),
                date_read = "",
                status = 1
            )
        }

        fun fromWss(note : WssNotify, user: String) : Notification {

            // Picks a title prefix from note.type; lowercase and TYPE_ spellings of the same kind
            // share a prefix, and any unlisted type gets the same prefix as profile.
            val sendTitle = when(note.type){
                "edit_invoice" ->  "Списание с "
                "TYPE_DEPOSIT" ->  "Бонус для "
                "change_real_ip" ->  "Доп. услуга "
                "correct_invoice" ->  "Списание с "
                "TYPE_LOCK" ->  "Блокировка "
                "mibew_message" ->  "Сообщение для "
                "tariff" ->  "Смена тарифа "
                "unlock" ->  "Подключение "
                "payment" ->  "Платеж на "
                "advance_payment_set" ->  "Изменение по "
                "add_testdrive" ->  "Тест-драйв "
                "balance" ->  "Уведомление "
                "profile" ->  "Изменение по "
                "lock" ->  "Блокировка "
                "change_testdrive" ->  "Тест-драйв "
                "deposit_apply" ->  "Бонус для "
                "sequre_internet" ->  "Доп. услуга "
                "TYPE_PAYMENT" ->  "Платеж на "
                "TYPE_REAL_IP_SET" ->  "Доп. услуга "
                "remove_testdrive" ->  "Тест-драйв "
                "gift_add" ->  "Подарок для "
                "TYPE_BALANCE" ->  "Уведомление "
                "TYPE_ADD_INVOICE" ->  "Списание с "
                "TYPE_PROFILE" ->  "Изменение по "
                "planed_testdrive" ->  "Тест-драйв "
                "set_real_ip" ->  "Доп. услуга "
                "TYPE_ADD_TESTDRIVE" ->  "Тест-драйв "
                "advance_payment_cancel" ->  "Изменение по "
                "sequre_internet_off" ->  "Доп. услуга "
                "delete_real_ip" ->  "Доп. услуга "
                "TYPE_TARIFF" ->  "Смена тарифа "
                "add_testdrive_tv" ->  "Тест-драйв TV "
                "TYPE_UNLOCK" ->  "Подключение "
                "remove_testdrive_tv" ->  "Тест-драйв TV "
                "deposit" ->  "Бонус для "
                "invoice" ->  "Списание с "
                else -> "Изменение по "
            }


            // A null message from the socket is replaced by a fixed fallback text, so message
            // stays non-null.
            val msg = if (note.message != null) note.message else "Пустое сообщение"


            // The title joins prefix and user, e.g. type payment with user 12345 gives "Платеж на
            // 12345"; an unknown or null initiator sets owner to Android.
            return Notification(
                id = 0,
                anumber = user,
                title = sendTitle + user,
                message = msg,
                owner =
                when(note.initiator){
                    "matrixhome" -> AppState.Owner.Site //домашний сайт
                    "telegram" -> AppState.Owner.Telebot //телебот
                    "mibew" -> AppState.Owner.Mibew //мибев
                    "gcdbviewer" -> AppState.Owner.Matrix
                    else -> AppState.Owner.Android //остальное
                },
                date_in = DateTimeFormatting().now("dd/MM/yy hh:mm:ss"),
                date_read = "",
                status = 0
            )
        }
    }
}// объект уведомления
