package com.fenteno.desktop.chat.clientuser.fragment

/**
 * Обновляет отображаемую информацию об агенте.
 */
fun ClientUserChatFragment.refreshAgentInfo() {
    // Delegates wholly to showInfo and keeps no state of its own.
    showInfo()
}
