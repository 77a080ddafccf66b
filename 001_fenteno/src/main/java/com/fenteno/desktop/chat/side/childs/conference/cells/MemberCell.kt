/*
 * Renders conference members in a JavaFX list as a drawn graphic instead of text. Each cell owns
 * one ConferenceMemberCanvasViewHolder and reuses it for every item the list assigns. updateItem
 * clears the graphic for empty slots and otherwise loads the item into that canvas according to
 * its concrete member type.
 */
package com.fenteno.desktop.chat.side.childs.conference.cells

import com.fenteno.desktop.chat.side.childs.conference.cells.viewholders.ConferenceMemberCanvasViewHolder
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceBusinessContactMemberModel
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceColleagueMemberModel
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel

import javafx.scene.canvas.Canvas
import javafx.scene.control.ContentDisplay
import javafx.scene.control.ListCell

/**
 * [MemberCell] - ячейка сотрудника в списке участников конференции или диалоге с
 * созданием конференции
 */
class MemberCell : ListCell<ConferenceMemberModel>() {

    private var nowItem: ConferenceMemberModel? = null

    init {
        // Only the graphic is shown, so the cell's text never displays.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }

    /**
     * Метод для обновления ячейки
     */
    override fun updateItem(item: ConferenceMemberModel?, empty: Boolean) {
        super.updateItem(item, empty)

        graphic = if(empty || item == null) {
            null
        } else {
            bindMember(item)
        }

        nowItem = item
    }

    /**
     * Created once per cell and reused across items; both setModel overloads overwrite every field
     * the canvas draws on each bind.
     */
    private val canvas = ConferenceMemberCanvasViewHolder()

    /**
     * Метод для отрисовки однотипной ячейки в зависимости от типа участника
     */
    private fun bindMember(item: ConferenceMemberModel): Canvas  {
        // Any other ConferenceMemberModel subtype matches no branch, and the canvas comes back as
        // it was last set.
        when(item) {

            is ConferenceColleagueMemberModel -> {
                canvas.setModel(item as ConferenceColleagueMemberModel)
            }

            is ConferenceBusinessContactMemberModel -> {
                canvas.setModel(item as ConferenceBusinessContactMemberModel)
            }
        }

        return canvas
    }


}
