package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

/**
 * Restart is onSupportLineLink with both arguments null, and returns its result.
 */
suspend fun DefaultListLinesFragment<*, *>.onSupportLineLinkRestart() =
    onSupportLineLink(null, null)
