/*
 * Wraps the fragment's setupSearchableFilterList as a suspend block that takes a CoroutineScope,
 * so it can be passed where a coroutine body is expected.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments

import kotlinx.coroutines.CoroutineScope

internal class UpdateLineSubscriptionBlock(private val fragment: ListLinesSearchableFragment) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.setupSearchableFilterList()
    }

}
