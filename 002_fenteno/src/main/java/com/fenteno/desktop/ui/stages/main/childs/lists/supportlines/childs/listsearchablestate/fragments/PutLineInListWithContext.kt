package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.models.ReceivedSupportLineModel

import kotlinx.coroutines.withContext

internal suspend fun ListLinesSearchableFragment.putLineInListWithContext(
    model: ReceivedSupportLineModel
) {
    // Suspends until the selection update finishes in coroutineContext, then resumes in the
    // caller's context.
    withContext(coroutineContext) { putLineInListSelection(model) }
}
