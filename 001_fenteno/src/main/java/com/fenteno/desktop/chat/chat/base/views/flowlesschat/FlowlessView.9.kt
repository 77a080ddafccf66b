package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.BaseCellItem
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuEvent
import com.fenteno.desktop.chat.chat.base.data.OpenChatData
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.CallMessageModel
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.chat.core.messages.models.RaMessageModel
import com.fenteno.desktop.chat.core.messages.models.TicketMessageModel
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.logger.ILogService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javafx.collections.ObservableList
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.fxmisc.flowlessconnect.VirtualFlow

class FlowlessView @AssistedInject constructor(
    @Assisted private val coroutineScope: CoroutineScope,
    private val logService: ILogService
) : CoroutineScope by coroutineScope {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var messages: ObservableList<BaseMessageModel>
    private var indexSelectionStart = 0
    private var tempSelectionStart = 0
    private var indexSelectionEnd = 0
    private var startSelect = false

    private var rerouteToSpecEvent: ((messageId: String,
                                      infoMessage: String,
                                      currentSupportLineId: String,
                                      currentClientId: String) -> Unit)? = null
    private var rerouteToLineEvent: ((messageId: String,
                                      infoMessage: String,
                                      currentSupportLineId: String,
                                      currentClientId: String) -> Unit)? = null
    private var rerouteToCompanyEvent: ((messageId: String,
                                      infoMessage: String,
                                      currentSupportLineId: String,
                                      currentClientId: String) -> Unit)? = null

    internal lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>
    private lateinit var scrollPane: VirtualizedScrollPane<VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>>

    // Метод обработки контекстного меню чата
    // messageId - id сообщения
    // infoMessage - текст сообщения, в обработчиках используется как информационное сообщение
    // currentSupportLineId - id линии поддержки
    // currentClientId - id текущего клиента
    private fun onTreatmentContextMenuEvent(
        messageId:String,
        infoMessage:String,
        currentSupportLineId:String,
        currentClientId:String,
        event:ChatContextMenuEvent
    ) {
        // A null callback or any other event type does nothing.
        when (event) {
            ChatContextMenuEvent.REROUTE_TO_SPEC -> {
                rerouteToSpecEvent?.invoke(messageId,infoMessage,currentSupportLineId,currentClientId)
            }
            ChatContextMenuEvent.REROUTE_TO_LINE -> {
                rerouteToLineEvent?.invoke(messageId,infoMessage,currentSupportLineId,currentClientId)
            }
            ChatContextMenuEvent.REROUTE_TO_COMPANY -> {
                rerouteToCompanyEvent?.invoke(messageId,infoMessage,currentSupportLineId,currentClientId)
            }

            else -> {}
        }
    }

    private fun selectionsRow(up:Boolean) {
        if (startSelect) {
            // Zero in tempSelectionStart means no earlier pass, so the original anchor is used.
            val startIndex = if (tempSelectionStart != 0) tempSelectionStart else indexSelectionStart
            val divIndex = clampMin(startIndex, indexSelectionEnd)
            val nextIndex = clampMax(startIndex, indexSelectionEnd)
            // Крайняя строка выделения обрабатывается отдельно, остальные строки диапазона выделяются целиком
            val edgeIndex: Int
          // Moving up, the edge row is selected from character 0. Moving down, it is selected up
          // to its cell's end index, and it stays untouched if that cell is not a BaseCellItem.
          if(up) {
              edgeIndex = divIndex
              val edgeModel = messages[edgeIndex]
              edgeModel.selectIndexEnd = clampMax(edgeModel.selectIndexStart, edgeModel.selectIndexEnd)
              edgeModel.selectIndexStart = 0
          } else {
              edgeIndex = nextIndex
              val itemSelectionEnd = flowlessView.getCell(edgeIndex).node as? BaseCellItem
              if (itemSelectionEnd != null) {
                  val edgeModel = messages[edgeIndex]
                  edgeModel.selectIndexEnd = itemSelectionEnd.endCharIndex
                  edgeModel.selectIndexStart = clampMin(edgeModel.selectIndexStart, edgeModel.selectIndexEnd)
              }
            }
            // Walks from nextIndex down to divIndex. The edge row was handled above, and rows
            // whose node is not a BaseCellItem are skipped.
            for (index in nextIndex downTo divIndex) {
                if (index == edgeIndex) continue

                val itemSelection = flowlessView.getCell(index).node as? BaseCellItem ?: continue
                val model = messages[index]

                model.selectIndexStart = 0
                val charIndex = model.text.length

                // Non-text models combine their field lengths with the cell's end index. For
                // example, a file with title "Photo" (5), subtitle "2 MB" (4) and an empty comment
                // gives 5 + 4 + 0 + 1 = 10.
                when (model) {
                    is FileMessageModel -> model.selectIndexEnd =
                        clampMax(
                            model.title.length + model.subTitle.length + model.comment.length + 1,
                            itemSelection.endCharIndex)
                    is CallMessageModel -> model.selectIndexEnd = clampMax(model.title.length + model.subTitle.length + 1, itemSelection.endCharIndex)
                    is RaMessageModel -> model.selectIndexEnd = clampMax(model.title.length + model.subTitle.length + 1, itemSelection.endCharIndex)
                    is TicketMessageModel -> model.selectIndexEnd = clampMax(model.title.length + model.subTitle.length + 1, itemSelection.endCharIndex)
                    else -> model.selectIndexEnd = clampMax(charIndex, itemSelection.endCharIndex)
                }
            }
            // The next call continues from this end, so repeated calls extend the selection row by
            // row.
            tempSelectionStart = indexSelectionEnd
        }
    }

    fun requestFocus() {
        flowlessView.requestFocus()
    }

    fun scrollTo(
        model: BaseMessageModel,
        isMessageToTop: Boolean,
        doAfterScroll: (suspend () -> Unit)? = null
    ) {
        // A model that is not in the list is ignored without scrolling.
        val index = messages.indexOf(model).takeIf { it > -1 } ?: return

        // Runs in the injected scope on the Main dispatcher, so cancelling that scope drops
        // pending scrolls.
        launch(Dispatchers.Main) {
            scrollToMessage(isMessageToTop, flowlessView, index, doAfterScroll)
        }
    }

    fun scrollTo(index: Int) {
        if (index > -1) {
            flowlessView.show(index)
        }
    }

    fun scrollToBottom(baseMessageIndex: Int) {
        // Index 0, or an index at or past the last visible one, jumps straight to the bottom
        // position instead of stepping.
        if (baseMessageIndex == 0 || baseMessageIndex >= flowlessView.lastVisibleIndex) {
            scrollToBottomPosition()
        } else {
            flowlessView.showAsLast(baseMessageIndex)
            flowlessView.layout()

            // Steps up by 10 px until the target is at or below the last visible index or the bar
            // reaches 0.0. layout() after each step refreshes lastVisibleIndex, so the condition
            // sees the new position.
            while (flowlessView.lastVisibleIndex > baseMessageIndex
                && scrollPane.vBarPositionProperty.value != 0.0
            ) {
                scrollPane.scrollYBy(-10.0)
                flowlessView.layout()
            }
        }
    }

    fun scrollToBottomPosition() {
        flowlessView.showAsFirst(0)
        flowlessView.layout()
    }

    fun scrollToTopChat() {
        if (messages.size > 0) {
            flowlessView.showAsLast(messages.size - 1)
            flowlessView.layout()
        }
    }

    fun scrollPixel(deltaY: Double) {
        scrollPane.scrollYBy(deltaY)
    }

    fun isPositionInBottom(): Boolean {
        // Exact double comparison with the bar maximum.
        return scrollPane.vbar.value == scrollPane.vbar.max
    }

    fun isPositionInTop(): Boolean {
        return scrollPane.vbar.value == 0.0
    }

    fun getListViewPosition(): Double {
        return scrollPane.vBarPositionProperty.value
    }


    /**
     * The visible ends are swapped here: the cell at lastVisibleIndex is treated as the first
     * visible message. getLastVisibleMessageIndex likewise reads firstVisibleIndex.
     */
    fun getFirstVisibleMessageId(): String {
        if (messages.isEmpty()) return ""

        return if (flowlessView.lastVisibleIndex in 0 until messages.size) {
            try {
                (flowlessView.getCell(flowlessView.lastVisibleIndex).node as IBaseCellItem).messageModel.id
            } catch (e: Exception) {
                logService.warning("ChatFeed", "Can't get first visible message ID: ${e.message}")
                ""
            }
        } else ""
    }

    fun getLastVisibleMessageIndex(): Int = if (messages.isEmpty()) {
        -1
    } else {
        flowlessView.firstVisibleIndex
    }

    /**
     * Returns the top of that cell in the flow's local coordinates. An empty list, an out-of-range
     * index or a failure all give 0.0, the same value as a cell at the top edge.
     */
    fun getFirstVisibleMinY(): Double {
        if (messages.isEmpty()) return 0.0

        return if (flowlessView.lastVisibleIndex in 0 until messages.size) {
            try {
                (flowlessView.getCell(flowlessView.lastVisibleIndex)
                        as FlowlessCell<BaseMessageModel, javafx.scene.layout.Region>)
                    .node
                    .localToScene(0.0, 0.0)
                    .let { flowlessView.sceneToLocal(it.x, it.y) }
                    .y
            } catch (e: Exception) {
                logService.warning("ChatFeed", "Can't get first cell visible minY: ${e.message}")
                0.0
            }
        } else 0.0
    }

    @Suppress("UNCHECKED_CAST")
    fun getOpenChatFirstMessageData(): OpenChatData? {
        val visibleCells = flowlessView.visibleCells() as List<FlowlessCell<BaseMessageModel, Region>>

        if (visibleCells.isNotEmpty()) {
            val flowlessViewSceneCoords = flowlessView.localToScene(flowlessView.boundsInLocal)

            val visibleCellsCoordsList = visibleCells
                .map {
                    it.item.id to it.node.localToScene(it.node.boundsInLocal)
                }

            // Takes the last cell lying fully inside the viewport. If there is none, it takes the
            // last cell whose top is inside and flags it as high when it is taller than the
            // viewport. Otherwise it takes the first visible cell, flagged high.
            val (messageIdAndBounds, isMessageHigh) =
                visibleCellsCoordsList
                    .lastOrNull {
                        it.second.minY >= flowlessViewSceneCoords.minY &&
                                (it.second.maxY <= flowlessViewSceneCoords.maxY)
                    }
                    ?.let { it to false}
                    ?:
                    visibleCellsCoordsList
                        .lastOrNull { it.second.minY >= flowlessViewSceneCoords.minY }
                        ?.let { it to (it.second.height > flowlessViewSceneCoords.height) }
                    ?: (visibleCellsCoordsList.first() to true)


            val firstFullVisibleCellIndex =
                messages.indexOfFirst { it.id == messageIdAndBounds.first }

            return OpenChatData(
                baseMessageId = messages[firstFullVisibleCellIndex].id,
                scrollDistanceToFirstFullVisible = messageIdAndBounds.second.minY - flowlessViewSceneCoords.minY,
                firstFullVisibleCellIndex = firstFullVisibleCellIndex,
                canLoadPrevious = firstFullVisibleCellIndex > 25,
                isMessageHigh = isMessageHigh
            )
        }
        // No visible cells means there is no position to restore.
        return null
    }

}
