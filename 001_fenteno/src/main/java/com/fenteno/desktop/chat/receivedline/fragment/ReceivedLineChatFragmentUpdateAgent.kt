/*
 * Redraws the agent details through the fragment's showInfo.
 */
package com.fenteno.desktop.chat.receivedline.fragment

context(fragment: ReceivedLineChatFragment)
internal fun updateAgent() = with(fragment) {
    showInfo()
}
