/*
 * Passes the controller's current message field text on to fieldTextChangedEvent.
 */
package com.fenteno.desktop.chat.receivedline.fragment

internal suspend fun ReceivedLineChatFragment.fieldTextChangedOnXmppChange() {
    // Empty when the controller or its text is null.
    val text = controller?.messageFieldText ?: ""
    fieldTextChangedEvent(text)
}
