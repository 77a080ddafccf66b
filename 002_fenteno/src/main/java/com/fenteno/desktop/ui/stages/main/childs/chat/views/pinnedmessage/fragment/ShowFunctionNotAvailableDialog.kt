/*
 * Shows a non-blocking dialog through chatNavigator with a translated not-available title,
 * subtitle and OK button, then clears the call message's record access flag.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.base.ui.navigation.showNonBlockingDialog
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment

suspend fun PinnedMessageDialogFragment.showFunctionNotAvailableDialog(message: BaseMessageModel) {
    (chatNavigator as IBasedNavigator).showNonBlockingDialog(
        tr("modal_dialog.title.function_not_available"),
        tr("modal_dialog.subtitle.function_not_available"),
        DialogButtonModel(tr("app.ok"))
    )
    (message as CallMessageModel).accessToRecord = false
}
