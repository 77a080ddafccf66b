/*
 * Skin that hides the header row while the table has no rows and turns scrolling into paging
 * signals. Only the scroll position at the end of a 15 ms quiet period is handled. The number of
 * rows below the last visible one then decides between requesting more data and reporting the last
 * visible item.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.list

import com.fenteno.rda.core.data.models.FileListItemModel
import java.time.Duration
import javafx.scene.control.TableRow
import javafx.scene.control.skin.TableViewSkin
import org.reactfx.EventStreams

internal class FileListViewSkin(
    val control: FileListView
) : TableViewSkin<FileListItemModel>(control) {

    init {
        tableHeaderRow.isVisible = false

        virtualFlow.cellCountProperty().addListener { _, oldValue, newValue ->
            tableHeaderRow.isVisible = newValue.toInt() > 0
            if (oldValue.toInt() == 0 && newValue.toInt() > 0) {
                // Переместить на 1 вправо и обратно, потому что какие-то проблемы с расположением во flow при первой загрузке
                val columns = control.columns
                this.control.scrollToColumnIndex(columns.size - 1)
                this.control.scrollToColumnIndex(0)
            }
        }

        EventStreams.valuesOf(virtualFlow.positionProperty())
            .successionEnds(Duration.ofMillis(15))
            .subscribe {
                val lastVisibleCell = virtualFlow.lastVisibleCell as TableRow<FileListItemModel>? ?: return@subscribe
                // With 100 items and the last visible row at index 75, count is 25, which is below
                // 30, so more data is requested. At index 60, count is 40, so onScrolled receives
                // that row's item.
                val count = skinnable.items.size - lastVisibleCell.index
                val needLoadMore = count < 30
                if (needLoadMore) {
                    control.onNeedLoadMore?.invoke()
                } else {
                    control.onScrolled?.invoke((virtualFlow.lastVisibleCell as TableRow<FileListItemModel>).item)
                }
            }
    }
}
