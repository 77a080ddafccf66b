package com.fenteno.desktop.chat.list.base.cells.viewholders

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ui.custom.controls.labels.AnimatedTypingLabel
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.chat.base.spans.ChatSpan
import com.fenteno.desktop.chat.chat.base.utils.getUnreadCountOvalWidth as unreadCountOvalWidth
import com.fenteno.desktop.chat.chat.base.spans.EmailChatItem
import com.fenteno.desktop.chat.chat.base.spans.EmojiChatItem
import com.fenteno.desktop.chat.chat.base.spans.LinkChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.MessageDirection
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import javafx.scene.control.OverrunStyle
import javafx.scene.text.TextAlignment

/**
 * Chat list cell canvas that adds a third line with the last message (author and text spans), the
 * unread counter oval on the right of that line and the pin icon.
 */
open class CellWithLastMessageViewHolder(
    context: IApplicationContext,
    private val emojiController: IEmojiController
) : CellViewHolder(context) {

    companion object {
        private const val UNREAD_MARKER_SIZE = 24.0
        private const val LAST_MESSAGE_LINE_Y = 50.0
        private const val OUTGOING_STATUS_WIDTH = 25.0
    }

    var animatedTypingLabel: AnimatedTypingLabel? = null
    var lastMessageDirection: MessageDirection = MessageDirection.NONE
    var lastMessageAuthorId: String? = null
    var lastMessageStatus: Int = 0
    var lastMessageAuthorText: String? = null
    var lastMessageText: String? = null
    var spans: ArrayList<ChatSpan>? = null
    var isPinned: Boolean = false

    private var unreadCount: Int = 0
    val unreadCounter: Int
        get() = unreadCount

    fun setUnreadCounter(count: Int) {
        unreadCount = count
    }

    /** Muted chats draw their unread oval in grey instead of red. */
    private var activeUnreadCounterColor: Boolean = true

    fun setActiveUnreadCounterColor(active: Boolean) {
        activeUnreadCounterColor = active
    }

    /** Shows the pin icon among the header icons while the chat is pinned. */
    fun setPinIcon() {
        setIconsWithTooltips(if (isPinned) Icons.get("pinned-chat")?.regular to "" else null)
    }

    /** The width of the unread oval for this cell's counter (see the chat's unreadCountOvalWidth). */
    fun getUnreadCountOvalWidth(count: Int = unreadCounter): Double = unreadCountOvalWidth(count)

    /** Clears the last-message line, where the typing label draws. */
    fun clearViewHolderRect() {
        graphicsContext2D.clearRect(paddingAvatar, LAST_MESSAGE_LINE_Y, width - paddingAvatar, textSecondLineY - textFirstLineY + 2)
    }

    override fun draw() {
        super.draw()
        with(graphicsContext2D) {
            save()
            textAlign = TextAlignment.LEFT
            textBaseline = this@CellWithLastMessageViewHolder.textBaseline
            // A running typing label draws this line itself
            if (animatedTypingLabel?.isTyping != true) {
                drawLastMessageLine()
            }
            drawUnreadCounter()
            restore()
        }
    }

    protected open fun drawLastMessageLine() {
        val gc = graphicsContext2D
        val text = lastMessageText
        if (text.isNullOrEmpty() && spans.isNullOrEmpty()) return
        gc.font = FontUtils.FONT_14
        val ovalWidth = getUnreadCountOvalWidth()
        val maxTextWidth = width - paddingSide - when {
            ovalWidth > 0 -> ovalWidth + 4.0
            lastMessageDirection == MessageDirection.OUTGOING -> OUTGOING_STATUS_WIDTH
            else -> 0.0
        }
        var x = paddingAvatar

        val author = lastMessageAuthorText.orEmpty()
        if (author.isNotEmpty()) {
            gc.fill = if (lastMessageDirection == MessageDirection.OUTGOING) Colors.BLUE
            else Colors.generateLabelColor(lastMessageAuthorId ?: "")
            gc.fillText(
                computeClippedText(FontUtils.FONT_14, author, OverrunStyle.ELLIPSIS, "...", maxTextWidth - x),
                x,
                LAST_MESSAGE_LINE_Y
            )
            x += computeTextWidth(FontUtils.FONT_14, author, .0)
        }

        gc.fill = Colors.GREY_80
        val lineSpans = spans
        if (lineSpans.isNullOrEmpty()) {
            gc.fillText(
                computeClippedText(FontUtils.FONT_14, text.orEmpty().replace("\n", " "), OverrunStyle.ELLIPSIS, "...", maxTextWidth - x),
                x,
                LAST_MESSAGE_LINE_Y
            )
            return
        }
        // Spans are laid out left to right; drawing stops once the line is full
        for (span in lineSpans) {
            if (x >= maxTextWidth) return
            when (span) {
                is EmailChatItem, is TextChatItem, is LinkChatItem -> {
                    val spanText = span.text.replace("\n", " ")
                    val spanWidth = computeTextWidth(FontUtils.FONT_14, spanText, .0)
                    gc.fillText(
                        computeClippedText(FontUtils.FONT_14, spanText, OverrunStyle.ELLIPSIS, "...", maxTextWidth - x),
                        x,
                        LAST_MESSAGE_LINE_Y
                    )
                    x += spanWidth
                }
                is EmojiChatItem -> {
                    // Every emoji takes an 18 px slot; an ellipsis ends a line without room for one
                    if (x + 18 > maxTextWidth) {
                        gc.fillText("...", x, LAST_MESSAGE_LINE_Y)
                        return
                    }
                    val emojiView = emojiController.getEmojiView(span.shortCode)
                    val emoji = emojiView.second
                    gc.drawImage(
                        emojiView.first,
                        emoji.coord.first / 4 + .4,
                        emoji.coord.second / 4 + .4,
                        31.2,
                        31.2,
                        x,
                        LAST_MESSAGE_LINE_Y,
                        18.0,
                        18.0
                    )
                    x += 18.0
                }
                else -> {}
            }
        }
    }

    private fun drawUnreadCounter() {
        val ovalWidth = getUnreadCountOvalWidth()
        if (ovalWidth <= 0) return
        with(graphicsContext2D) {
            fill = if (activeUnreadCounterColor) Colors.RED else Colors.GREY_50
            fillRoundRect(width - paddingSide - ovalWidth, LAST_MESSAGE_LINE_Y - 3, ovalWidth, UNREAD_MARKER_SIZE, UNREAD_MARKER_SIZE, UNREAD_MARKER_SIZE)
            fill = Colors.WHITE
            font = FontUtils.getFont(FontUtils.Style.MEDIUM, 13.0)
            textAlign = TextAlignment.CENTER
            fillText(unreadCounter.toString(), width - paddingSide - ovalWidth / 2, LAST_MESSAGE_LINE_Y)
        }
    }
}
