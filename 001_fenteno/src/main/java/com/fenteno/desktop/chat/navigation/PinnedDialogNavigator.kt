/*
 * Relays pinned message dialog requests to callbacks that other code assigns. Showing passes the
 * chat ID on, and closing takes no argument. Either call does nothing while its callback is null.
 */
package com.fenteno.desktop.chat.navigation

import javax.inject.Inject

class PinnedDialogNavigator @Inject constructor() : IPinnedDialogNavigator {

    override var showPinnedMessageDialog: ((String) -> Unit)? = null
    override var closePinnedMessageDialog: (() -> Unit)? = null

    override fun showPinnedMessageDialog(chatID: String) {
        showPinnedMessageDialog?.invoke(chatID)
    }

    override fun closePinnedMessageDialog() {
        closePinnedMessageDialog?.invoke()
    }
}
