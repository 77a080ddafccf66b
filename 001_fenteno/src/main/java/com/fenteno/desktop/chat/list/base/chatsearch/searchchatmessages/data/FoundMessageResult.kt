/*
 * One page of search hits plus the total match count and word forms.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data

data class FoundMessageResult(
  val totalRows: Int,
  val wordForms: List<String>,
  val messageData: List<FoundMessageData>,
)
