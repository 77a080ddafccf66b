/*
 * Declares nullable show and close callbacks for the pinned message dialog, with matching methods.
 */
package com.fenteno.desktop.chat.navigation

interface IPinnedDialogNavigator {

    var showPinnedMessageDialog: ((String) -> Unit)?
    var closePinnedMessageDialog: (() -> Unit)?

    fun showPinnedMessageDialog(chatID: String)

    fun closePinnedMessageDialog()
}
