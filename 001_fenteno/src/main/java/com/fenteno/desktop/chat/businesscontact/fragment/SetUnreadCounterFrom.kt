package com.fenteno.desktop.chat.businesscontact.fragment

fun BusinessContactChatFragment.setUnreadCounterFrom(count: Int) {
    unreadCounter = count
}
