/*
 * Shows pinned chat messages as a carousel that displays one pin at a time inside a BorderPane. It
 * keeps the pins in a list and an index into that list sorted by message time. Owners register
 * callbacks through the setters, then change the pins with setMessages, appendMessages,
 * pinMessage, unpinMessage and updateMessage. Each change re-resolves the shown pin through
 * setupCurrentMessage and asks PinCarouselSkin to redraw or animate. Clicking the pane steps back
 * through the pins, while clicking the right icon unpins a sole pin or opens a dialog. The panel
 * collapses to zero height whenever the list empties.
 */
package com.fenteno.desktop.chat.ui.components.carousel

import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.app.entities.messages.MessageEntity
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.app.enums.MessageLinkAction
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.utils.PinnedChatUtils
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.services.locale.ILocale

import javafx.event.EventHandler
import javafx.scene.Cursor
import javafx.scene.input.MouseEvent
import javafx.scene.layout.BorderPane

import javax.inject.Inject

/**
 * Dependencies are injected; only the file interactor is kept as a field, and the other three go
 * straight to the skin.
 */
class PinCarousel
@Inject
constructor(
    private val fileInteractor: IFileInteractor,
    imageLoader: IImageLoader,
    localeService: ILocale,
    chatFeedUtils: IChatFeedUtils
) :
    BorderPane() {

    // Kept in insertion order, not time order, so every index lookup goes through a sorted copy.
    internal val messages = ArrayList<MessageEntity>()
    // Position in the time-sorted view, where size - 1 is the newest pin.
    private var currentMessageIndex: Int = 0
    // Replaced on every setupCurrentMessage call; it is null when the interactor's data reports
    // isNull.
    private var currentFileTransfer: FileTransferEntity? = null
    private var currentMessage: MessageEntity? = null
    // Pane width minus 76, recorded by setWidth and exposed through getAvailableWidth.
    private var currentWidth: Double = 0.0

    // Gets a reference back to this pane; it is initialized before the init block, which sits
    // later in the class body.
    private val skin: PinCarouselSkin =
        PinCarouselSkin(
            carousel = this,
            imageLoader = imageLoader,
            localeService = localeService,
            chatFeedUtils = chatFeedUtils
        )

    // Receives the pin that was on screen at click time, before the carousel steps.
    private var onCarouselMoveEvent: ((messageDBO: MessageEntity) -> Unit)? = null
    fun setCarouselMoveEvent(event: ((messageDBO: MessageEntity) -> Unit)) {
        onCarouselMoveEvent = event
    }

    private var onCarouselMessageDialog: (() -> Unit)? = null
    fun setCarouselMessageDialog(event: (() -> Unit)) {
        onCarouselMessageDialog = event
    }

    // Receives the time in millis of the oldest held pin whenever the index drops below 5.
    private var onLoadMoreEvent: ((lastTimestamp: Long) -> Unit)? = null

    fun setLoadMoreEvent(event: ((lastTimestamp: Long) -> Unit)) {
        onLoadMoreEvent = event
    }

    private var onShowEvent: (() -> Unit)? = null
    fun setOnShow(value: (() -> Unit)) {
        onShowEvent = value
    }

    private var onHideEvent: (() -> Unit)? = null
    fun setOnHide(value: (() -> Unit)) {
        onHideEvent = value
    }

    private var unpinMessageEvent: ((messageUUID: String) -> Unit)? = null
    fun setOnUnpinMessage(value: (messageUUID: String) -> Unit) {
        unpinMessageEvent = value
    }

    // With no handler set, pin management counts as not allowed.
    private var onCanManagePinsEvent: (() -> Boolean)? = null
    fun setOnCanManagePins(value: () -> Boolean) {
        onCanManagePinsEvent = value
    }

    val carouselPaneHeight: Double = 58.0

    // Replaces a held pin with the same ID and ignores unknown IDs. The replacement is appended,
    // but lookups sort by time, so list position does not matter. Only when it is the pin on
    // screen are currentMessage and the drawing refreshed.
    fun updateMessage(message: MessageEntity) {
        val existedMessage = messages.firstOrNull { it.messageID == message.messageID }
        if (existedMessage != null) {
            messages.removeIf { it.messageID == message.messageID }
            messages.add(message)
            if (currentMessage?.messageID == message.messageID) {
                currentMessage = message
                skin.drawStatic()
            }
        }
    }

    fun onPermissionChange() {
        skin.paintRightIcon(messages.size)
    }

    fun canManagePins(): Boolean {
        return onCanManagePinsEvent?.invoke() ?: false
    }

    fun hide() {
        messages.clear()
        hidePanel()
    }

    // Replaces the whole set and starts on the newest pin. An empty list collapses the panel
    // through hide. showPanel runs before the new pins are added.
    fun setMessages(messages: List<MessageEntity>) {
        this.messages.clear()
        if (messages.isEmpty()) {
            hide()
            return
        }
        showPanel()
        this.messages.addAll(messages)
        currentMessageIndex = messages.size - 1
        setupCurrentMessage()
        skin.drawStatic()
    }

    // Adds pins whose IDs are not yet held, without redrawing. The index grows by the count of new
    // items so it keeps the same message in view, which holds when all of them are older than it;
    // e.g. index 2 with 3 new pins becomes 5.
    fun appendMessages(messages: List<MessageEntity>) {
        val existedItems = messages.filter { this.messages.firstOrNull { e -> e.messageID == it.messageID } != null }
        val newItems = messages - existedItems.toSet()

        currentMessageIndex += newItems.size
        this.messages.addAll(newItems)
    }

    fun pinMessage(message: MessageEntity) {
        if (messages.isNotEmpty()) {
            val currentIndexIsLast = currentMessageIndex == messages.size - 1
            // The non-null assertion holds because the list was checked to be non-empty.
            val newMessageIsLast = message.messageTime.millis > messages.maxByOrNull { it.messageTime }!!.messageTime.millis
            val newMessageIsLaterThanCurrent = message.messageTime.millis > (currentMessage?.messageTime?.millis ?: 0)

            messages.add(message)
            // The viewer was on the newest pin and the new one is newer still, so the carousel
            // moves onto it.
            if (currentIndexIsLast && newMessageIsLast) {
                currentMessageIndex += 1
                setupCurrentMessage()
                skin.moveToTopAnimation(needDotsAnimation = false)
            } else if (newMessageIsLaterThanCurrent) {
                skin.runDotsAnimation()
            } else {
                currentMessageIndex += 1
                setupCurrentMessage()
                skin.repaintDots(messages.size, currentMessageIndex)
                skin.paintRightIcon(messages.size)
            }
        } else {
            showPanel()
            messages.add(message)
            currentMessageIndex = 0
            setupCurrentMessage()
            skin.drawStatic()
        }
    }

    fun unpinMessage(messageId: String) {
        // The nil UUID stands for unpinning all messages
        if (messages.isNotEmpty() && messageId == "00000000-0000-0000-0000-000000000000") {
            messages.clear()
            hidePanel()
            return
        }

        if (messages.isNotEmpty()) {
            if (messages.none { it.messageID == messageId }) {
                return
            }

            // Both flags are computed before removal, while the pin can still be found; a missing
            // time counts as 0.
            val removedMessageIsLater = (messages.firstOrNull { it.messageID == messageId }?.messageTime?.millis ?: 0) > (currentMessage?.messageTime?.millis ?: 0)
            val removedMessageIsCurrent = currentMessage?.messageID == messageId
            messages.removeIf { it.messageID == messageId }

            if (messages.isNotEmpty()) {
                when {
                    // When the shown pin is removed, the carousel jumps to the newest remaining
                    // one.
                    removedMessageIsCurrent -> {
                        currentMessageIndex = messages.size - 1
                        setupCurrentMessage()
                        skin.moveToTopAnimation(needDotsAnimation = false)
                    }
                    removedMessageIsLater -> {
                        skin.runDotsAnimation()
                    }
                    else -> {
                        currentMessageIndex -= 1
                        setupCurrentMessage()
                        skin.repaintDots(messages.size, currentMessageIndex)
                        skin.paintRightIcon(messages.size)
                    }
                }
            } else {
                hidePanel()
            }
        } else {
            // With no pins held, nothing can match, but the panel is hidden anyway.
            messages.removeIf { it.messageID == messageId }
            hidePanel()
        }
    }

    // Attaching the skin canvases to the left and right regions is what makes the panel show;
    // center is left untouched.
    private fun showPanel() {
        left = skin.dotsCanvas
        right = skin.rightIconCanvas
        prefHeight = carouselPaneHeight
        onShowEvent?.invoke()
    }

    private fun hidePanel() {
        left = null
        center = null
        right = null
        prefHeight = 0.0
        onHideEvent?.invoke()
    }

    fun getAvailableWidth(): Double = currentWidth

    // A pin counts as a file either by its type or because the interactor returned transfer data
    // for it.
    fun getIsFileMessage(): Boolean {
        return currentMessage?.messageType == ChatMessageType.FILE || currentFileTransfer != null
    }

    fun getItemsTotal(): Int = messages.size

    fun getCurrentIndex(): Int = currentMessageIndex

    // Picks the text for the shown pin in this order: file comment, file name, legacy quote or
    // forward, forwarded message text, then the raw text. Without a current message it returns a
    // fixed placeholder string.
    fun getTextContent(): String {
        if (currentMessage == null) return "Неизвестное сообщение"

        val textFromLegayQuote: String =
            PinnedChatUtils.extractReplyToLegacyQuote(currentMessage!!.text)
                .ifEmpty { PinnedChatUtils.extractLegacyForward(currentMessage!!.text) }
        // These are vars because the forward branch below may overwrite them.
        var (fileName, fileComment) = PinnedChatUtils.extractFileNameAndCommentFromXml(currentMessage!!.text)

        var textInForward = ""
        // Only a message with no legacy quote and no file name falls back to its linked message,
        // and only for a FORWARD link.
        if (textFromLegayQuote.isEmpty() && fileName.isEmpty() && currentMessage!!.linkInfo != null) {
            if (currentMessage!!.linkInfo!!.action == MessageLinkAction.FORWARD) run {
                // Leaves the run block early when the linked entity is not a MessageEntity,
                // keeping textInForward empty.
                val text = (currentMessage!!.linkedMessage as? MessageEntity)?.text ?: return@run
                val forward =
                    PinnedChatUtils.extractFileNameAndCommentFromXml(text)
                fileName = forward.first
                fileComment = forward.second

                textInForward = when {
                    // Text containing the separator line is parsed as a legacy quote.
                    text.contains("====================") -> PinnedChatUtils.extractReplyToLegacyQuote(text)
                    fileName.isNotEmpty() -> fileComment.ifEmpty { fileName }
                    else -> text
                }
            }
        }

        return when {
            fileComment.isNotEmpty() -> fileComment
            fileName.isNotEmpty() -> fileName
            textFromLegayQuote.isNotEmpty() -> textFromLegayQuote
            else -> textInForward.ifEmpty { currentMessage!!.text }
        }
    }

    // Steps to the older pin and wraps from 0 to the newest; e.g. with 4 pins, index 0 becomes 3.
    // animationIsActive is raised before the skin animates.
    fun stepToFirst() {
        skin.animationIsActive = true
        if (currentMessageIndex > 0) {
            currentMessageIndex--
        } else {
            currentMessageIndex = messages.size - 1
        }

        setupCurrentMessage()
        skin.moveToTopAnimation()
    }

    // Steps toward newer pins and wraps from the newest to 0. No move animation runs; the skin is
    // touched only by the preview load.
    fun stepToLast() {
        if (currentMessageIndex < messages.size - 1) {
            currentMessageIndex++
        } else {
            currentMessageIndex = 0
        }

        setupCurrentMessage()
    }

    // Resolves the index against a fresh time-sorted copy. The index must lie in 0 until
    // messages.size, or the lookup throws IndexOutOfBoundsException.
    private fun setupCurrentMessage() {
        val sortedList = messages.sortedBy { it.messageTime }
        currentMessage = sortedList[currentMessageIndex]

        val fileTransfer = fileInteractor.getFileTransferData(currentMessage!!.messageID)
        currentFileTransfer = if (fileTransfer.isNull) {
            null
        } else {
            fileTransfer
        }

        // Passes null when there is no transfer data, so the skin receives no preview source.
        skin.loadPreviewImage(currentFileTransfer?.previewFileHigh)

        // Fires on every resolve near the oldest end, not just once, passing the oldest sorted
        // pin's time.
        if (currentMessageIndex < 5) {
            onLoadMoreEvent?.invoke(sortedList.first().messageTime.millis)
        }
    }

    // Stores the width less 76 and redraws only when that value changed and pins exist; e.g. a
    // width of 400 stores 324.
    override fun setWidth(width: Double) {
        super.setWidth(width)

        val calculatedWidth = width - 76.0
        val redraw = currentWidth != calculatedWidth

        currentWidth = calculatedWidth

        if (redraw && messages.isNotEmpty()) {
            skin.drawStatic()
        }
    }

    // Detaches both click handlers so that no further clicks reach the callbacks.
    fun onDestroy() {
        skin.rightIconCanvas.onMouseClicked = null
        onMouseClicked = null
    }

    init {
        prefHeight = 0.0
        cursor = Cursor.HAND
        // A click on the right icon unpins directly only when exactly one pin exists and
        // management is allowed; otherwise the dialog callback runs. Any other click reports the
        // shown pin and, with more than one pin, steps back one.
        onMouseClicked = EventHandler<MouseEvent> {
            val isRightIconClicked = it.pickResult.intersectedNode == right
            if (isRightIconClicked) {
                val canManagePins = canManagePins()
                if (messages.size == 1 && canManagePins) {
                    unpinMessageEvent?.invoke(messages.first().messageID)
                } else {
                    onCarouselMessageDialog?.invoke()
                }
            } else if (messages.isNotEmpty()) {
                currentMessage?.let { onCarouselMoveEvent?.invoke(it) }
                if (messages.size > 1) {
                    stepToFirst()
                }
            }
        }
    }

    companion object {
        enum class DotPositionMode {
            TOP,
            MIDDLE,
            BOTTOM
        }
    }
}
