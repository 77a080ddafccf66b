/*
 * Reads the stored entity for a message model by its id through interactor; applyDownloadResult
 * calls it on bgDispatcher before rebuilding the list item.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment

import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment

suspend fun PinnedMessageDialogFragment.fetchMessageEntity(message: BaseMessageModel): MessageEntity =
    interactor.getMessage(message.id)
