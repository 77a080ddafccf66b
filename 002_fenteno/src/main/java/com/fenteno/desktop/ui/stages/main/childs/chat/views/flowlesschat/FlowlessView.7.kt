package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.data.enums.MessageState
import com.fenteno.desktop.ui.custom.chat.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.contextmenu.chat.ChatContextMenuBuilder
import com.fenteno.desktop.ui.custom.contextmenu.chat.ChatContextMenuEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.clampMin
import com.fenteno.desktop.utils.copyToBuffer
import javafx.collections.ObservableList
import javafx.geometry.Point2D
import org.fxmisc.flowlessconnect.VirtualFlow
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Work launched from this scope starts on Dispatchers.Default, so cell selection changes below
 * switch to Dispatchers.Main.
 */
class FlowlessView : CoroutineScope by CoroutineScope(Dispatchers.Default) {

    private lateinit var messages: ObservableList<BaseMessageModel>
    /**
     * A value of -1 means no selection. When start equals end, exactly one message is selected and
     * can be taken by index.
     */
    private var indexSelectionStart: Int = -1
    private var indexSelectionEnd: Int = -1
    private var messageSelectionMode: Boolean = false
    /**
     * The first value is the quotable text and the second is the message state.
     */
    private var messageForQuote: Pair<String, MessageState>? = null
    private var activeItemSelect: IBaseCellItem? = null
    private var shadowActiveItemSelectId: String? = null
    private var onMousePressLocalCoordinate: Point2D? = null

    private var editEvent: ((BaseMessageModel) -> Unit)? = null
    private var quoteMessageEvent: ((String?, MessageState?, BaseMessageModel?, String?) -> Unit)? = null
    private var selectMessagesExceedEvent: (() -> Unit)? = null
    private var forwardMessageEvent: ((List<BaseMessageModel>) -> Unit)? = null
    private var pinMessageEvent: ((BaseMessageModel) -> Unit)? = null
    private var unpinMessageEvent: ((BaseMessageModel) -> Unit)? = null
    private var goToMessageEvent: ((BaseMessageModel) -> Unit)? = null
    private var deleteMessageEvent: (() -> Unit)? = null
    private var browseFileInDirectoryEvent: ((BaseMessageModel) -> Unit)? = null
    private var fileDownloadEvent: ((BaseMessageModel) -> Unit)? = null
    private var fileSaveAsEvent: ((BaseMessageModel) -> Unit)? = null
    private var deleteFileEvent: ((BaseMessageModel) -> Unit)? = null
    private var editFileEvent: ((BaseMessageModel) -> Unit)? = null
    private var commentEvent: ((BaseMessageModel) -> Unit)? = null
    private var ticketEvent: ((String?, String) -> Unit)? = null
    private var hintsEvent: ((BaseMessageModel) -> Unit)? = null
    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? = null

    lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>

    private lateinit var contextMenu: ChatContextMenuBuilder

    /**
     * Handles a context menu choice. Most branches act on the message whose id is
     * shadowActiveItemSelectId, looked up in messages.
     */
    private fun onContextMenuEvent(event: ChatContextMenuEvent, needReplaceSpecSymbols: Boolean) {
        when (event) {
            ChatContextMenuEvent.COPY -> {
                // When needReplaceSpecSymbols is set, every "##" in the selected text becomes a
                // double quote.
                var textCopy = if (needReplaceSpecSymbols) copy().replace("##", "\"") else copy()
                // With no text selected, the whole text of the message under the menu is copied
                // instead.
                if (textCopy.isNotEmpty()) {
                    copyToBuffer(textCopy)
                } else {
                    val msg = messages.find {
                        it.id == shadowActiveItemSelectId
                    }
                    if (msg != null) {
                        copyToBuffer(copyTextFromModel(msg, false))
                    }
                }
            }

            ChatContextMenuEvent.COPY_SELECTION -> {
                val list = getSelectedMessagesEvent?.invoke()
                if (list != null) {
                    var stringPaste = ""
                    // Messages are copied in date order whatever order they were selected in.
                    // Every line, including the last, ends with a newline.
                    list.sortedBy { it.date }.forEach {
                        stringPaste += "${copyTextFromModel(it)}\n"
                    }
                    copyToBuffer(stringPaste)
                }
            }

            ChatContextMenuEvent.COPY_LINK -> {
                val msgModel = messages.find { it.id == shadowActiveItemSelectId }
                if (msgModel != null) {
                    val indexOf = messages.indexOf(msgModel)
                    val cell = flowlessView.getCell(indexOf).node as? IBaseCellItem
                    val localCord = onMousePressLocalCoordinate
                    if (localCord != null) {
                        // The link is found by hit-testing the mouse-press point against each
                        // part's bounds, then asking that part for the span under the point.
                        val link =
                            cell?.parts?.find { it.partRectBounds.contains(localCord.x, localCord.y) }
                                ?.getSpanTypeFromCursor(localCord.x, localCord.y) as LinkChatItem?
                        if (link != null) {
                            copyToBuffer(link.link)
                        } else {
                            // Every path that finds no link passes an empty string to
                            // copyToBuffer.
                            copyToBuffer("")
                        }
                    } else {
                        copyToBuffer("")
                    }
                } else {
                    copyToBuffer("")
                }
            }

            ChatContextMenuEvent.EDIT -> {
                // The message must be present in messages, otherwise !! throws a
                // NullPointerException; the same applies to the other !! lookups below.
                editEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.QUOTE -> {
                var textFromSelect = copy(true)
                val msgForQuote = messages.find { it.id == shadowActiveItemSelectId }
                var summarySelectBuf: String? = null

                if (msgForQuote != null && msgForQuote.linkInfo?.action != MessageLinkAction.FORWARD) {
                    val startOrig = msgForQuote.origSelectIndexStart
                    val endOrig = msgForQuote.origSelectIndexEnd
                    // Negative offsets mean no selection, and equal offsets mean an empty one.
                    if (startOrig >= 0 && endOrig >= 0 && startOrig != endOrig) {
                        // Selection offsets are shifted past an embedded quote block, if any
                        val start =
                            msgForQuote.text.split("====================")
                        var sub = 0
                        if (start.size == 3) {
                            sub += start[1].length.plus(40).plus(1)
                        }
                        // The result is two offsets joined by ';', each shifted by sub. It is
                        // built only for non-forwarded messages with a non-empty original
                        // selection.
                        summarySelectBuf =
                            "${clampMin(startOrig, endOrig) + sub};${clampMax(startOrig, endOrig) + sub}"
                    }
                }

                // Selected text is dropped unless offsets were produced, so forwarded messages and
                // messages without an original selection always take the whole-message paths
                // below.
                textFromSelect = if (summarySelectBuf == null) {
                    ""
                } else {
                    textFromSelect
                }

                if (textFromSelect.isNotEmpty()) {
                    quoteMessageEvent?.invoke(
                        textFromSelect,
                        messageForQuote?.second,
                        if (indexSelectionStart != -1 && indexSelectionStart == indexSelectionEnd) messages[indexSelectionStart] else null,
                        summarySelectBuf
                    )
                } else {
                    // For a forward, the linked model is quoted, carrying the id of the forwarding
                    // message shown in this list rather than its own.
                    if (msgForQuote?.linkInfo?.action == MessageLinkAction.FORWARD) {
                        quoteMessageEvent?.invoke(
                            null, messageForQuote?.second,
                            msgForQuote.linkedMessageModel?.copy()?.also {
                                it.id = msgForQuote.id
                            }, null
                        )
                    } else {
                        quoteMessageEvent?.invoke(
                            if (messageForQuote?.second == MessageState.DELETED) null else messageForQuote?.first,
                            messageForQuote?.second,
                            msgForQuote,
                            null
                        )
                    }
                }
            }

            ChatContextMenuEvent.FORWARD -> {
                // Selection mode is left before the single message under the menu is forwarded.
                if (messageSelectionMode) {
                    exitSelectionMode(false)
                }
                val msg = messages.find { it.id == shadowActiveItemSelectId }
                if (msg != null) {
                    forwardMessageEvent?.invoke(listOf(msg))
                }
            }

            ChatContextMenuEvent.FORWARD_SELECTION -> {
                val selectedMessages = getSelectedMessagesEvent?.invoke()
                if (selectedMessages != null) {
                    // More than 50 selected messages raises the exceed event instead of
                    // forwarding; exactly 50 is still allowed.
                    if (selectedMessages.size > 50) {
                        selectMessagesExceedEvent?.invoke()
                    } else {
                        exitSelectionMode(true)
                    }
                }
            }

            ChatContextMenuEvent.PIN_MESSAGE -> {
                val msg = messages.find { it.id == shadowActiveItemSelectId }
                if (msg != null) {
                    pinMessageEvent?.invoke(msg)
                }
            }

            ChatContextMenuEvent.UNPIN_MESSAGE -> {
                val msg = messages.find { it.id == shadowActiveItemSelectId }
                if (msg != null) {
                    unpinMessageEvent?.invoke(msg)
                }
            }

            ChatContextMenuEvent.GO_TO_MESSAGE -> {
                val msg = messages.find { it.id == shadowActiveItemSelectId }
                if (msg != null) {
                    goToMessageEvent?.invoke(msg)
                }
            }

            ChatContextMenuEvent.SELECT_MESSAGE -> {
                if (messageSelectionMode) {
                    val cell = getVisibleCellByMessageId(shadowActiveItemSelectId)
                    if (cell != null) {
                        launch {
                            withContext(Dispatchers.Main) {
                                selectCellOnMain(this@FlowlessView, cell)
                            }
                        }
                    }
                } else {
                    val msg = messages.find { it.id == shadowActiveItemSelectId }
                    enterSelectionMode(msg)
                }
            }

            ChatContextMenuEvent.DESELECT_MESSAGE -> {
                val cell = getVisibleCellByMessageId(shadowActiveItemSelectId)
                if (cell != null) {
                    launch {
                        withContext(Dispatchers.Main) {
                            deselectCellOnMain(this@FlowlessView, cell)
                        }
                    }
                }
            }

            ChatContextMenuEvent.DELETE -> {
                deleteMessageEvent?.invoke()
            }

            //Manage
            ChatContextMenuEvent.BROWSE_IN_DIRECTORY -> {
                browseFileInDirectoryEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.SAVE -> {
                fileDownloadEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.SAVE_AS -> {
                // The menu is hidden before the save-as callback runs.
                contextMenu.hide()
                fileSaveAsEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.DELETE_FILE -> {
                val msgModel = messages.find { it.id == shadowActiveItemSelectId }

                if (msgModel != null) {
                    // A message with a linked model is deleted as a whole rather than having only
                    // its file deleted.
                    if (msgModel.linkedMessageModel != null) {
                        deleteMessageEvent?.invoke()
                    } else {
                        deleteFileEvent?.invoke(msgModel)
                    }
                }
            }

            ChatContextMenuEvent.EDIT_FILE -> {
                editFileEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.COMMENTS -> {
                // Unlike the other branches, this one uses the active cell's model, and throws if
                // there is none.
                commentEvent?.invoke(activeItemSelect?.messageModel!!)
            }

            ChatContextMenuEvent.CREATE_TICKET -> {
                val copyText = messages.find { it.id == shadowActiveItemSelectId }?.let { model ->
                    copy(true).ifEmpty { null } ?: model.text ?: ""
                } ?: ""
                ticketEvent?.invoke(null, copyText)
            }

            ChatContextMenuEvent.HINTS -> {
                hintsEvent?.invoke(activeItemSelect?.messageModel!!)
            }

            else -> {}
        }
    }


}
