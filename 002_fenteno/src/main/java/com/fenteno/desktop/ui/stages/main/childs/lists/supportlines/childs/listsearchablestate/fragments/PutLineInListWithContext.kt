/*
 * Runs putLineInListSelection inside withContext with coroutineContext, so the caller stays
 * suspended until the list is refiltered and any reselection of the line has finished.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.chat.core.models.supportlines.ReceivedSupportLineModel

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment

internal suspend fun ListLinesSearchableFragment.putLineInListWithContext(
    model: ReceivedSupportLineModel
) {
    withContext(coroutineContext) { putLineInListSelection(model) }
}
