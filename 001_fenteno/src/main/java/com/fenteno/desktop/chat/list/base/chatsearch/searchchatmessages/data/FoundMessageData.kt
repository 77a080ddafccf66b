/*
 * One message search hit, with author details, rendered text and message time.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data

import org.joda.time.DateTime

data class FoundMessageData(
  val messageID: String,
  val authorID: String,
  val authorName: String,
  val authorAvatar: String,
  val textForMessage: String,
  val messageTime: DateTime,
)
