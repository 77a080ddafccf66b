/*
 * Picks the graphic for each row of the send-file dialog's list: an inline preview view for images
 * small enough to preview, and a file row view for everything else. Padding is applied through an
 * inline CSS style.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.cells

import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.models.FileItemModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.view.FileItemView
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.view.PreviewFileView
import javafx.geometry.Insets
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

internal class DialogListCell(
    cellPadding: Insets,
) : ListCell<FileItemModel>() {
    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
        // A preferred width of zero keeps the cell's content from widening the list, so the list's
        // width decides how wide the cell is.
        prefWidth = 0.0
        // Padding goes into CSS as whole numbers. Fractional insets are cut down, so 4.7 becomes
        // 4.
        style = String.format(
            "-fx-padding: %d %d %d %d;",
            cellPadding.top.toInt(),
            cellPadding.right.toInt(),
            cellPadding.bottom.toInt(),
            cellPadding.left.toInt()
        )
    }

    override fun updateItem(item: FileItemModel?, empty: Boolean) {
        // Calling the superclass first keeps the cell's empty and item state correct before the
        // graphic is replaced.
        super.updateItem(item, empty)
        // Cells are reused, so an empty cell must clear its graphic or it would show a stale row.
        graphic = if (empty || item == null) {
            null
        } else {
            // A new view is built on every update rather than reused.
            if (item.isImage && !item.isBigFile) {
                PreviewFileView(item)
            } else {
                FileItemView(item)
            }
        }
    }
}
