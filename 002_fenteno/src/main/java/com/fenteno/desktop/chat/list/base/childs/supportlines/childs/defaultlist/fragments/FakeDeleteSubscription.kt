/*
 * Sends a fake-delete subscription message through xmppInteractor for the selected item, or does
 * nothing when none is selected.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.core.data.exceptions.SupportLineArrangeException

internal suspend fun DefaultListLinesFragment<*>.fakeDeleteSubscription() {
    try {
        selectedItem?.let {
            xmppInteractor.fakeDeleteSubscriptionMessage(it.id)
        }
    } catch (e: SupportLineArrangeException) {
        logService.error("DefaultListLinesFragment", e)
    }
}
