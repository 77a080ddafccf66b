/*
 * Asks supportLinesInteractor to arrange the selected support line, or calls nothing when none is
 * selected.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.core.data.exceptions.SupportLineArrangeException

private suspend fun DefaultListLinesFragment<*>.onConnectLine() {
    try {
        selectedItem?.let {
            supportLinesInteractor.arrangeSupportLine(it.id)
        }
    } catch (e: SupportLineArrangeException) {
        logService.error("DefaultListLinesFragment", e)
    }
}
