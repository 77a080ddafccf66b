/*
 * When a downloadable message that has a download source carries a file name rejected by
 * isValidFileName, the message is reloaded by the constructor's messageId on the fragment's
 * background dispatcher. It is then rebuilt with FAILED process status, assigned at the given
 * index and reported to the fragment's file error handler. Any other model is left alone.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.app.utils.isValidFileName
import com.fenteno.desktop.chat.core.messages.interfaces.IDownloadable
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus

import kotlinx.coroutines.withContext

class OnErrorFileAction(
    private val fragment: PinnedMessageDialogFragment,
    private val messageId: String
) {

    suspend operator fun invoke(model: BaseMessageModel, index: Int) {
        if (model is IDownloadable && model.downloadSource != null) {
            if (!isValidFileName(model.fileName)) {
                val updatedMessage = withContext(fragment.bgDispatcher) {
                    fragment.interactor.getMessage(messageId)
                }
                // Reload the message and mark its file as failed
                val messageListWithError = fragment.createMessagesModelList(listOf(updatedMessage))
                    .map { messageModel ->
                        (messageModel as? IDownloadable)
                            ?.apply {
                                fileProcessStatus = FileProcessStatus.FAILED
                            }
                        // Returns the model itself, so a rebuilt model that is not IDownloadable
                        // still passes through unchanged.
                        messageModel
                    }.first()
                fragment.assignListItem(messageListWithError, index)
                fragment.fileErrorHandler.handleFileError(messageId) {
                    // The callback passes the original model given to invoke, not the reloaded
                    // one.
                    fragment.fileSaveAs(model)
                }
            }
        }
    }
}
