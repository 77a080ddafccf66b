/*
 * Reloads each given message by id on the background dispatcher, rebuilds list models from the
 * results and assigns them to the fragment's list in the same order.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import kotlinx.coroutines.withContext

private class DownloadedMessagesLambda(
	private val fragment: BaseChatFragment<*>
) {
	suspend inline operator fun invoke(list: List<BaseMessageModel>) {

		val messages = ArrayList<MessageEntity>()
		withContext(fragment.bgDispatcher) {
			list.forEach {
				messages.add(fragment.interactor.getMessage(it.id))
			}
		}

		val model = fragment.createMessagesModelList(messages)
		fragment.assignListItem(model)
	}
}
