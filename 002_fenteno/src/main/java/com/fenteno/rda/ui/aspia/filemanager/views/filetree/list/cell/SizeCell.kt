/*
 * Shows a row's size text in a view holder that the cell keeps for its whole life. initCell is
 * skipped when the holder already shows the same size, so updates with an unchanged value return
 * the holder untouched.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.cell

import com.fenteno.rda.data.models.aspia.FileListItemModel
import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.SizeModel
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.viewholder.BaseTableViewHolder
import javafx.scene.Node

class SizeCell : BaseCell<FileListItemModel, SizeModel>() {
    override val viewHolder = BaseTableViewHolder()

    override fun performBinding(item: SizeModel): Node {
        if (viewHolder.text == item.size) { // проверяем,делали ли мы уже этот текст
            return viewHolder
        }
        viewHolder.text = item.size
        viewHolder.initCell()
        return viewHolder
    }
}
