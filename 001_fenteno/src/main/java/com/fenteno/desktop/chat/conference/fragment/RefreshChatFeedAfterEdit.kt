package com.fenteno.desktop.chat.conference.fragment

/**
 * Called to refresh chat feed with new entity variables.
 *
 * @receiver [ConferenceChatFragment] to be updated in ui.
 */
suspend fun ConferenceChatFragment.refreshChatFeedAfterEdit() = controller?.refreshChatFeed()
