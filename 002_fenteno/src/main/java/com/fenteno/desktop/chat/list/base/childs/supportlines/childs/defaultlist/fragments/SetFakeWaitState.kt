/*
 * Calls fakeAddSubscriptionWaitMessage with the selected item's id. It returns early when nothing
 * is selected, and it logs SupportLineArrangeException instead of propagating it.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.core.data.exceptions.SupportLineArrangeException

suspend fun DefaultListLinesFragment<*>.setFakeWaitState() {
    try {
        val item = selectedItem ?: return
        xmppInteractor.fakeAddSubscriptionWaitMessage(item.id)
    } catch (e: SupportLineArrangeException) {
        logService.error("DefaultListLinesFragment", e)
    }
}
