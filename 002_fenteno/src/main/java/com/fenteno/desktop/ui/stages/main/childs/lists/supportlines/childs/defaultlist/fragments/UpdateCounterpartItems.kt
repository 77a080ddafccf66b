/*
 * Sets the subtitle of each received support line with the given counterpartId to the counterpart
 * name freshly loaded through the interactor, and passes all the copies to updateItems together.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

internal suspend fun DefaultListLinesFragment<*>.updateCounterpartItems(counterpartId: String) {
    updateItems(synchronizedItemsList.filter {
        it is ReceivedSupportLineModel && it.counterpartId == counterpartId
    }.map {
        val item = (it as ReceivedSupportLineModel).copy()
        val supportLine =
            supportLinesInteractor.getReceivedSupportLine(it.id)
        item.subtitle = supportLine.counterpartName
        item
    })
}
