/*
 * Switches to the fragment's coroutine context and runs HeadersPredicateAction with the resulting
 * scope; DeleteMissingLinesBlock passes it as the callback after removing lines.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment

internal class HeadersPredicateBlock(
    private val fragment: ListLinesSearchableFragment
) {

    suspend operator fun invoke() {
        withContext(fragment.coroutineContext) {
            HeadersPredicateAction(fragment)(this)
        }

    }

}
