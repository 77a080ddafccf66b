/*
 * Applies a finished download to one pinned-message row. For a failed call message, code 403 shows
 * the not-available dialog on fxContext, and 404 or 412 marks its file as absent on the server. In
 * every case the message is then reread on bgDispatcher, rebuilt as a model and reassigned at
 * index.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment

import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel

import java.net.HttpURLConnection

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment

suspend fun PinnedMessageDialogFragment.applyDownloadResult(
    isSuccessful: Boolean,
    exceptionCode: Int?,
    message: BaseMessageModel,
    index: Int
) {
    if (!isSuccessful && message is CallMessageModel) {
        // A null or any other code skips both branches and goes straight to the reload.
        when(exceptionCode) {
            403 -> {
                withContext(fxContext) {
                    showFunctionNotAvailableDialog(message)
                }
            }
            404, HttpURLConnection.HTTP_PRECON_FAILED -> {
                message.fileExistOnServer = false
            }
        }
    }

    // Reload the message so the list item reflects its current state
    val messageEntity = withContext(bgDispatcher) {
        fetchMessageEntity(message)
    }

    val messageModel = createMessagesModelList(listOf(messageEntity)).first()

    assignListItem(messageModel, index)
}
