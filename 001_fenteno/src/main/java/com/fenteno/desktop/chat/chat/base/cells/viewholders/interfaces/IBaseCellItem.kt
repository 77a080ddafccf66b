package com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces

import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.style.Colors
import javafx.event.EventHandler
import javafx.geometry.Point2D
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Region
import javafx.scene.paint.Color

/**
 * Contract for one message cell in the chat list; the list drives it through bind, the mouse
 * callbacks and select/deselect.
 */
interface IBaseCellItem {
    var messageModel: BaseMessageModel
    val parts: ArrayList<IChatPart>
    val highlightRanges: List<Pair<Int, Int>>
    val nodeContent: Region

    /**
     * Перерисовать элемент.
     *
     * [color] — цвет перерисовки.
     */
    fun repaint(color: Color = Colors.BLUE_PALE_HOVER_TRANSPARENT)

    /**
     * Привязать сообщение [model] к элементу с индексом [index].
     */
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

    fun mouseDragged(x: Double, y: Double, indexStart: Int)
    fun mouseReleased(x: Double, y: Double)
    fun mousePressed(x: Double, y: Double)
    fun click(x: Double, y: Double)
    fun doubleClick(x: Double, y: Double)
    fun tripleClick(x: Double, y: Double)

    /** Преобразовать координаты экрана в локальные координаты элемента. */
    fun screenToLocal(screenX: Double, screenY: Double): Point2D?

    /** Установить обработчик выхода курсора за пределы элемента. */
    fun setOnItemMouseExited(value: EventHandler<in MouseEvent>?)

    fun clearHoveredSpan()
    fun select()
    fun deselect()

    /**
     * Находится ли [screenY] в области, где доступно контекстное меню.
     */
    fun contextMenuRequestInArea(screenY: Double): Boolean

    fun playSearchAnimation()
    fun stopBackgroundAnimation()
    fun onDestroy()

    /**
     * Определить тип span под курсором по координатам [x], [y].
     */
    fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType

    /**
     * The body is empty by default, so cells without highlighting need not override it and callers
     * may invoke it on any cell.
     */
    fun calculateHighlightRange() {}
    fun updateSelectionCheckOpacity(value: Double)
    fun updateSelectionCheckPosition(value: Double)
    fun setOnGetSelectionMode(value: () -> Boolean)
    fun setRegisterFunctionCall(value: (String) -> Unit)
}
