/*
 * Suspend action that removes the given message models from the fragment, passing
 * FirstMessageChatIdSetter as the callback, which sends the current first item's id to the
 * controller when run.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import kotlinx.coroutines.CoroutineScope

internal class RemoveMessagesAction(
    private val fragment: BaseChatFragment<*>,
    private val items: List<BaseMessageModel>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.removeItems(items, FirstMessageChatIdSetter(fragment))
    }
}
