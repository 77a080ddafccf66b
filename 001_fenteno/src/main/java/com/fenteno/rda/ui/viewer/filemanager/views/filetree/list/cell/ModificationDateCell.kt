/*
 * Shows a file's modification date as plain text in its column, reusing one view holder per cell.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.cell

import com.fenteno.rda.core.data.models.FileListItemModel
import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.ModificationDateModel
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder.BaseTableViewHolder
import javafx.scene.Node

class ModificationDateCell : BaseCell<FileListItemModel, ModificationDateModel>() {

    override val viewHolder: BaseTableViewHolder = BaseTableViewHolder()

    override fun performBinding(item: ModificationDateModel): Node {
        // An unchanged date returns the holder as is; otherwise the text is set before initCell
        // runs.
        if (viewHolder.text == item.dateOfChange) return viewHolder
        viewHolder.text = item.dateOfChange
        viewHolder.initCell()
        return viewHolder
    }

}
