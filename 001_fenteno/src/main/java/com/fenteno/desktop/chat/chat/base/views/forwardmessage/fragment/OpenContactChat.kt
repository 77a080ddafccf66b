/*
 * Opens a contact chat through the navigator using the entry's key. The remaining arguments are
 * null, null and false.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment

import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel

internal fun ForwardMessageDialogFragment.openContactChat(entry: Map.Entry<String, ForwardMessageSelectionModel>) {
    navigator.showContactChat(
        null,
        entry.key,
        null,
        null,
        false
    )
}
