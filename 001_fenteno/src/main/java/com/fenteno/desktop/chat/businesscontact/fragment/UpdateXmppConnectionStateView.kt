package com.fenteno.desktop.chat.businesscontact.fragment

private fun BusinessContactChatFragment.updateXmppConnectionStateView() {
    showActions()
    showInfo()
}
