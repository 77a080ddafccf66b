package com.fenteno.desktop.chat.businesscontact.fragment

/**
 * Sends a remove request for current business contact chat.
 */
private suspend fun BusinessContactChatFragment.sendRemoveRequest() {
    contactsInteractor.sendRemoveRequest(chatId)
}
