/*
 * Shows a row's modification date as text in a view holder that the cell keeps for its whole life.
 * initCell is skipped when the holder already shows the same date, so repeated updates with an
 * unchanged value reuse the holder untouched.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.cell

import com.fenteno.rda.data.models.aspia.FileListItemModel
import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.ModificationDateModel
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.viewholder.BaseTableViewHolder
import javafx.scene.Node

class ModificationDateCell : BaseCell<FileListItemModel, ModificationDateModel>() {
    override val viewHolder = BaseTableViewHolder()

    override fun performBinding(item: ModificationDateModel): Node {
        if (viewHolder.text == item.dateOfChange) { // проверяем,делали ли мы уже этот текст
            return viewHolder
        }
        viewHolder.text = item.dateOfChange
        viewHolder.initCell()
        return viewHolder
    }
}
