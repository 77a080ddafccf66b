/*
 * Suspending fragment extension that opens the support line chat for one selected forward
 * recipient, taking the support line local id from the entry's key.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment

import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardMessageSelectionModel
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment

internal suspend fun ForwardMessageDialogFragment.showSupportLineChatForEntry(entry: Map.Entry<String, ForwardMessageSelectionModel>) {
    navigator.showSupportLineChat(supportLineLocalId = entry.key, addToBackStack = false)
}
