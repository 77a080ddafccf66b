/*
 * Orders session tabs by ascending tempX; tabs with equal tempX values compare as zero.
 */
package com.fenteno.rda.ui.viewer.controllers

import com.fenteno.rda.ui.viewer.controls.tabs.ViewerSessionTab

class TempXComparator : Comparator<ViewerSessionTab> {
    override fun compare(a: ViewerSessionTab, b: ViewerSessionTab): Int =
        compareValues(a.tempX, b.tempX)
}
