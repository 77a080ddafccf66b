/*
 * Declares what a chat message cell must provide. bind loads one BaseMessageModel together with
 * per-row display flags. The other members cover repainting, highlighting, pointer input,
 * selection, animation and teardown for the content in nodeContent. calculateHighlightRange is the
 * only member with a body, and that body is empty, so implementers may skip overriding it.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.data.enums.MessageSpanType
import com.fenteno.desktop.ui.custom.chat.part.IChatPart
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import javafx.event.EventHandler
import javafx.geometry.Point2D
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Region
import javafx.scene.paint.Color

interface IBaseCellItem {
    var messageModel: BaseMessageModel

    val parts: ArrayList<IChatPart>

    val highlightRanges: List<Pair<Int, Int>>
    val nodeContent: Region

    /**
     * Callers that omit color get Colors.BLUE_PALE_HOVER_TRANSPARENT. Kotlin does not let an
     * override declare its own default, so every implementation receives this one.
     */
    fun repaint(color: Color = Colors.BLUE_PALE_HOVER_TRANSPARENT)
    fun bind(
        index: Int,
        model: BaseMessageModel,
        isLastMessage: Boolean,
        isAvatarVisible: Boolean,
        isNameVisible: Boolean,
        isSameDay: Boolean,
        isSameAuthor: Boolean,
        isNewMessage: Boolean,
        isConferenceMessage: Boolean
    )

    //Drawing
    fun calculateHighlightRange() {}

    //Mouse actions
    fun mouseDragged(x: Double, y: Double, indexStart: Int)

    fun mouseReleased(x: Double, y: Double)
    fun mousePressed(x: Double, y: Double)
    fun click(x: Double, y: Double)
    fun doubleClick(x: Double, y: Double)
    fun tripleClick(x: Double, y: Double)

    /**
     * The result is nullable, so callers must handle null before passing the coordinates on to the
     * mouse methods.
     */
    fun screenToLocal(screenX: Double, screenY: Double): Point2D?

    fun setOnItemMouseExited(value: EventHandler<in MouseEvent>?)

    fun clearHoveredSpan()
    fun select()
    fun unselect()

    /**
     * Only the vertical screen coordinate is passed, so an implementation can decide only from
     * where the request falls vertically.
     */
    fun contextMenuRequestInArea(screenY: Double): Boolean

    fun playSearchAnimation()
    fun stopBackgroundAnimation()

    fun onDestroy()

    fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType

    fun updateSelectionCheckOpacity(value: Double)
    fun updateSelectionCheckPosition(value: Double)

    /**
     * The cell stores a function rather than a Boolean, so it reads the current selection mode
     * each time it calls it, not a copy taken at registration.
     */
    fun setOnGetSelectionMode(value: () -> Boolean)
}
