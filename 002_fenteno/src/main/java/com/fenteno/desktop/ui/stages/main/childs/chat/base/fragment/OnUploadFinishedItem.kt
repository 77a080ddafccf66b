/*
 * Refreshes a list item once its upload finishes: it re-reads the stored message on the background
 * dispatcher, rebuilds its model and places it at the given index.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.chat.chat.base.fragment.interactor

internal suspend fun <TController : BaseChatController<*, *>> BaseChatFragment<TController>.onUploadFinishedItem(
  messageModel: BaseMessageModel, index: Int, messageID: String,
) {
  // The read runs on bgDispatcher, and withContext resumes on the caller's context before the list
  // is changed.
  val messageEntity = withContext(bgDispatcher) { interactor.getMessage(messageID) }
  // A single entity is passed in, so first() takes its only model.
  val newMessageModel = createMessagesModelList(listOf(messageEntity)).first()
  assignListItem(newMessageModel, index)
}
