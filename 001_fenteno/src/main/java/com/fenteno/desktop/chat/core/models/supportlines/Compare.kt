/*
 * Gives support-line list items a fixed order by type group, used as the fallback when the model
 * classes cannot compare by title.
 */
package com.fenteno.desktop.chat.core.models.supportlines

import com.fenteno.desktop.chat.core.interfaces.IBaseSupportLineListItem
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem

// Orders items by type group: a type checked earlier sorts after all types checked later.
fun compare(currentItem: ISupportLineListItem, otherItem: ISupportLineListItem): Int {
    // In ascending order the result is: unlisted types, SECTION_ADVERTISING_HEADER,
    // ADVERTISING_LINE, SECTION_CONNECTED_HEADER, ADVERTISING_WAITING_LINE, CONNECTED_LINE,
    // SECTION_FOUND_HEADER, CLOUD_LINE.
    return if (currentItem.type == IBaseSupportLineListItem.Type.CLOUD_LINE) {
        1
    } else if (otherItem.type == IBaseSupportLineListItem.Type.CLOUD_LINE) {
        -1
    } else if (currentItem.type == IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER) {
        1
    } else if (otherItem.type == IBaseSupportLineListItem.Type.SECTION_FOUND_HEADER) {
        -1
    } else if (currentItem.type == IBaseSupportLineListItem.Type.CONNECTED_LINE) {
        // For example, ADVERTISING_LINE against CONNECTED_LINE passes the four cloud and
        // found-header checks, then hits the other-is-connected branch and returns -1, so the
        // advertising line comes first.
        1
    } else if (otherItem.type == IBaseSupportLineListItem.Type.CONNECTED_LINE) {
        -1
    } else if (currentItem.type == IBaseSupportLineListItem.Type.ADVERTISING_WAITING_LINE) {
        1
    } else if (otherItem.type == IBaseSupportLineListItem.Type.ADVERTISING_WAITING_LINE) {
        -1
    } else if (currentItem.type == IBaseSupportLineListItem.Type.SECTION_CONNECTED_HEADER) {
        1
    } else if (otherItem.type == IBaseSupportLineListItem.Type.SECTION_CONNECTED_HEADER) {
        -1
    } else if (currentItem.type == IBaseSupportLineListItem.Type.ADVERTISING_LINE) {
        1
    } else if (otherItem.type == IBaseSupportLineListItem.Type.ADVERTISING_LINE) {
        -1
    } else if (currentItem.type == IBaseSupportLineListItem.Type.SECTION_ADVERTISING_HEADER) {
        1
    } else if (otherItem.type == IBaseSupportLineListItem.Type.SECTION_ADVERTISING_HEADER) {
        -1
    } else {
        // Reached only when neither item has any of the listed types.
        0
    }
}
