/*
 * A list view for the dialog's column rows that turns off selection and draws each row with
 * SelectColumnsCell.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.selectcolumns

import com.fenteno.desktop.base.ui.controls.NoSelectionModel
import javafx.scene.control.ListView

class SelectColumnsListView : ListView<SelectColumnsModel>() {
    init {
        selectionModel = NoSelectionModel()
        setCellFactory { SelectColumnsCell() }
    }
}
