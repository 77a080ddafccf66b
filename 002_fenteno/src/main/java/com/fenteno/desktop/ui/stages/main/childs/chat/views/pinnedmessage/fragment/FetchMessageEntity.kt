package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment

import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel

/**
 * Reads the stored entity by id so a fresh model can be built.
 */
suspend fun PinnedMessageDialogFragment.fetchMessageEntity(message: BaseMessageModel): MessageEntity =
    interactor.getMessage(message.id)
