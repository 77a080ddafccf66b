/*
 * Shows a file's size text in its column, reusing one view holder per cell.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.cell

import com.fenteno.rda.core.data.models.FileListItemModel
import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.SizeModel
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder.BaseTableViewHolder
import javafx.scene.Node

class SizeCell : BaseCell<FileListItemModel, SizeModel>() {

    override val viewHolder = BaseTableViewHolder()

    override fun performBinding(item: SizeModel): Node {
        // An unchanged size returns the holder without calling initCell again.
        if (viewHolder.text == item.size) return viewHolder
        viewHolder.text = item.size
        viewHolder.initCell()
        return viewHolder
    }

}
