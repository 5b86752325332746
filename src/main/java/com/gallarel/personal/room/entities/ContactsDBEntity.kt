/*
 * Room entity for a contact whose name is unique, converting from and to the Contacts model.
 */
package com.gallarel.personal.room.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.gallarel.personal.models.Contacts

@Entity(tableName = "contacts", indices = [
    Index(value = arrayOf("name"), unique = true)])
data class ContactsDBEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val type: String,
    val name: String,
    val description: String
) {
    companion object {
        /**
         * An id of 0 lets Room assign the key on insert.
         */
        fun fromApi(contacts: Contacts) : ContactsDBEntity {
            return ContactsDBEntity(0, contacts.type, contacts.name, contacts.description)
        }
    }

    // The row id is not carried into Contacts.
    fun toContacts() = Contacts(
        type = type,
        name = name,
        description = description
    )
}
