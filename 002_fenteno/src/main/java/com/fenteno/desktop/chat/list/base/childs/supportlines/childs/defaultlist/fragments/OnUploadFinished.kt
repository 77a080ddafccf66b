/*
 * Refreshes the last message shown for the entity whose upload finished.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

internal suspend fun DefaultListLinesFragment<*>.onUploadFinished(entityId: String, ) {
    updateLastMessageInListItem(entityId)
}
