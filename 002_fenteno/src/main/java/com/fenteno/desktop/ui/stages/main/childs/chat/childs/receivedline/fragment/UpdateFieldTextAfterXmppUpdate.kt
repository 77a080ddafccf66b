/*
 * Feeds the controller's current message-field text back into fieldTextChangedEvent, passing an
 * empty string when controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment

internal fun ReceivedLineChatFragment.updateFieldTextAfterXmppUpdate() {
    fieldTextChangedEvent(controller?.messageFieldText ?: "")
}
