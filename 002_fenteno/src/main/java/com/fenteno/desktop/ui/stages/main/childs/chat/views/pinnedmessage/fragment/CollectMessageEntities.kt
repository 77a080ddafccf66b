/*
 * Fills the given list with each found message's entity, read through interactor by id in input
 * order; the list is mutated rather than returned.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment

suspend fun PinnedMessageDialogFragment.collectMessageEntities(
    foundMessages: List<BaseMessageModel>,
    messages: ArrayList<MessageEntity>
) {
    for (message in foundMessages) {
        messages.add(interactor.getMessage(message.id))
    }
}
