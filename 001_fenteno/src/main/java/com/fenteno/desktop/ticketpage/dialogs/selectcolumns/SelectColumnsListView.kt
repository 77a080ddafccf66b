/*
 * Lists column rows, drawing each as a SelectColumnsCell and replacing the default selection model
 * with NoSelectionModel.
 */
package com.fenteno.desktop.ticketpage.dialogs.selectcolumns

import com.fenteno.desktop.base.ui.controls.NoSelectionModel
import javafx.scene.control.ListView
import javafx.util.Callback

class SelectColumnsListView: ListView<SelectColumnsModel>() {
    init {
        this.selectionModel = NoSelectionModel()
        this.cellFactory = Callback {
            SelectColumnsCell()
        }
    }
}
