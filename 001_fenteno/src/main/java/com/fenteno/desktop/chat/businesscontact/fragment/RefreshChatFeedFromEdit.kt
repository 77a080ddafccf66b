package com.fenteno.desktop.chat.businesscontact.fragment

/**
 * Refreshes chat feed after a message is edited or removed.
 */
internal fun BusinessContactChatFragment.refreshChatFeedFromEdit() {
    controller?.refreshChatFeed()
}
