/*
 * Draws a system chat entry: a title line, an optional grey subtitle, and an icon painted on a
 * canvas to the left of the text. The constructor builds the spans and the layout content, puts
 * the icon canvas first in the content layout, and repaints the icon whenever iconSpan's hover
 * state changes. A 42-px strip is reserved for the icon. setWidth gives the text that much less
 * room and adds it back to the reported width, and setRect shifts the part's bounds right by the
 * same amount. The hit tests then measure leftward from partRectBounds.x into that strip.
 */
package com.fenteno.desktop.chat.chat.base.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.ChatMessageType
import com.fenteno.desktop.chat.chat.base.spans.IconsChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.events.SystemAreaClickEvent
import com.fenteno.desktop.style.objects.Icon
import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.canvas.Canvas

open class SystemChatPart(
    val title: String,
    val subtitle: String,
    val systemType: ChatMessageType? = null,
    val isOwn: Boolean
) : BaseChatPart() {

    open val contentShift = ICON_PLACE_WIDTH

    /**
     * Starts as title and feeds the first span. Subclasses can change it and then call
     * recreateContent to rebuild the text.
     */
    protected var dynamicTitle = title

    companion object {
        const val ICON_PLACE_WIDTH = 42.0
    }

    /**
     * The canvas is mouse-transparent, so icon clicks are detected by coordinates in click and
     * isOnIconArea rather than by canvas events.
     */
    protected val iconPlace = Canvas().apply {
        id = "iconPlace"
        isMouseTransparent = true
    }

    val iconSpan = IconsChatItem()

    init {
        recreateContent()

        textLayout.contentLayout.children.add(0, iconPlace)

        // Repaints so the hover frame shows while the pointer is over the icon, and the regular or
        // active frame returns afterwards.
        iconSpan.onHoveredChanged = {
            paintIcon()
        }
    }

    /**
     * Spans and layout children are cleared first so that repeated calls do not stack duplicate
     * spans. The rebuilt spans are then passed, as built objects, to setContent together with the
     * text.
     */
    fun recreateContent() {
        textSpans.clear()
        textLayout.children.clear()

        createSpans()
        createText()

        textLayout.setContent(text, textSpans.map { it.buildObject })
    }

    override fun createSpans() {
        // The trailing newline puts the subtitle on its own line. With an empty subtitle only the
        // title line is produced.
        textSpans.add(TextChatItem(dynamicTitle.plus("\n")))
        if (subtitle.isNotEmpty()) {
            textSpans.add(TextChatItem(subtitle, FontUtils.FONT_14, IChatFeedUtils.COLOR_GREY_TEXT))
        }
    }

    /**
     * Example: offered 300, the text is laid out in 258; if its bound width comes out at 200, the
     * part reports 242.
     */
    override fun setWidth(width: Double): Double {
        textLayout.setupWidth(width - ICON_PLACE_WIDTH)
        return textLayout.textBoundWidth + ICON_PLACE_WIDTH
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // Only x is shifted. maxX is passed through unchanged.
        partRectBounds.setBounds(x + ICON_PLACE_WIDTH, y, maxX, maxY)
    }

    override val lastLineWidth: Double get() {
        return super.lastLineWidth + ICON_PLACE_WIDTH + 14 //отступ от иконки слева + отступ между иконкой и границей = 42 + 14
    }

    /**
     * Hit box runs from the icon's left edge to 12 px short of maxX, and 42 px down from y.
     * Example: with x=100, y=50 and maxX=400, it spans 58..388 by 50..92. Anything outside it
     * returns null.
     */
    override fun click(coordinates: Point2D, messageModel: BaseMessageModel): Event? {
        if (coordinates.x >= partRectBounds.x - ICON_PLACE_WIDTH &&
            coordinates.x <= partRectBounds.maxX - 12 &&
            coordinates.y >= partRectBounds.y &&
            coordinates.y <= partRectBounds.y + ICON_PLACE_WIDTH) {
            return SystemAreaClickEvent(messageModel)
        }
        return null
    }

    override fun getContent(): Node {
        // Painting here makes the canvas match the current hover and active state before the node
        // is shown.
        paintIcon()
        return textLayout.contentLayout
    }

    open fun setIconPlace() {
        // Places the canvas 43 px left of the content origin, 1 px past the reserved strip.
        // Subclasses can override this to move it.
        iconPlace.layoutX = -(ICON_PLACE_WIDTH + 1)
        iconPlace.layoutY = 0.0
    }

    protected fun clearIconPlace() {
        iconPlace.graphicsContext2D.apply {
            clearRect(0.0, 0.0, canvas.width, canvas.height)
        }
    }

    private fun paintIcon() {
        setIconPlace()
        iconPlace.graphicsContext2D.apply {
            // Hover takes priority over active. A missing hover or active frame falls back to
            // regular. When no icon matches, nothing is drawn and the canvas keeps its previous
            // size and contents.
            val frame = when {
                iconSpan.hovered -> getSystemIcon()?.hover ?: getSystemIcon()?.regular
                iconSpan.active -> getSystemIcon()?.active ?: getSystemIcon()?.regular
                else -> getSystemIcon()?.regular
            }
            if (frame != null) {
                // The canvas is sized 1.5 px larger than the frame and the image is drawn at (1,
                // 1), leaving a thin margin around it.
                canvas.width = frame.width + 1.5
                canvas.height = frame.height + 1.5
                clearRect(0.0, 0.0, canvas.width, canvas.height)
                drawImage(frame, 1.0, 1.0)
            }
        }
    }

    /**
     * Narrower than the click box: x from 42 to 10 px left of the text, and 32 px tall. Example:
     * with x=100 it covers 58..90.
     */
    fun isOnIconArea(x: Double, y: Double): Boolean {
        return x >= partRectBounds.x - ICON_PLACE_WIDTH
                && x <= partRectBounds.x - 10
                && y >= partRectBounds.y
                && y <= partRectBounds.y + 32
    }

    /**
     * Looser box than isOnIconArea: from 65 px left of partRectBounds.x up to x, and from 25 px
     * above y to 35 px below it.
     */
    fun isOnIconAreaForDrugDetect(x: Double, y: Double): Boolean {
        return x >= partRectBounds.x - 65
                && x <= partRectBounds.x
                && y >= partRectBounds.y - 25
                && y <= partRectBounds.y + 35
    }

    protected open fun getSystemIcon(): Icon? {
        // Ticket types share one icon whatever isOwn is. Call, remote-access and file types pick
        // an own or other variant. A null or unlisted systemType gives null, which leaves the
        // canvas undrawn.
        return when (systemType) {
            ChatMessageType.SUPPORT_LINE_TICKET_CREATED,
            ChatMessageType.SUPPORT_LINE_TICKET_CHANGED,
            ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED,
            ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> IChatFeedUtils.ICO_MESSAGE_TICKET

            ChatMessageType.CALL_START_WITH_NSS,
            ChatMessageType.CALL_START_WITHOUT_NSS,
            ChatMessageType.CALL_FINISH,
            ChatMessageType.CALL_CONFERENCE_START,
            ChatMessageType.CALL_CONFERENCE_END -> if (isOwn) IChatFeedUtils.ICO_MESSAGE_CALL_OWN
            else IChatFeedUtils.ICO_MESSAGE_CALL_DISOWN

            ChatMessageType.CALL_FAILED_CANCELED_BY_AUTHOR,
            ChatMessageType.CALL_FAILED_RECIPIENT_DO_NOT_ANSWER,
            ChatMessageType.CALL_FAILED_NO_NSS,
            ChatMessageType.CALL_FAILED_REJECTED_BY_RECIPIENT,
            ChatMessageType.CALL_FAILED_NO_HARDWARE,
            ChatMessageType.CALL_FAILED_1,
            ChatMessageType.CALL_FAILED_2,
            ChatMessageType.CALL_FAILED_3,
            ChatMessageType.CALL_FAILED_4,
            ChatMessageType.CALL_FAILED_UNAVAILABLE_LINE,
            ChatMessageType.CALL_CONFERENCE_CANCEL,
            ChatMessageType.CALL_CONFERENCE_EXCESS,
            ChatMessageType.CALL_CONFERENCE_CANCELED_BY_ALL_MEMBERS,
            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> if (isOwn) IChatFeedUtils.ICO_MESSAGE_CALL_RED_OWN
            else IChatFeedUtils.ICO_MESSAGE_CALL_RED_DISOWN

            ChatMessageType.RA_START_WITH_NSS,
            ChatMessageType.RA_START_WITHOUT_NSS,
            ChatMessageType.RA_FINISH_WITH_FILES,
            ChatMessageType.RA_FINISH_WITHOUT_FILES,
            ChatMessageType.RA_START_BETWEEN_COLLEAGUES -> if (isOwn) IChatFeedUtils.ICO_MESSAGE_RA_BLUE_OWN
            else IChatFeedUtils.ICO_MESSAGE_RA_BLUE_DISOWN

            ChatMessageType.RA_FAILED_CANCELED,
            ChatMessageType.RA_FAILED_REJECTED,
            ChatMessageType.RA_FAILED_TIMEOUT,
            ChatMessageType.RA_FAILED,
            ChatMessageType.RA_FAILED_OUTDATED_SERVICE,
            ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED,
            ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION,
            ChatMessageType.RA_FAILED_NO_COMPONENTS -> if (isOwn) IChatFeedUtils.ICO_MESSAGE_RA_RED_OWN
            else IChatFeedUtils.ICO_MESSAGE_RA_RED_DISOWN

            ChatMessageType.FILE -> if (isOwn) IChatFeedUtils.ICO_CHAT_FILE_WHITE_OWN
            else IChatFeedUtils.ICO_CHAT_FILE_WHITE_DISOWN

            else -> null
        }
    }

    override fun getTextForCopy(): String {
        // Copies the constructor title with a newline. dynamicTitle and the subtitle are not
        // included.
        return title + "\n"
    }

}
