/*
 * Data class holding four string fields, with equality and copy by value.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data

data class ContactData(
    val chatID: String,
    val avatar: String,
    val contactName: String,
    val additionalInfo: String,
)
