/*
 * Applies one file status update to a matched list item. A null status refreshes the
 * file-existence flag and auto-download bookkeeping, and for file messages swaps in a freshly
 * rebuilt model. A non-null status rebuilds file messages with that process status. Both paths
 * reload the message by fileId and write it back at the given index.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.core.data.enums.FileProcessStatus

class OnFileUpdateItemAction(
    private val newFileProcessStatus: FileProcessStatus?,
    private val fragment: PinnedMessageDialogFragment,
    private val fileId: String
) {

    suspend operator fun invoke(message: BaseMessageModel, index: Int) {
        when (newFileProcessStatus) {
            null -> {
                if (message is FileMessageModel) {
                    // An expired or deleted file may still be present locally
                    if (message.fileStatus == ChatFileStatus.EXPIRE || message.fileStatus == ChatFileStatus.DELETED) {
                        // fileIsExist becomes true only when the file interactor returns a path
                        // for this id.
                        message.fileIsExist = fragment.fileInteractor.getFilePath(message.id) != null
                    }
                }

                // Skipped without error when the click handler or its set is null, and runs for
                // every message type, not just file messages.
                fragment.messageClickHandler?.autoDownloadedFiles?.add(message.id)

                if (message is FileMessageModel) {
                    // The reload uses fileId; when called from OnFileUpdateAction this equals
                    // message.id because of the match predicate.
                    val currentMessage = fragment.interactor.getMessage(fileId)
                    val updatedMessage =
                        fragment.createMessagesModelList(
                            listOf(currentMessage)
                        ).first()

                    fragment.assignListItem(updatedMessage, index)
                }
            }


            else -> {
                // Only FileMessageModel items are rebuilt here; other message types keep their
                // current state.
                when (message) {
                    is FileMessageModel -> {
                        val currentMessage = fragment.interactor.getMessage(fileId)
                        val updatedMessage =
                            fragment.createMessagesModelList(
                                listOf(currentMessage)
                            )
                        // apply returns the rebuilt model itself, and the safe cast leaves it
                        // untouched if it is not a FileMessageModel.
                        val updatedFileMessage =
                            updatedMessage.first().apply {
                                (this as? FileMessageModel)
                                    ?.fileProcessStatus = newFileProcessStatus
                            }
                        // For LOADING the chat file status is set as well, so both status fields
                        // show loading.
                        if (newFileProcessStatus == FileProcessStatus.LOADING) {
                            (updatedFileMessage as? FileMessageModel)
                                ?.fileStatus = ChatFileStatus.LOADING
                        }
                        fragment.assignListItem(updatedFileMessage, index)
                    }
                }
            }
        }
    }
}
