/*
 * Sorts by ascending tempX; both arguments are cast to ViewerSessionTab, so anything else throws.
 */
package com.fenteno.rda.ui.aspia.controllers

import com.fenteno.rda.ui.viewer.controls.tabs.ViewerSessionTab

class TabTempXComparator<T> : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = compareValues((a as ViewerSessionTab).tempX, (b as ViewerSessionTab).tempX)
}
