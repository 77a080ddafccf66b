/*
 * Opens a support line chat through the navigator with the entry's key, passing null and false for
 * the other arguments.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment

import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel

internal fun ForwardMessageDialogFragment.openSupportLineChat(entry: Map.Entry<String, ForwardMessageSelectionModel>) {
    navigator.showSupportLineChat(
        null,
        entry.key,
        false
    )
}
