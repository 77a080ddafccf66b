/*
 * Passes the list-loaded signal on to the fragment's onListLoaded.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments

internal fun ListLinesNormalFragment.notifyListLoaded() {
    onListLoaded()
}
