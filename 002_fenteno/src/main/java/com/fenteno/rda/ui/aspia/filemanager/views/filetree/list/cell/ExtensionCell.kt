/*
 * Shows a row's file extension as text in a view holder that the cell keeps for its whole life.
 * initCell is skipped when the holder already shows the same text, so updates with an unchanged
 * value reuse the holder as is.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.cell

import com.fenteno.rda.data.models.aspia.FileListItemModel
import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.ExtensionModel
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.viewholder.BaseTableViewHolder
import javafx.scene.Node

class ExtensionCell : BaseCell<FileListItemModel, ExtensionModel>() {
    override val viewHolder = BaseTableViewHolder()

    override fun performBinding(item: ExtensionModel): Node {
        if (viewHolder.text == item.extension) { // проверяем,делали ли мы уже этот текст
            return viewHolder
        }
        viewHolder.text = item.extension
        viewHolder.initCell()
        return viewHolder
    }
}
