/*
 * Waits, asks the fragment's interactor for cloud lines matching searchQuery after
 * lastSupportLineId, and stores each result by id into searchedLinesEntity and foundSupportLines
 * while advancing lastSupportLineIdInSearchedList. Scope activity is checked before each line, so
 * cancellation stops storing partway.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.core.models.supportlines.CloudReceivedSupportLineModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment

/**
 * После задержки загружает найденные линии из облака; возвращает true, если поиск был отменён
 */
internal class IsCanceledCheck(
    private val excludeSupportLineIds: Collection<String>,
    private val fragment: ListLinesSearchableFragment,
    private val lastSupportLineId: String,
    private val searchQuery: String
) {

    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        scope.delayOnMain(500)
        // Section header titles and lastSupportLineId are dropped from the exclusion list; with
        // ids [found-lines header, a, b] and last id b, only a is sent.
        val excludeLineIds = excludeSupportLineIds.filter {
            it != tr("list.section_header.found_lines") &&
                    it != tr("list.section_header.advertising_lines") &&
                    it != tr("list.section_header.connected_lines") &&
                    it != lastSupportLineId
        }
        val response = fragment.supportLinesInteractor.getReceivedSupportLinesFromCloud(
            excludeLineIds,
            lastSupportLineId,
            searchQuery
        )
        response.cloudLines.forEach {
            // Returns true at once; lines stored before cancellation remain in the maps.
            if (!scope.isActive) {
                return true
            }
            fragment.searchedLinesEntity[it.id] = it
            fragment.foundSupportLines[it.id] = CloudReceivedSupportLineModel(it)
            fragment.lastSupportLineIdInSearchedList = it.id
        }
        // Also reached for an empty response, which leaves the fragment's fields untouched.
        return false
    }
}
