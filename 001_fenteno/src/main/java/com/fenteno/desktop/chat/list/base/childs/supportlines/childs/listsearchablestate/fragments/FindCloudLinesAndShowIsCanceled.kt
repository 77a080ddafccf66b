/*
 * Fetches received support lines from the cloud after a short wait, excluding ids the list already
 * holds, then copies them into the fragment's search state on the main thread. Each line goes into
 * the searched and found maps and becomes the new paging cursor. The result reports whether the
 * scope was cancelled midway.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments

import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.core.models.supportlines.CloudReceivedSupportLineModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

context(fragment: ListLinesSearchableFragment)
internal suspend fun findCloudLinesAndShowIsCanceled(
    scope: CoroutineScope,
    excludeSupportLineIds: Collection<String>,
    lastSupportLineId: String,
    searchQuery: String?
): Boolean {
    scope.delayOnMain(500)

    // The exclusion list can contain translated section-header captions, which are not line ids,
    // so they are dropped. The cursor id is dropped too, since it is passed separately.
    val excludeSupportLineIds = excludeSupportLineIds.filter {
        it != fragment.localeService.tr("list.section_header.found_lines") && it != fragment.localeService.tr("list.section_header.advertising_lines") && it != fragment.localeService.tr(
            "list.section_header.connected_lines"
        ) && it != lastSupportLineId
    }

    val searchResult = fragment.supportLinesInteractor.getReceivedSupportLinesFromCloud(
        excludeSupportLineIds, lastSupportLineId, searchQuery.orEmpty()
    )

    // The maps and the cursor are filled on the main thread, on which makeSearch clears them.
    return withContext(Dispatchers.Main) {
        searchResult.cloudLines.forEach {
            val supportLine = it
            // Cancellation is checked per line. Returning true stops the copy, but lines already
            // stored stay in the maps and the cursor keeps the last stored id.
            if (scope.isActive) {
                fragment.searchedLinesEntity[supportLine.id] = supportLine
                fragment.foundSupportLines[supportLine.id] =
                    CloudReceivedSupportLineModel(supportLine)
                fragment.lastSupportLineIdInSearchedList = supportLine.id
            } else {
                return@withContext true
            }
        }

        // Reached when every line was stored, including when the cloud returned none.
        false
    }

}
