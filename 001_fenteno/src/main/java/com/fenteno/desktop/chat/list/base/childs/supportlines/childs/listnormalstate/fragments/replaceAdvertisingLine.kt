/*
 * Swaps an advertising line in synchronizedItemsList by removing the old entry and appending the
 * new one.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments

import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem
import com.fenteno.desktop.chat.core.models.supportlines.AdvertisingSupportLineModel

internal fun ListLinesNormalFragment.replaceAdvertisingLine(oldItem: ISupportLineListItem, newItem: AdvertisingSupportLineModel) {
    // remove drops only the first equal entry, and add appends at the end, so the line's position
    // in the list is not kept.
    synchronizedItemsList.remove(oldItem)
    synchronizedItemsList.add(newItem)
}
