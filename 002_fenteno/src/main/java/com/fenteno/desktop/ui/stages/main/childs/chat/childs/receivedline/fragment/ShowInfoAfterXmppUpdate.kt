/*
 * Delegates straight to the fragment's showInfo, adding no steps of its own.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment

internal fun ReceivedLineChatFragment.showInfoAfterXmppUpdate() {
    showInfo()
}
