/*
 * Rebuilds the fragment's header predicate through makeHeadersPredicate; DeleteMissingLinesBlock
 * calls it inside withContext on the fragment's context when no lines need removing.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import kotlinx.coroutines.CoroutineScope
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment

internal class HeadersPredicateContextAction(
    private val fragment: ListLinesSearchableFragment
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.makeHeadersPredicate()
    }

}
