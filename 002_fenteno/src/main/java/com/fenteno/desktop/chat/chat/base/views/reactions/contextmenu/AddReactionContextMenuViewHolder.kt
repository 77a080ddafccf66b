/*
 * Builds a fixed grid of reaction choices for one message, seven per row. Each ReactionViewData
 * becomes a 36-pixel white cell that holds a 24-pixel Region painted with that reaction's
 * background. A primary click on a cell passes the pair (message id, reaction unicode) to
 * reactionClickAction. unbindItemsProperties is the teardown step: it drops that callback and
 * releases clip bindings and ImageView images on the children.
 */
package com.fenteno.desktop.chat.chat.base.views.reactions.contextmenu

import com.fenteno.desktop.style.Colors
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.image.ImageView
import javafx.scene.input.MouseButton
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundFill
import javafx.scene.layout.CornerRadii
import javafx.scene.layout.GridPane
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.shape.Rectangle

class AddReactionContextMenuViewHolder(
    messageId: String,
    reactionsList: List<ReactionViewData>,
    var reactionClickAction: ((Pair<String, String>) -> Unit)? = null,
) : GridPane() {

    companion object {
        const val REACTION_ITEM_SIZE = 36.0
        const val COLUMNS = 7
    }

    init {
        id = "addReactionContextMenuGrid"
        styleClass.add("add-reaction-context-menu-grid")
        // Trace: the first item sees col 0, so row becomes 1 and the item goes to column 0. col
        // then counts up to 7, and the eighth item resets it to 0 on row 2. With nine reactions,
        // the items fill row 1, columns 0–6, and row 2, columns 0–1.
        var col = 0
        var row = 0
        for (i in reactionsList) {
            // wrap to the next row after COLUMNS items
            if (col % COLUMNS == 0) {
                col = 0
                row++
            }
            add(
                StackPane().apply {
                    id = "addReactionContextMenuGridItem${col}${row}"
                    styleClass.addAll("add-reaction-context-menu-grid-item")
                    background = Background(BackgroundFill(Colors.WHITE, CornerRadii(0.0), Insets(0.0)))
                    minWidth = REACTION_ITEM_SIZE
                    maxWidth = REACTION_ITEM_SIZE
                    prefWidth = REACTION_ITEM_SIZE
                    minHeight = REACTION_ITEM_SIZE
                    maxHeight = REACTION_ITEM_SIZE
                    prefHeight = REACTION_ITEM_SIZE
                    onMouseClicked =
                        EventHandler { mouseEvent -> if (mouseEvent.button == MouseButton.PRIMARY) {
                            reactionClickAction?.invoke(messageId to i.unicode)
                        } }
                    children.addAll(
                        Region().apply {
                            minWidth = ReactionContextMenuItemViewHolder.REACTION_SIZE
                            maxWidth = ReactionContextMenuItemViewHolder.REACTION_SIZE
                            prefWidth = ReactionContextMenuItemViewHolder.REACTION_SIZE
                            minHeight = ReactionContextMenuItemViewHolder.REACTION_SIZE
                            maxHeight = ReactionContextMenuItemViewHolder.REACTION_SIZE
                            prefHeight = ReactionContextMenuItemViewHolder.REACTION_SIZE
                            background = i.background
                        },
                    )
                },
                col++,
                row
            )
        }
    }

    fun unbindItemsProperties() {
        reactionClickAction = null
        // Children without a Rectangle clip or an ImageView child are passed over untouched.
        this.children.forEach{
            if (it.clip is Rectangle) {
                (it.clip as Rectangle).widthProperty().unbind()
                (it.clip as Rectangle).heightProperty().unbind()
            }
            if(it is StackPane) {
                it.children?.find{ it is ImageView }?.let {
                    (it as ImageView).image = null
                }
            }
        }
    }
}
