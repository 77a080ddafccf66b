/*
 * Suspending extension that only calls the fragment's showInfo.
 */
package com.fenteno.desktop.chat.receivedline.fragment

internal suspend fun ReceivedLineChatFragment.showInfoOnXmppChange() {
    showInfo()
}
