/*
 * Handles the end of a pinned message's download. A failed call-message download that has a code
 * updates the message's flags: 404 or 412 marks the recording missing on the server, and 403 shows
 * a dialog and clears record access. In every case, it then reloads the message and puts a fresh
 * model back at the given list index.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel

import kotlinx.coroutines.withContext

class DownloadFinishedHandler(
    private val isSuccessful: Boolean,
    private val exceptionCode: Int?,
    private val fragment: PinnedMessageDialogFragment
) {
    suspend fun handle(message: BaseMessageModel, index: Int) {
        if (!isSuccessful && message is CallMessageModel && exceptionCode != null) {
            when (exceptionCode) {
                // The recording file is not available on the server
                404, 412 -> message.fileExistOnServer =
                    false

                // No access to the recording
                403 -> {
                    // The dialog and the access-flag change both run in the fragment's fx context;
                    // any other code leaves the message untouched.
                    withContext(fragment.fxContext) {
                        (fragment.chatNavigator as IBasedNavigator).showNonBlockingDialog(
                            fragment.localeService.tr("modal_dialog.title.function_not_available"),
                            fragment.localeService.tr("modal_dialog.subtitle.function_not_available"),
                            *arrayOf<DialogButtonModel>(DialogButtonModel(fragment.localeService.tr("app.ok")))
                        )
                        message.accessToRecord = false
                    }
                }
            }
        }
        // This also runs on success, so the item is always rebuilt from stored data; first()
        // throws if createMessagesModelList returns an empty list.
        val messageEntity = withContext(fragment.bgDispatcher) { fragment.interactor.getMessage(message.id) }
        val newMessage = fragment.createMessagesModelList(listOf(messageEntity)).first()
        fragment.assignListItem(newMessage, index)
    }
}
