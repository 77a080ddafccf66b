/*
 * Supplies fixed side-panel sizes plus three vertical offsets chosen from the injected context's
 * OS; macOS gets smaller values and every other OS shares one value.
 */
package com.fenteno.desktop.chat.side.utils

import com.fenteno.desktop.context.IApplicationContext
import javax.inject.Inject

class SideUtils @Inject constructor(
    context: IApplicationContext
) {

    companion object {
        const val WIDTH_SIDE = 300.0
        const val HEIGHT_ITEM = 40.0
        const val ITEM_RIGHT_PADDING = 16.0
        const val ITEM_BOTTOM_PADDING = 12.0
        const val ITEM_LEFT_PADDING = 16.0
        const val RIGHT_PADDING_ADD_MEMBER = 9.0
    }
    /**
     * Each value is computed once at construction, so a later change in context.os is not
     * reflected.
     */
    val iconAnchorY : Double = when (context.os) {
        IApplicationContext.OS.WINDOWS -> 8.0
        IApplicationContext.OS.MAC -> 7.0
        IApplicationContext.OS.LINUX -> 8.0
        else -> 8.0
    }
    /**
     * For example, on macOS this gives 7.0, three less than the 10.0 used everywhere else.
     */
    val infoIconAnchorY : Double = when (context.os) {
        IApplicationContext.OS.WINDOWS -> 10.0
        IApplicationContext.OS.MAC -> 7.0
        IApplicationContext.OS.LINUX -> 10.0
        else -> 10.0
    }
    val itemTopPadding : Double = when (context.os) {
        IApplicationContext.OS.WINDOWS -> 12.0
        IApplicationContext.OS.MAC -> 11.0
        IApplicationContext.OS.LINUX -> 12.0
        else -> 12.0
    }
}
