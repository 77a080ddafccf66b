/*
 * A list cell that shows each FileTransferModel through a FileTransferViewHolder. The holder is
 * created on first use and kept while the cell is reused for other items. updateItem either binds
 * the new item into the kept holder and shows it as the graphic, or, for an empty slot, destroys
 * and drops the holder so that the next item builds a fresh one.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filelog.cell

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.rda.core.data.models.FileTransferModel
import com.fenteno.rda.ui.viewer.filemanager.views.filelog.viewholder.FileTransferViewHolder
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

class FileTransferCell(
    private val shouldUseFileProtocol: Boolean,
    private val localeService: ILocale
) : ListCell<FileTransferModel>() {
    init {
        // Only the graphic is shown, so the cell's own text is not displayed.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    private var nowItem: FileTransferModel? = null

    private var viewHolder: FileTransferViewHolder? = null

    override fun updateItem(item: FileTransferModel?, empty: Boolean) {
        super.updateItem(item, empty)

        // Reuse view holder node
        val node: Node?
        if (empty || item == null) {
            viewHolder?.onDestroy()
            viewHolder = null
            node = null
        } else {
            if (viewHolder == null) {
                viewHolder = FileTransferViewHolder(shouldUseFileProtocol, localeService)
            }

            node = bindMember(item)
        }

        graphic = node
        nowItem = item
    }

    private fun bindMember(item: FileTransferModel): Node? {
        val viewHolder = viewHolder
        viewHolder?.setItems(item)

        // The holder itself is the node placed in the cell; it is null only if no holder exists.
        return viewHolder
    }
}
