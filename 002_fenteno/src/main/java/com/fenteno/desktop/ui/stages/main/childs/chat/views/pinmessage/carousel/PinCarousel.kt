/*
 * Shows pinned chat messages one at a time in a strip of dots (left), a content area and an action
 * icon (right), with drawing and animation delegated to PinCarouselSkin. Pins are kept in an
 * unsorted list, and the current pin is picked by an index into a copy of that list sorted by
 * messageTime, rebuilt on each setupCurrentMessage call. setMessages, appendMessages, pinMessage,
 * unpinMessage and updateMessage change the list and adjust the index so it keeps pointing at the
 * same message where possible. Callers register callbacks through the set* methods: clicks report
 * the shown message, and the host is asked for older pins when the index nears the oldest end.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.carousel

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.data.enums.MessageLinkAction
import com.fenteno.desktop.domain.entities.FileTransferEntity
import com.fenteno.desktop.domain.entities.messages.MessageEntity
import com.fenteno.desktop.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.utils.PinnedUtils
import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.layout.BorderPane
import javax.inject.Inject

class PinCarousel : BorderPane() {
    companion object {
        enum class DotPositionMode {
            TOP, MIDDLE, BOTTOM
        }
    }
    /**
     * Kept in arrival order; updateMessage moves a replaced entry to the end, which has no effect
     * because position always comes from sorting by messageTime.
     */
    private val messages = mutableListOf<MessageEntity>()
    /**
     * Index into the time-sorted list: 0 is the oldest pin, size - 1 the newest, and it must stay
     * within that range whenever setupCurrentMessage runs.
     */
    private var currentMessageIndex = 0
    private var currentFileTransfer: FileTransferEntity? = null
    private var currentMessage: MessageEntity? = null
    /**
     * Carousel width minus the side elements; it stays 0.0 until setWidth is first called.
     */
    private var currentWidth: Double = 0.0
    private val skin = PinCarouselSkin(this)

    @Inject lateinit var fileInteractor: IFileInteractor

    private var onCarouselMoveEvent: ((MessageEntity) -> Unit)? = null
    private var onCarouselMessageDialog: (() -> Unit)? = null
    /**
     * Receives the messageTime in millis of the oldest pin currently held.
     */
    private var onLoadMoreEvent: ((Long) -> Unit)? = null
    private var onShowEvent: (() -> Unit)? = null
    private var onHideEvent: (() -> Unit)? = null
    private var unpinMessageEvent: ((String) -> Unit)? = null
    /**
     * When no callback is registered, canManagePins answers false.
     */
    private var onCanManagePinsEvent: (() -> Boolean)? = null

    fun setCarouselMoveEvent(event: (MessageEntity) -> Unit) {
        this.onCarouselMoveEvent = event
    }

    fun setCarouselMessageDialog(event: () -> Unit) {
        this.onCarouselMessageDialog = event
    }

    fun setLoadMoreEvent(event: (Long) -> Unit) {
        this.onLoadMoreEvent = event
    }

    fun setOnShow(value: () -> Unit) {
        this.onShowEvent = value
    }

    fun setOnHide(value: () -> Unit) {
        this.onHideEvent = value
    }

    fun setOnUnpinMessage(value: (String) -> Unit) {
        this.unpinMessageEvent = value
    }

    fun setOnCanManagePins(value: () -> Boolean) {
        this.onCanManagePinsEvent = value
    }

    init {
        // Injection runs first so fileInteractor is set before any method that reaches
        // setupCurrentMessage; the zero preferred height keeps the carousel collapsed until pins
        // arrive.
        ConnectApplication.logicComponent.inject(this)
        prefHeight = 0.0
        cursor = Cursor.HAND
        onMouseClicked = EventHandler { event ->
            if (event.pickResult.intersectedNode != right) {
                if (messages.isNotEmpty()) {
                    this.currentMessage?.let { onCarouselMoveEvent?.invoke(it) }
                    if (messages.size > 1) {
                        stepToFirst()
                    }
                }
            } else {
                val canManagePins = canManagePins()
                // 1. если запинено всего одно сообщение
                // 2. можно управлять пинами
                if (messages.size == 1 && canManagePins) {
                    // Only a lone pin can be unpinned straight from the icon; with several pins,
                    // or without permission, the list dialog opens instead.
                    unpinMessageEvent?.invoke(messages.first().messageID)
                } else {
                    onCarouselMessageDialog?.invoke()
                }
            }
        }
    }

    fun updateMessage(message: MessageEntity) {
        // 1. ищем сообщение в списке
        val entity = messages.find { it.messageID == message.messageID }
        // 2. если нашли - заменяем
        entity?.let {
            // Replacement happens only for an ID already present, so an unknown message is ignored
            // here rather than added.
            messages.removeIf { it.messageID == message.messageID }
            messages.add(message)
            // 3. если это текущее сообщение - обновляем
            if (currentMessage?.messageID == message.messageID) {
                currentMessage = message
                // Only the shown pin needs a redraw; other replaced entries show up when they
                // become current.
                skin.drawStatic()
            }
        }
    }

    fun onPermissionChange() {
        // Redrawing the icon is enough on a permission change, since the click handler asks
        // canManagePins on every click.
        skin.paintRightIcon(messages.size)
    }

    fun canManagePins(): Boolean {
        return this.onCanManagePinsEvent?.invoke() ?: false
    }

    fun hide() {
        messages.clear()
        hidePanel()
    }

    fun setMessages(messages: List<MessageEntity>) {
        this.messages.clear()
        if (messages.isEmpty()) {
            hide()
        } else {
            showPanel()
            this.messages.addAll(messages)
            // Starts on the newest pin. For example, three pins give index 2, which is also below
            // 5, so setupCurrentMessage immediately asks for older pins.
            currentMessageIndex = messages.size - 1
            setupCurrentMessage()
            skin.drawStatic()
        }
    }

    fun appendMessages(messages: List<MessageEntity>) {
        val messagesToAdd = mutableListOf<MessageEntity>()
        messages.forEach {
            val element = this.messages.find { el -> el.messageID == it.messageID }
            if (element == null) {
                messagesToAdd.add(it)
            }
        }
        // The index is raised by the number of new IDs, which keeps the same message current only
        // when every added pin sorts before it; nothing is redrawn here.
        currentMessageIndex += messagesToAdd.size
        this.messages.addAll(messagesToAdd)
    }

    fun pinMessage(message: MessageEntity) {
        if (this.messages.isNotEmpty()) {
            // 1. определяем, является ли текущий индекс последним
            val currentIndexIsLast = currentMessageIndex == (this.messages.size - 1)

            // 2. определяем, является ли добавляемое сообщение новейшим из всех
            val newMessageIsLast = message.messageTime.millis > this.messages.maxByOrNull { it.messageTime }!!.messageTime.millis

            // 3. определяем, является ли добавляемое сообщение новее текущего
            val newMessageIsLaterThanCurrent = message.messageTime.millis > (this.currentMessage?.messageTime?.millis?: 0L)

            messages.add(message)

            // The new pin sorts after the current one, so it takes the newest slot and the index
            // follows it.
            if (currentIndexIsLast && newMessageIsLast) {
                // ==================================================
                // Случай 1: добавленное сообщение последнее в списке
                // и был выбран индекс последнего сообщения.
                // Делаем анимацию поднятия
                // ==================================================
                currentMessageIndex++
                setupCurrentMessage()
                skin.moveToTopAnimation(false)
            } else if (newMessageIsLaterThanCurrent) {
                // =================================================
                // Случай 2: добавленное сообщение - не последнее,
                // но оно новее текущего, значит, проигрываем просто анимацию точек
                // =================================================
                skin.runDotsAnimation()
            } else {
                // ===============================================
                // Случай 3: добавленное сообщение старее текущего,
                // сдвигаем индекс, чтобы текущее сообщение осталось прежним
                // ===============================================
                currentMessageIndex++
                setupCurrentMessage()
                skin.repaintDots(messages.size, currentMessageIndex)
                skin.paintRightIcon(messages.size)
            }
        } else {
            // ================================================
            // Случай 4: список запиненных пуст,
            // есть 1 сообщение - текущее
            // ================================================
            showPanel()
            messages.add(message)
            currentMessageIndex = 0
            setupCurrentMessage()
            skin.drawStatic()
        }
    }

    fun unpinMessage(messageId: String) {
        // 1. сначала проверяем - если список пин непустой и если пришло "00000000-0000-0000-0000-000000000000"
        if (messages.isNotEmpty() && messageId == "00000000-0000-0000-0000-000000000000") {
            messages.clear()
            hidePanel()
            return
        }
        // 2. если список пин не пуст и в нем не найдено сообщение с переданным id, то уходим
        if (messages.isNotEmpty() && messages.find { it.messageID == messageId } == null) {
            return
        }
        // 3. если список пин не пустой - определяем, является ли запиненное сообщение новее текущего
        if (messages.isNotEmpty()) {
            // Time and identity are read before removal, because the entry is gone afterwards.
            val removedMessageMillis = messages.find { it.messageID == messageId }?.messageTime?.millis ?: 0L

            val removedMessageIsLater = removedMessageMillis > (this.currentMessage?.messageTime?.millis ?: 0L)
            val removedMessageIsCurrent = currentMessage?.messageID == messageId
            messages.removeIf { it.messageID == messageId }
            if (messages.isNotEmpty()) {
                if (removedMessageIsCurrent) {
                    // When the shown pin is removed, the carousel jumps to the newest remaining
                    // one.
                    currentMessageIndex = messages.size - 1
                    setupCurrentMessage()
                    skin.moveToTopAnimation(false)
                } else if (removedMessageIsLater) {
                    skin.runDotsAnimation()
                }else {
                    // Removing an older pin shifts the current one down by one. For example,
                    // [10,20,30] with index 1 becomes [20,30] with index 0, and both select 20.
                    currentMessageIndex--
                    setupCurrentMessage()
                    skin.repaintDots(messages.size, currentMessageIndex)
                    skin.paintRightIcon(messages.size)
                }
            } else {
                hidePanel()
            }
        } else {
            // The list is already empty here, so the removal does nothing; the panel is still
            // collapsed and onHide fires.
            messages.removeIf { it.messageID == messageId }
            hidePanel()
        }
    }

    private fun showPanel() {
        // The center is not assigned here; only hidePanel clears it.
        left = skin.dotsCanvas
        right = skin.rightIconCanvas
        // carouselPaneHeight is declared after the init block, but it is only read here, after
        // construction has finished.
        prefHeight = carouselPaneHeight
        onShowEvent?.let { it() }
    }

    private fun hidePanel() {
        left = null
        center = null
        right = null
        prefHeight = 0.0
        onHideEvent?.let { it() }
    }

    fun getAvailableWidth(): Double {
        return currentWidth
    }

    fun getIsFileMessage(): Boolean {
        // A pin counts as a file either by its type or because a file transfer record was found
        // for it.
        return currentMessage?.messageType == ChatMessageType.FILE || currentFileTransfer != null
    }

    fun getItemsTotal(): Int {
        return messages.size
    }

    fun getCurrentIndex(): Int {
        return currentMessageIndex
    }

    fun getTextContent(): String {
        // The fallback text is returned only when setupCurrentMessage has not chosen a pin.
        val message = currentMessage ?: return "Неизвестное сообщение"
        var text = PinnedUtils.extractReplyToLegacyQuote(message.text)

        if (text.isEmpty()) {
            text = PinnedUtils.extractLegacyForward(message.text)
        }

        // These values may be replaced below by the forwarded message's own file name and comment.
        var (fileName, fileComment) = PinnedUtils.extractFileNameAndCommentFromXml(message.text)

        // The forwarded message is consulted only when no quote, forward or file data was found in
        // the pin's own text.
        if (text.isEmpty() && fileName.isEmpty() && message.linkInfo != null) {
            val linkInfo = message.linkInfo!!
            if (linkInfo.action == MessageLinkAction.FORWARD) {
                val forwardedMessage = message.linkedMessage
                if (forwardedMessage is MessageEntity) {
                    forwardedMessage.text?.let {
                        val (forwardedFileName, forwardedFileComment) = PinnedUtils.extractFileNameAndCommentFromXml(it)
                        fileName = forwardedFileName
                        fileComment = forwardedFileComment
                        // Forwarded text with the separator line goes through quote extraction;
                        // otherwise a forwarded file shows its comment or, if that is empty, its
                        // name.
                        text =  if (it.contains("====================") == true) {
                            PinnedUtils.extractReplyToLegacyQuote(it)
                        } else if (forwardedFileName.isNotEmpty()) {
                            forwardedFileComment.ifEmpty { forwardedFileName }
                        } else {
                            it
                        }
                    }
                }
            }
        }
        // Order of preference is file comment, then file name, then extracted text, then the raw
        // message text.
        return when {
            fileComment.isNotEmpty() -> fileComment
            fileName.isNotEmpty() -> fileName
            text.isNotEmpty() -> text
            else -> message.text
        }
    }

    fun stepToFirst() {
        // Unlike stepToLast, this path marks an animation as active and plays the move animation.
        skin.setAnimationIsActive(true)
        if (currentMessageIndex > 0) {
            currentMessageIndex--
        } else {
            // At the oldest pin (index 0), stepping wraps around to the newest.
            currentMessageIndex = messages.size - 1
        }
        setupCurrentMessage()
        skin.moveToTopAnimation()
    }

    fun stepToLast() {
        if (currentMessageIndex < messages.size - 1) {
            currentMessageIndex++
        } else {
            // Past the newest pin, stepping wraps to the oldest; nothing is redrawn or animated
            // here.
            currentMessageIndex = 0
        }
        setupCurrentMessage()
    }

    private fun setupCurrentMessage() {
        val sortedList = messages.sortedBy { it.messageTime }
        // The list is re-sorted on every call; an index outside 0..size-1 makes this get throw
        // IndexOutOfBoundsException.
        currentMessage = sortedList[currentMessageIndex]
        fileInteractor.getFileTransferData(currentMessage!!.messageID).let {
            // An entity that reports isNull() is stored as null, so both getIsFileMessage and the
            // preview see "no transfer".
            currentFileTransfer = if (it.isNull()) null else it
        }
        skin.loadPreviewImage(currentFileTransfer?.previewFileHigh)

        if (currentMessageIndex < 5) {
            // Near the oldest end (index 0 to 4) the host is asked for pins older than the current
            // oldest. For example, with 3 pins, any index qualifies.
            this.onLoadMoreEvent?.invoke(sortedList.first().messageTime.millis)
        }
    }

    override fun setWidth(value: Double) {
        super.setWidth(value)
        // ширина без учёта боковых элементов панели
        val newWidth = value - 76.0
        val widthChanged = currentWidth != newWidth
        currentWidth = newWidth
        // Redrawing happens only on a real change and when pins exist, so repeated layout passes
        // with the same width cost nothing.
        if (widthChanged && messages.isNotEmpty()) {
            skin.drawStatic()
        }
    }

    fun onDestroy() {
        // Both click handlers are detached so the carousel no longer reacts or calls back after
        // teardown.
        skin.rightIconCanvas.onMouseClicked = null
        this.onMouseClicked = null
    }

    val carouselPaneHeight = 58.0
}
