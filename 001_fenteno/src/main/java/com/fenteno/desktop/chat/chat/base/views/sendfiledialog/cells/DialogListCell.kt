/*
 * Renders each file in the send-file dialog's list as a graphic-only cell. Images not marked as
 * big files get a preview view, and every other file gets a plain file row. Cell padding comes
 * from the constructor and is applied as inline CSS.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.cells

import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.models.FileItemModel
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.view.FileItemView
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.view.PreviewFileView
import javafx.geometry.Insets
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

class DialogListCell(cellPadding: Insets) : ListCell<FileItemModel>() {

        init {
            // Only the graphic is shown; the cell's own text is never displayed.
            contentDisplay = ContentDisplay.GRAPHIC_ONLY

            prefWidth = 0.0

            // The insets are truncated to whole pixels in top, right, bottom, left order. For
            // example, Insets(4.5, 8, 4, 8) becomes "-fx-padding: 4 8 4 8;".
            style = String.format(
                    "-fx-padding: %d %d %d %d;",
                    cellPadding.top.toInt(),
                    cellPadding.right.toInt(),
                    cellPadding.bottom.toInt(),
                    cellPadding.left.toInt())

        }

        override fun updateItem(item: FileItemModel?, empty: Boolean) {
            super.updateItem(item, empty)

            graphic = when {
                // Clearing the graphic for empty cells stops reused cells from keeping a previous
                // file's view.
                empty || item == null -> null
                item.isImage && !item.isBigFile -> PreviewFileView(item)
                else -> FileItemView(item)
            }
        }

}
