/*
 * Wraps fragment.loadListData as a suspend block that receives a CoroutineScope, so callers can
 * pass it as a coroutine body.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments

import kotlinx.coroutines.CoroutineScope

internal class UpdateListBlock(private val fragment: ListLinesSearchableFragment) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.loadListData()
    }

}
