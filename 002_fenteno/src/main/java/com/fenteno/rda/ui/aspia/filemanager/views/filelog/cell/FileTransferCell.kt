/*
 * A list cell shows one FileTransferModel through a FileTransferViewHolder used as its graphic.
 * The holder is created lazily for a filled cell and reused while the cell keeps receiving items.
 * It is destroyed and dropped when the cell becomes empty.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filelog.cell

import com.fenteno.rda.data.models.aspia.FileTransferModel
import com.fenteno.rda.ui.aspia.filemanager.views.filelog.viewholder.FileTransferViewHolder
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

class FileTransferCell(private val shouldUseFileProtocol: Boolean) : ListCell<FileTransferModel>() {

    private var nowItem: FileTransferModel? = null
    private var viewHolder: FileTransferViewHolder? = null

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    override fun updateItem(item: FileTransferModel?, empty: Boolean) {
        super.updateItem(item, empty)

        graphic = if (!empty && item != null) {
            if (viewHolder == null) {
                viewHolder = FileTransferViewHolder(shouldUseFileProtocol)
            }
            // Every row except the first gets a top border, which draws a separator between rows;
            // the contains check stops the class from being added twice on reuse.
            if (index != 0) {
                if (viewHolder?.styleClass != null && !viewHolder!!.styleClass.contains("top-border"))
                    viewHolder?.styleClass?.addAll("top-border")
            } else {
                viewHolder?.styleClass?.removeAll("top-border")
            }
            bindMember(item)
        } else {
            // An emptied cell releases its holder, so the next filled item builds a fresh one.
            viewHolder?.onDestroy()
            viewHolder = null
            null
        }
        nowItem = item
    }

    /**
     * The holder is returned as a Node so updateItem can use it directly as the cell's graphic.
     */
    private fun bindMember(item: FileTransferModel): Node? {
        viewHolder?.setItems(item)
        return viewHolder
    }
}
