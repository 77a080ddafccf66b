/*
 * Closes the forward dialog by delegating to the fragment's closeDialog.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment

internal fun ForwardMessageDialogFragment.closeForwardDialog() {
    closeDialog()
}
