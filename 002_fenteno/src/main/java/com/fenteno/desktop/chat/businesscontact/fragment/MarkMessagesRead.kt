/*
 * Marks each listed message read, one at a time, in list order.
 */
package com.fenteno.desktop.chat.businesscontact.fragment

internal suspend fun BusinessContactChatFragment.markMessagesRead(
    readMessages: List<String>,
) {
    readMessages.forEach { markMessageIsRead(it) }
}
