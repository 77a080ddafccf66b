package com.fenteno.desktop.ticketpage.cells

import com.fenteno.desktop.ticketpage.models.TicketListRepresentModel
import javafx.scene.control.ListCell

/**
 * Row of the list-representation combo box: shows the model's text and follows its changes.
 */
class TicketListRepresentCell : ListCell<TicketListRepresentModel>() {
    override fun updateItem(item: TicketListRepresentModel?, empty: Boolean) {
        super.updateItem(item, empty)
        textProperty().unbind()
        if (empty || item == null) {
            text = null
        } else {
            textProperty().bind(item.text)
        }
    }
}
