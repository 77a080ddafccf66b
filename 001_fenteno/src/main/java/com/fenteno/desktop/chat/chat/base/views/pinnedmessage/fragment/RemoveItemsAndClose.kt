/*
 * Runs the optional callback, republishes the items, and closes the dialog once the synchronized
 * list is empty.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

suspend fun PinnedMessageDialogFragment.removeItemsAndClose(doAfterUpdate: (suspend () -> Unit)?) {
    doAfterUpdate?.invoke()
    updateItems(items)
    if (synchronizedItemsList.isEmpty())
        closeDialog()
}
