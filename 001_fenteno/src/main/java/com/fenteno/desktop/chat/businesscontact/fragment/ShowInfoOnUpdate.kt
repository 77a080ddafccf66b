package com.fenteno.desktop.chat.businesscontact.fragment

/**
 * Re-renders contact info when the business contact is updated.
 */
private fun BusinessContactChatFragment.showInfoOnUpdate() {
    showInfo()
}
