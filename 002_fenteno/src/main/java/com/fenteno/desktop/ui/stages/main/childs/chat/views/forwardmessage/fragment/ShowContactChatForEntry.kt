/*
 * Suspending fragment extension that opens the contact chat for one selected forward recipient,
 * taking the contact local id from the map entry's key.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment

import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment

internal suspend fun ForwardMessageDialogFragment.showContactChatForEntry(entry: Map.Entry<String, ForwardMessageSelectionModel>) {
    navigator.showContactChat(contactLocalId = entry.key, addToBackStack = false)
}
