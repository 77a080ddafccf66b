/*
 * Suspending fragment extension that closes the forward dialog through closeDialog.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment

internal suspend fun ForwardMessageDialogFragment.closeForwardDialog() {
    closeDialog()
}
