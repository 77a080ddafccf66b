/*
 * Shows a file's extension as plain text, reusing one view holder per cell.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.cell

import com.fenteno.rda.core.data.models.FileListItemModel
import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.ExtensionModel
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder.BaseTableViewHolder
import javafx.scene.Node

class ExtensionCell : BaseCell<FileListItemModel, ExtensionModel>() {

    override val viewHolder = BaseTableViewHolder()

    /**
     * When the text already matches, initCell is skipped; e.g. rebinding "txt" over "txt" returns
     * the holder untouched.
     */
    override fun performBinding(item: ExtensionModel): Node {
        if (viewHolder.text == item.extension) return viewHolder
        viewHolder.text = item.extension
        viewHolder.initCell()
        return viewHolder
    }

}
