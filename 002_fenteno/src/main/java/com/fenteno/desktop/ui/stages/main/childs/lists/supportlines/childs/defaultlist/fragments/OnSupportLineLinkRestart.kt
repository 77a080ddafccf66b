/*
 * Calls onSupportLineLink with both arguments null, giving the fragment a parameterless restart
 * hook.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

suspend fun DefaultListLinesFragment<*>.onSupportLineLinkRestart() =
    onSupportLineLink(null, null)
