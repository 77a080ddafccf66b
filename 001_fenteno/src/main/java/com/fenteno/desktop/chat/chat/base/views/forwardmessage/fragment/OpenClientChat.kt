/*
 * Opens a client chat through the navigator, keyed by the map entry's key; the other arguments are
 * null and two false flags.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment

import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel

internal fun ForwardMessageDialogFragment.openClientChat(entry: Map.Entry<String, ForwardMessageSelectionModel>) {
    navigator.showClientChat(
        null,
        entry.key,
        false,
        false
    )
}
