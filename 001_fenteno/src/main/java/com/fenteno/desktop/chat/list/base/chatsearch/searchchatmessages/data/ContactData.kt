/*
 * Plain holder of a searched chat's ID, avatar, name and extra text.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data

data class ContactData(
  val chatID: String,
  val avatar: String,
  val contactName: String,
  val additionalInfo: String,
)
