package com.fenteno.desktop.chat.businesscontact.fragment

internal fun BusinessContactChatFragment.updateXmppConnectionStateView() {
    showActions()
    showInfo()
}
