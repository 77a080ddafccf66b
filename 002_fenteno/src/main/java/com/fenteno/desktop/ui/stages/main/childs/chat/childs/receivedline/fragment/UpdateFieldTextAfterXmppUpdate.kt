package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

internal fun ReceivedLineChatFragment.updateFieldTextAfterXmppUpdate() {
    // With no controller, an empty string is passed, so the change event still fires.
    fieldTextChangedEvent(controller?.messageFieldText ?: "")
}
