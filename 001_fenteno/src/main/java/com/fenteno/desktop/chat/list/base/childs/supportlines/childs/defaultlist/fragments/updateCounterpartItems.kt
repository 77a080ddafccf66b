/*
 * Sets the subtitle of every received support line of one counterpart to the counterpart name from
 * the interactor, then passes those rows to updateItems in one call.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel

internal suspend fun DefaultListLinesFragment<*>.updateCounterpartItems(counterpartId: String) {
    val resultList = synchronizedItemsList
        .filter { it is ReceivedSupportLineModel && it.counterpartId == counterpartId }
        .map {
            val newSupportLine = (it as ReceivedSupportLineModel).copy()
            // The name comes from the stored line, not from the list row.
            val supportLine = supportLinesInteractor.getReceivedSupportLine(it.id)
            newSupportLine.subtitle = supportLine.counterpartName
            newSupportLine
        }
    updateItems(resultList)
}
