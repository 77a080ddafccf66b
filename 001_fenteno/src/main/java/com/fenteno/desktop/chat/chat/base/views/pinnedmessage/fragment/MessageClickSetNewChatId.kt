package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment

/**
 * Sets the controller's new message in chat to the first pinned message
 * */
internal class MessageClickSetNewChatId(private val fragment: PinnedMessageDialogFragment) {
    suspend fun invoke() {
        // An empty list or an item without id leaves the controller unchanged.
        val model = fragment.items.firstOrNull() ?: return
        model.id?.run {
            fragment.controller.setNewMessageInChatId(this)
        }
    }


}
