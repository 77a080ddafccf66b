/*
 * Ranks support-line list items by type alone, so models can fall back to it when titles cannot
 * decide. From first to last, the resulting order is: a type none of the branches names,
 * SECTION_ADVERTISING_HEADER, ADVERTISING_LINE, SECTION_CONNECTED_HEADER,
 * ADVERTISING_WAITING_LINE, CONNECTED_LINE, SECTION_FOUND_HEADER, then CLOUD_LINE.
 */
@file:JvmName("CompareKt")

package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models

import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem

// Orders items by type only: a type checked earlier here sorts after every type checked later.
fun compare (currentItem: ISupportLineListItem, otherItem: ISupportLineListItem) : Int {
    // Each type is tested on the current item before the other item, and the first match decides.
    // For example, with current ADVERTISING_LINE and other CONNECTED_LINE, the first match is the
    // other-side CONNECTED_LINE test, which returns -1, so the advertising line comes first.
    if (currentItem.type == IBaseSupportLineListItem.Type.CLOUD_LINE) {
        return 1
    } else if (otherItem.type == IBaseSupportLineListItem.Type.CLOUD_LINE){
        return -1
    }
    else if (currentItem.type == IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER) {
        return 1
    }
    else if (otherItem.type == IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER) {
        return -1
    }
    else if (currentItem.type == IBaseSupportLineListItem.Type.CONNECTED_LINE) {
        return 1
    }
    else if (otherItem.type == IBaseSupportLineListItem.Type.CONNECTED_LINE) {
        return -1
    }
    else if (currentItem.type == IBaseSupportLineListItem.Type.ADVERTISING_WAITING_LINE) {
        return 1
    }
    else if (otherItem.type == IBaseSupportLineListItem.Type.ADVERTISING_WAITING_LINE) {
        return -1
    }
    else if (currentItem.type == IBaseSupportLineListItem.Type.SECTION_CONNECTED_HEADER) {
        return 1
    }
    else if (otherItem.type == IBaseSupportLineListItem.Type.SECTION_CONNECTED_HEADER) {
        return -1
    }
    else if (currentItem.type == IBaseSupportLineListItem.Type.ADVERTISING_LINE) {
        return 1
    }
    else if (otherItem.type == IBaseSupportLineListItem.Type.ADVERTISING_LINE) {
        return -1
    }
    else if (currentItem.type == IBaseSupportLineListItem.Type.SECTION_ADVERTISING_HEADER) {
        return 1
    }
    else if (otherItem.type == IBaseSupportLineListItem.Type.SECTION_ADVERTISING_HEADER) {
        return -1
    } else {
        return 0
    }
}
