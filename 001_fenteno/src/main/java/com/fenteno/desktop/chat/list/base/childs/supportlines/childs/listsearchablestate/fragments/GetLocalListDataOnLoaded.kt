/*
 * Rebuilds section headers before telling the fragment its list has loaded.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments

context(fragment: ListLinesSearchableFragment)
internal suspend fun getLocalListDataOnLoaded() {
    fragment.makeHeadersPredicate()
    fragment.onListLoaded()
}
