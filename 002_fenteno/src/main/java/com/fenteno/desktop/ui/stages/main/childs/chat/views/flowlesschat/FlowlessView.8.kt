package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.stopFX
import com.fenteno.desktop.ui.custom.contextmenu.chat.ChatContextMenuBuilder
import com.fenteno.desktop.ui.custom.contextmenu.chat.ChatContextMenuEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.FileProgressArc
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.CallMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.RaMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.TicketMessageModel
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.clampMin
import javafx.animation.Animation
import javafx.animation.Timeline
import javafx.collections.ObservableList
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import org.fxmisc.flowlessconnect.VirtualFlow

@Suppress("MagicNumber")
class FlowlessView : CoroutineScope {

    lateinit var messages: ObservableList<BaseMessageModel>

    var indexSelectionStart: Int = 0

    private var tempSelectionStart: Int = 0
    var indexSelectionEnd: Int = 0

    // управляет тем, можно проверять индексы для генерации текста
    var startSelect: Boolean = false
        set(value) {
            // When a selection ends, its end index is kept as the start for the next selection, so
            // a later drag continues from where the previous one stopped.
            if (!value) {
                tempSelectionStart = indexSelectionEnd
            }
            field = value
        }

    /** Действия после выбора в контекстном меню перевода к другому специалисту */
    var rerouteToSpecEvent: ((String, String, String, String) -> Unit)? = null

    /** Действия после выбора в контекстном меню перевода в другую линию */
    var rerouteToLineEvent: ((String, String, String, String) -> Unit)? = null

    /** Действия после выбора в контекстном меню перевода в другую компанию */
    var rerouteToCompanyEvent: ((String, String, String, String) -> Unit)? = null

    private var scrollToCenterAnimation: Timeline? = null

    private var newestMessageInChatId: String? = null
    lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
    private val scrollPane: VirtualizedScrollPane<VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>>
    lateinit var contextMenu: ChatContextMenuBuilder

    private var stopScroll: Boolean = false

    /**
     * Процедура обработки событий контекстного меню
     */
    private fun onTreatmentContextMenuEvent(
        id: String,
        text: String,
        currentSupportLineId: String,
        currentClientId: String,
        event: ChatContextMenuEvent
    ) {
        when (event) {
            ChatContextMenuEvent.REROUTE_TO_SPEC -> {
                rerouteToSpecEvent?.invoke(id, text, currentSupportLineId, currentClientId)
            }

            ChatContextMenuEvent.REROUTE_TO_LINE -> {
                rerouteToLineEvent?.invoke(id, text, currentSupportLineId, currentClientId)
            }

            ChatContextMenuEvent.REROUTE_TO_COMPANY -> {
                rerouteToCompanyEvent?.invoke(id, text, currentSupportLineId, currentClientId)
            }

            else -> {

            }
        }
    }

    /**
     * Установка границ выделения
     */
    private fun selectionsRow(up: Boolean) {
        if (startSelect) {
            // A stored start of 0 counts as "not set", so a remembered start at index 0 falls back
            // to indexSelectionStart.
            val startSelection = if (tempSelectionStart != 0) tempSelectionStart else indexSelectionStart

            val startClampSelection = startSelection.clampMin(indexSelectionEnd)
            val endClampSelection = startSelection.clampMax(indexSelectionEnd)
            val edgeIndex: Int

            // The edge message gets a partial range here. The loop below skips it so that range is
            // not overwritten with a full one.
            if (up) {
                edgeIndex = startClampSelection
                val msg = messages[startClampSelection]
                msg.selectIndexEnd = msg.selectIndexStart.clampMax(msg.selectIndexEnd)
                msg.selectIndexStart = 0
            } else {
                edgeIndex = endClampSelection
                // Only cells whose node is a BaseCellItem take part. Other cells leave their
                // message's selection unchanged.
                val cellChat = flowlessView.getCell(endClampSelection).node as? BaseCellItem

                if (cellChat != null) {
                    val msg = messages[endClampSelection]
                    msg.selectIndexEnd = cellChat.endCharIndex
                    msg.selectIndexStart = msg.selectIndexStart.clampMin(msg.selectIndexEnd)
                }
            }
            // Промежуточные сообщения выделяются целиком
            for (iterator in endClampSelection downTo startClampSelection) {
                if (iterator == edgeIndex) continue

                val currentCellChat = flowlessView.getCell(iterator).node as? BaseCellItem

                if (currentCellChat != null) {
                    val cellItem = messages[iterator]
                    cellItem.selectIndexStart = 0
                    val lengthText = cellItem.text.length

                    if (cellItem is FileMessageModel) {
                        // Example: title 5, subTitle 3, comment 0 gives 9. The result is then
                        // clamped against the cell's endCharIndex.
                        cellItem.selectIndexEnd =
                            (cellItem.title.length + cellItem.subTitle.length +
                                cellItem.comment.length + 1).clampMax(currentCellChat.endCharIndex)
                    } else if (cellItem is CallMessageModel) {
                        cellItem.selectIndexEnd =
                            (cellItem.title.length + cellItem.subTitle.length + 1).clampMax(currentCellChat.endCharIndex)
                    } else if (cellItem is RaMessageModel) {
                        cellItem.selectIndexEnd =
                            (cellItem.title.length + cellItem.subTitle.length + 1).clampMax(currentCellChat.endCharIndex)
                    } else if (cellItem is TicketMessageModel) {
                        cellItem.selectIndexEnd =
                            (cellItem.title.length + cellItem.subTitle.length + 1).clampMax(currentCellChat.endCharIndex)
                    } else {
                        cellItem.selectIndexEnd = lengthText.clampMax(currentCellChat.endCharIndex)
                    }
                }
            }
            // The current end becomes the start for the next call, so repeated calls extend the
            // selection step by step.
            tempSelectionStart = indexSelectionEnd
        }
    }

    fun requestFocus() = flowlessView.requestFocus()

    /**
     * Скролл к указанному сообщению
     */
    fun scrollTo(model: BaseMessageModel) {
        val index = messages.indexOf(model)
        // indexOf returns -1 when the model is not in the list, and then nothing scrolls.
        if (index > -1) {
            flowlessView.show(index)
        }
    }

    fun scrollTo(index: Int) {
        if (index > -1) {
            flowlessView.show(index)
        }
    }

    /**
     * Скролл вниз чата к указанному сообщению; если индекс равен 0 или сообщение не выше
     * последней видимой позиции - скроллит в нижнюю позицию
     */
    fun scrollToBottom(baseMessageIndex: Int) {
        // Index 0 and anything at or above the last visible index go straight to the bottom
        // position.
        if (baseMessageIndex != 0 && baseMessageIndex < flowlessView.lastVisibleIndex) {
            flowlessView.showAsLast(baseMessageIndex)
            // A layout pass is needed before reading lastVisibleIndex, and again after each scroll
            // step, or the loop would test stale indices.
            flowlessView.layout()
            // Scrolls up 10 px per step until the message is the last visible cell. It also stops
            // once the bar position reaches 0.0, so it cannot loop past the end.
            while (flowlessView.lastVisibleIndex > baseMessageIndex && scrollPane.vBarPositionProperty.value != 0.0) {
                scrollPane.scrollYBy(-10.0)
                flowlessView.layout()
            }
        } else {
            scrollToBottomPosition()
        }
    }

    /**
     * Перейти чату в первую позицию (вниз)
     */
    fun scrollToBottomPosition() {
        // Index 0 sits at the bottom of the chat, so showing it first means the newest end.
        flowlessView.showAsFirst(0)
        flowlessView.layout()
    }

    /**
     * Перейти чату в самое начало (вверх)
     */
    fun scrollToTopChat() {
        if (messages.size > 0) {
            // The highest index sits at the top, which is why the top is reached with showAsLast.
            flowlessView.showAsLast(messages.size - 1)
            flowlessView.layout()
        }
    }

    /**
     * Прокрутка ленты на заданное количество пикселей
     */
    fun scrollPixel(deltaY: Double) {
        scrollPane.scrollYBy(deltaY)
    }

    /**
     * Находится ли лист на самом низу
     */
    fun isPositionInBottom() = scrollPane.vbar.value == scrollPane.vbar.max

    /**
     * Находится ли лист на самом верху
     */
    fun isPositionInTop() = scrollPane.vbar.value == 0.0

    /** Возвращает позицию листа сообщений */
    fun getListViewPosition(): Double = scrollPane.vBarPositionProperty.value

    /**
     * Возвращает id верхней видимой позиции
     */
    fun getFirstVisibleMessageId(): String {
        if (messages.isEmpty()) return ""

        // The topmost visible cell is the one at lastVisibleIndex. The range check covers -1 and
        // stale indices. The catch covers a node that is not an IBaseCellItem. Every failure path
        // returns an empty string.
        if (flowlessView.lastVisibleIndex in 0..<messages.size) { return try { // Защита от ошибки Index out of bounds
            (flowlessView.getCell(flowlessView.lastVisibleIndex).node as IBaseCellItem).messageModel.id
        } catch (exception: Exception) {
            LogUtils.warning("ChatFeed", "Can't get first visible message ID: ${exception.message}")
            ""
        } } else return ""
    }

    fun getFirstVisibleMinY(): Double {
        if (messages.isEmpty()) return 0.0

        if (flowlessView.lastVisibleIndex in 0..<messages.size) {
            return try { // Защита от ошибки Index out of bounds

                flowlessView.let {
                    // The cell origin is mapped into the flow's coordinates. The y value is
                    // negative when the cell starts above the flow's top edge.
                    val cellCoordinates = it.getCell(it.lastVisibleIndex).node.localToScene(0.0, 0.0)
                    it.sceneToLocal(cellCoordinates.x, cellCoordinates.y).y
                }
            } catch (exception: Exception) {
                LogUtils.warning("ChatFeed", "Can't get first cell visible minY: ${exception.message}")
                0.0
            }
        } else {
            return 0.0
        }
    }

    fun showFoundResult(messageId: String, needLoadToTop: Boolean, needLoadToBottom: Boolean) {
       // An unknown id does nothing.
       messages.firstOrNull { it.id == messageId }?.let {
           stopScroll = false
           // A running centering animation is stopped first, so it cannot move the view after the
           // jump below.
           if (scrollToCenterAnimation?.status == Animation.Status.RUNNING) {
               scrollToCenterAnimation?.stopFX()
               scrollToCenterAnimation = null
           }
           val indexMessage = messages.indexOf(it)

           // The message lies at or below the first visible cell, or newer messages still have to
           // load, so it is pinned as the first cell.
           if (needLoadToBottom || indexMessage <= flowlessView.firstVisibleIndex) {
               flowlessView.showAsFirst(indexMessage)
               flowlessView.layout()
           } else {
               // The message already lies inside the visible range and nothing has to load above
               // it, so the view stays where it is.
               if (!needLoadToTop && indexMessage < flowlessView.lastVisibleIndex) {

               } else {
                    flowlessView.showAsLast(indexMessage)
                    flowlessView.layout()
               }

           }
           // Earlier search marks are cleared before the found message is marked, so only one
           // stays lit.
           clearAllBackgroundSelection()
           playSearchAnimation(indexMessage)
       }
    }

    private fun playSearchAnimation(index: Int, needBackgroundAnimation: Boolean = true) {
        val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
        if (cellItem == null) return
        // The model keeps the value so the mark can be restored from it. It is set only when the
        // cell is available.
        messages[index].backgroundAnimationPercentage = 1.0

        if (needBackgroundAnimation) cellItem.playSearchAnimation()
    }

    private fun clearAllBackgroundSelection() {
        messages.forEachIndexed { index, messageModel ->
            messageModel.backgroundAnimationPercentage = 0.0

            if (index in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
                val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
                cellItem?.let { it.stopBackgroundAnimation() }
            }
        }
    }

    fun highlightSearchWords() {
        messages.forEachIndexed { index, messageModel ->
            if (index in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
                val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
                cellItem?.let { it.calculateHighlightRange() }
            }
        }
    }

    fun clearAllHighlightsSearchWords() {
        messages.forEachIndexed { index, messageModel ->
            messageModel.wordFormsForHighlight = emptySet()
            messageModel.textForHighlight = ""

            if (index in flowlessView.firstVisibleIndex..flowlessView.lastVisibleIndex) {
                val cellItem = flowlessView.getCell(index).node as? IBaseCellItem
                cellItem?.let { it.calculateHighlightRange() }
            }
        }
    }

    /**
     * Заменяет id самого нового сообщения в чате
     */
    fun setNewMessageInChatId(messageId: String) {
        newestMessageInChatId = messageId
    }

    fun refreshChatView() {
        flowlessView.layout()
    }

    /**
     * Закрыть контекстное меню
     */
    fun closeContextMenu() {
        contextMenu.hide()
    }

    /**
     * Обновляет состояние прогресса [FileProgressArc] загрузки в ячейке сообщения с указанным id
     * или со связанным сообщением с этим id
     */
    fun updateFilePercentage(id: String, progress: Int) {
        messages.forEachIndexed { index, messageModel ->
            if (messageModel.id != id && messageModel.linkedMessageModel?.id != id) return@forEachIndexed

            val cell = flowlessView.getCell(index)
            val cellItem = cell?.node as? BaseCellItem

            if (cellItem != null) cellItem.fileProgressArc?.progress = progress
        }
    }

    /**
     * Задает позицию скрола списка [0..1.0]
     */
    fun setListViewPosition(newPosition: Double) {
        // Example: a position of 0.5 with a max of 2000 gives a bar value of 1000.
        scrollPane.vbar.value = newPosition * scrollPane.vbar.max
    }
}
