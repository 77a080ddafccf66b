/*
 * Removes the received support line through interactor_2, then calls fakeDeleteSubscription with
 * the same line id.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment

suspend fun ReceivedLineChatFragment.removeReceivedLine() {
    interactor_2.removeReceivedSupportLine(receivedLineEntity.id)
    fakeDeleteSubscription(receivedLineEntity.id)
}
