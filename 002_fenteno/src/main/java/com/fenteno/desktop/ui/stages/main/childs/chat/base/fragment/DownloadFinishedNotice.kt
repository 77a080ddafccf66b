/*
 * Shows a non-blocking dialog saying the function is not available, with one OK button, and then
 * clears accessToRecord on the message. The dialog call is suspended on before the flag changes,
 * so the flag is cleared only after showNonBlockingDialog returns.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment

internal class DownloadFinishedNotice(
    private val fragment: BaseChatFragment<*>,
    private val message: BaseMessageModel,
) {
    suspend operator fun invoke() {
        // The message must really be a CallMessageModel; otherwise the cast after this call throws
        // ClassCastException once the dialog has already been shown.
        fragment.chatNavigator.showNonBlockingDialog(
            tr("modal_dialog.title.function_not_available"),
            tr("modal_dialog.subtitle.function_not_available"),
            *arrayOf(DialogButtonModel(tr("app.ok"))),
        )
        (message as CallMessageModel).accessToRecord = false
    }
}
