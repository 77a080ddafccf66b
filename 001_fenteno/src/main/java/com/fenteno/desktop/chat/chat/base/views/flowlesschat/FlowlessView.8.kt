package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.app.enums.MessageState
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.chat.chat.base.cells.viewholders.interfaces.IBaseCellItem
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuBuilder
import com.fenteno.desktop.chat.chat.base.contextmenu.ChatContextMenuEvent
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import javafx.collections.ObservableList
import javafx.geometry.Point2D
import javafx.scene.layout.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.fxmisc.flowlessconnect.VirtualFlow

class FlowlessView : CoroutineScope by CoroutineScope(Dispatchers.Default) {
    private lateinit var messages: ObservableList<BaseMessageModel>
    /**
     * -1 marks no selected index.
     */
    private var indexSelectionStart: Int = -1
    private var indexSelectionEnd: Int = -1
    private var messageSelectionMode: Boolean = false
    private var messageForQuote: Pair<String, MessageState>? = null

    private var activeItemSelect: IBaseCellItem? = null
    /**
     * Most menu actions look up their message by this id, not through activeItemSelect.
     */
    private var shadowActiveItemSelectId: String? = null

    // Локальная координата нажатия на сообщение
    private var onMousePressLocalCoordinate: Point2D? = null

    /** Событие при редактировании собщений */
    private var editEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при цитировании собщений */
    private var quoteMessageEvent: ((quotedMessageText: String?
                                     , quoteMessageState: MessageState?
                                     , replyModel: BaseMessageModel?
                                     , origSelectCoordinates: String?) -> Unit)? = null
    private var selectMessagesExceedEvent: (() -> Unit)? = null

    private var forwardMessageEvent: ((List<BaseMessageModel>) -> Unit)? = null

    /** Событие при закреплении собщений */
    private var pinMessageEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при откреплении собщений */
    private var unpinMessageEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при переходе на сообщения */
    private var goToMessageEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при удалении сообщения */
    private var deleteMessageEvent: (() -> Unit)? = null

    /** Событие при показе файлового сообщения в обозревателе файлов */
    private var browseFileInDirectoryEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при загрузке файла */
    private var fileDownloadEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при загрузке файла с сохранением в указанный каталог */
    private var fileSaveAsEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при удалении файла в области сообщений */
    private var deleteFileEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие при редактирование файла */
    private var editFileEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие работы с коментариями */
    private var commentEvent: ((BaseMessageModel) -> Unit)? = null

    /** Событие работы с тикетами */
    private var ticketEvent: ((messageId: String?, selectMessageText: String?) -> Unit)? = null

    /** Событие работы с хинтами */
    private var hintsEvent: ((BaseMessageModel) -> Unit)? = null

    private var getSelectedMessagesEvent: (() -> ArrayList<BaseMessageModel>)? = null

    internal lateinit var flowlessView: VirtualFlow<BaseMessageModel, FlowlessCell<BaseMessageModel, Region>>

    private lateinit var contextMenu: ChatContextMenuBuilder

    /**
     * Dispatches a context-menu action to the matching callback. An action whose callback is unset
     * does nothing.
     */
    private fun onContextMenuEvent(event: ChatContextMenuEvent, needReplaceSpecSymbols: Boolean) {
        when (event) {
            ChatContextMenuEvent.COPY -> {
                var copyTextFromModel = copy()
                // Заменяем "##" на двойные кавычки
                if (needReplaceSpecSymbols)
                    // The replacement runs before the emptiness check, so the check sees the final
                    // clipboard text.
                    copyTextFromModel = copyTextFromModel.replace("##", "\"")

                // Selected text wins. Only when nothing is selected is the whole active message
                // copied.
                if (copyTextFromModel.isNotEmpty()) {
                    copyToBuffer(copyTextFromModel)
                    return
                }

                // If no message has the active id, the clipboard is left unchanged.
                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let {
                    copyToBuffer(copyTextFromModel(it, false))
                }
            }

            ChatContextMenuEvent.COPY_SELECTION -> {
                getSelectedMessagesEvent?.invoke()?.let { messages ->
                    var text = ""
                    // Messages are copied in date order rather than selection order. Each one,
                    // including the last, ends with a newline.
                    messages.sortedBy { it.date }.forEach { msg ->
                        text += copyTextFromModel(msg) + "\n"
                    }
                    copyToBuffer(text)
                }
            }

            // Whenever no link can be resolved, the clipboard is overwritten with an empty string.
            // This happens when there is no message, no press coordinate, no cell or no span under
            // the cursor.
            ChatContextMenuEvent.COPY_LINK -> {
                messages.firstOrNull { it.id == shadowActiveItemSelectId }
                    ?.let { model ->
                        messages.indexOf(model).let { index ->
                            flowlessView.getCell(index)
                                .run {
                                    (node as? IBaseCellItem)
                                        .let { cell ->
                                            if (onMousePressLocalCoordinate != null) {
                                                if (cell != null) {
                                                    // The press coordinate is in the cell's local space
                                                    // and is matched against each part's bounds.
                                                    cell.parts.firstOrNull { p ->
                                                        p.partRectBounds.contains(
                                                            onMousePressLocalCoordinate!!.x, onMousePressLocalCoordinate!!.y
                                                        )
                                                    }.run {
                                                        this?.getSpanTypeFromCursor(
                                                            onMousePressLocalCoordinate!!.x, onMousePressLocalCoordinate!!.y
                                                        ).run {
                                                            if (this != null) {
                                                                copyToBuffer((this as LinkChatItem).link)
                                                            } else {
                                                                copyToBuffer("")
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    copyToBuffer("")
                                                }
                                            } else {
                                                copyToBuffer("")
                                            }
                                        }
                                }
                        }
                    } ?: run {
                    copyToBuffer("")
                }
            }

            ChatContextMenuEvent.EDIT -> {
                // The !! requires a message with the active id to exist; otherwise a
                // NullPointerException is thrown.
                editEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.QUOTE -> {
                // "a;b" – a: начало цитаты; b: окончание цитаты
                var copyStr = copy(true)
                val model = messages.find { it.id == shadowActiveItemSelectId }
                val selectionCoordinates = if (model == null) {
                    null
                } else if (model.linkInfo?.action == MessageLinkAction.FORWARD) {
                    // Для пересланных сообщений координаты выделения не вычисляются
                    null
                } else if (model.let { it.origSelectIndexStart < 0 || it.origSelectIndexEnd < 0 || it.origSelectIndexStart == it.origSelectIndexEnd }) {
                    null
                } else {
                    model.let {
                        val startIndex = it.origSelectIndexStart
                        val endIndex = it.origSelectIndexEnd
                        var indShift = 0
                        // Учитываем блок цитаты между разделителями
                        it.text.split("====================").let { spl ->
                            if (spl.size == 3)
                                // The text is split on a 20-character separator. Only with exactly
                                // two separators (three parts) is the shift the middle block
                                // length, plus 40 for both separators, plus 1. A 10-character
                                // middle block gives 10 + 40 + 1 = 51.
                                indShift = spl[1].count() + 40 + 1
                        }
                        // Both ends get the same shift, so the result is a "start;end" string in
                        // the same coordinates as the full message text.
                        val startIndexNew = clampMin(startIndex, endIndex) + indShift
                        val endIndexNew = clampMax(startIndex, endIndex) + indShift
                        "$startIndexNew;$endIndexNew"
                    }
                }

                // Without coordinates the copied text is dropped, so the quote falls through to
                // the forward branch or the whole-message branch below.
                if (selectionCoordinates == null) {
                    copyStr = ""
                }
                if (copyStr.isNotEmpty()) {
                    quoteMessageEvent?.invoke(
                        copyStr, // Текст
                        messageForQuote?.second, // Состояние
                        if (indexSelectionStart != -1 && indexSelectionStart == indexSelectionEnd) messages[indexSelectionStart] else null, // Модель
                        selectionCoordinates // Координаты выделения
                    )
                } else if (model?.linkInfo?.action == MessageLinkAction.FORWARD) {
                    quoteMessageEvent?.invoke(
                        null, // Текст
                        messageForQuote?.second, // Состояние
                        model.linkedMessageModel?.copy()?.let { it.id = model.id; it }, // Модель
                        null // Координаты выделения
                    )
                } else {
                    quoteMessageEvent?.invoke(
                        if (messageForQuote?.second == MessageState.DELETED) null else messageForQuote?.first, // Текст
                        messageForQuote?.second, // Состояние
                        model, // Модель
                        null, // Координаты выделения
                    )
                }
            }

            ChatContextMenuEvent.FORWARD -> {
                if (messageSelectionMode) {
                    // A single-message forward first leaves selection mode without forwarding the
                    // selection. Then only the active message is sent.
                    exitSelectionMode(forwardAction = false)
                }
                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let { model ->
                    forwardMessageEvent?.invoke(
                        listOf(model)
                    )
                }
            }

            ChatContextMenuEvent.FORWARD_SELECTION -> {
                getSelectedMessagesEvent?.invoke()?.let { messages ->
                    if (messages.size > 50) {
                        selectMessagesExceedEvent?.invoke()
                    } else {
                        // This branch never calls forwardMessageEvent itself. It only leaves
                        // selection mode with forwardAction = true.
                        exitSelectionMode(forwardAction = true)
                    }
                }
            }

            ChatContextMenuEvent.PIN_MESSAGE -> {
                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let {
                    pinMessageEvent?.invoke(it)
                }
            }

            ChatContextMenuEvent.UNPIN_MESSAGE -> {
                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let {
                    unpinMessageEvent?.invoke(it)
                }
            }

            ChatContextMenuEvent.GO_TO_MESSAGE -> {
                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let {
                    goToMessageEvent?.invoke(it)
                }
            }

            ChatContextMenuEvent.SELECT_MESSAGE -> {
                if (messageSelectionMode) {
                    getVisibleCellByMessageId(shadowActiveItemSelectId)?.let { cell ->
                        launch {
                            // Cell selection changes are applied on Dispatchers.Main, because the
                            // scope itself runs on Dispatchers.Default.
                            withContext(Dispatchers.Main) {
                                updateSelectedCell(selectableCellsHelper, cell)
                            }
                        }
                    }
                } else {
                    val model = messages.find { it.id == shadowActiveItemSelectId }
                    enterSelectionMode(model)
                }
            }

            ChatContextMenuEvent.DESELECT_MESSAGE -> {
                getVisibleCellByMessageId(shadowActiveItemSelectId)?.let { cell ->
                    launch {
                        withContext(Dispatchers.Main) {
                            deselectCell(selectableCellsHelper, cell)
                        }
                    }
                }
            }

            ChatContextMenuEvent.DELETE -> {
                deleteMessageEvent?.invoke()
            }

            ChatContextMenuEvent.BROWSE_IN_DIRECTORY -> {
                browseFileInDirectoryEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.SAVE -> {
                fileDownloadEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.SAVE_AS -> {
                // The menu is hidden before the save-as handler runs.
                contextMenu.hide()
                fileSaveAsEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.DELETE_FILE -> {
                messages.firstOrNull { it.id == shadowActiveItemSelectId }?.let {
                    if (it.linkedMessageModel != null)
                        // A file message with a linked model is removed through the general delete
                        // event, not the file delete.
                        deleteMessageEvent?.invoke()
                    else
                        deleteFileEvent?.invoke(it)
                }
            }

            ChatContextMenuEvent.EDIT_FILE -> {
                editFileEvent?.invoke(messages.find { it.id == shadowActiveItemSelectId }!!)
            }

            ChatContextMenuEvent.COMMENTS -> {
                // This action uses the active cell's model, not the id lookup, and throws if no
                // cell is active.
                commentEvent?.invoke(activeItemSelect?.messageModel!!)
            }

            ChatContextMenuEvent.CREATE_TICKET -> {
                val copyText = messages.firstOrNull { it.id == shadowActiveItemSelectId }
                    ?.let {
                        // The ticket gets the selected text if there is any, otherwise the full
                        // message text, or an empty string when no message matches.
                        copy(true).ifEmpty {
                            it.text
                        }
                    } ?: ""
                ticketEvent?.invoke(
                    // Ид
                    null,
                    // Текст
                    copyText
                )
            }

            ChatContextMenuEvent.HINTS -> {
                hintsEvent?.invoke(activeItemSelect?.messageModel!!)
            }

            else -> {}
        }
    }
}
