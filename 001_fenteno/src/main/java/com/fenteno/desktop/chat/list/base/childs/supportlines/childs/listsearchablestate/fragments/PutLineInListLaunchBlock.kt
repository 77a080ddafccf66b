/*
 * Lets a no-argument suspend call run PutLineInListContextBlock in the fragment's coroutine
 * context.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel
import kotlinx.coroutines.withContext

internal class PutLineInListLaunchBlock(private val fragment: ListLinesSearchableFragment,
                                        private val model: ReceivedSupportLineModel) :
        suspend () -> Unit {
    override suspend fun invoke() {
        // withContext suspends the caller until the block returns, so the caller resumes only
        // after any reselect.
        withContext(fragment.coroutineContext, PutLineInListContextBlock(fragment, model))
    }
}
