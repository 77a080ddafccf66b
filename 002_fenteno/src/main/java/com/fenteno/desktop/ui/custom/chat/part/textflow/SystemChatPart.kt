/*
 * Renders a system chat entry as a title line and an optional grey subtitle, with an icon drawn on
 * a canvas in a 42-pixel strip left of the text. The constructor builds the spans through
 * recreateContent and then inserts the icon canvas at index 0 of contentLayout. getContent
 * repaints the icon before returning the layout, and hover changes on iconSpan repaint it again.
 * Width, stored bounds and hit tests are all offset by ICON_PLACE_WIDTH so the text and the icon
 * share one coordinate frame, and the icon is chosen from systemType and isOwn.
 */
package com.fenteno.desktop.ui.custom.chat.part.textflow

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.objects.Icon
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.ui.custom.chat.spans.IconsChatItem
import com.fenteno.desktop.ui.custom.chat.spans.TextChatItem
import com.fenteno.desktop.chat.events.SystemAreaClickEvent
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel

import javafx.event.Event
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.canvas.Canvas

open class SystemChatPart(
    val title: String,
    val subtitle: String,
    val systemType: ChatMessageType? = null,
    val isOwn: Boolean,
) : BaseChatPart() {

    companion object {
        /**
         * Width reserved for the icon; setWidth, setRect, getLastLineWidth and the hit tests all
         * add or subtract it, so changing it moves the text and the clickable areas together.
         */
        const val ICON_PLACE_WIDTH = 42.0
    }

    open val contentShift = ICON_PLACE_WIDTH

    protected val iconPlace = Canvas().also { it.id = "iconPlace"
        it.isMouseTransparent = true
    }//свободное место под иконку

    /**
     * Protected and mutable; createSpans reads this instead of title, so a change only shows after
     * recreateContent, while getTextForCopy still returns the constructor title.
     */
    protected var dynamicTitle = title

    val iconSpan = IconsChatItem()

    init {
        // Spans and layout content are built first, then the canvas goes in at index 0 of
        // contentLayout so it sits behind the later children.
        recreateContent()
        textLayout.contentLayout.children.add(0, iconPlace)
        iconSpan.onHoveredChanged = {
            paintIcon()
        }
    }

    /**
     * textSpans is cleared first so that createSpans does not append duplicates; setContent then
     * receives text plus each span's buildObject.
     */
    fun recreateContent(){
        textSpans.clear()
        textLayout.children.clear()
        createSpans()
        createText()
        textLayout.setContent(text, textSpans.map { it.buildObject })
    }

    override fun createSpans() {
        // The trailing newline puts the subtitle on its own line; with an empty subtitle the part
        // is only the title and a newline.
        this.textSpans.add(TextChatItem(dynamicTitle + "\n"))
        if (subtitle.isNotEmpty())
            this.textSpans.add(
                TextChatItem(
                    subtitle,
                    FontUtils.FONT_14,
                    ChatFeedUtils.COLOR_GREY_TEXT
                )
            )
    }

    /**
     * Lays the text out in whatever width is left after the icon strip and reports the total with
     * the strip included; e.g. width 300 gives 258 for the text, and if the text needs only 200
     * the result is 242.
     */
    override fun setWidth(width: Double): Double {
        textLayout.setupWidth(width - ICON_PLACE_WIDTH)
        return textLayout.textBoundWidth + ICON_PLACE_WIDTH
    }

    override fun setRect(x: Double, y: Double, maxX: Double, maxY: Double) {
        // Stored bounds begin at the text, not at the icon: x is shifted right by 42, so the hit
        // tests subtract ICON_PLACE_WIDTH to reach the icon strip.
        partRectBounds.setBounds(x + ICON_PLACE_WIDTH, y, maxX, maxY)
    }

    override fun getLastLineWidth(): Double {
        return super.getLastLineWidth() + ICON_PLACE_WIDTH + 14
    }

    override fun click(
        coordinates: Point2D,
        messageModel: BaseMessageModel,
    ): Event? {
        // With bounds x=142, maxX=400, y=10, x must lie in 100..388 and y in 10..52, so a click at
        // (110, 30) returns the event while (395, 30) or (110, 60) returns null.
        if (coordinates.x >= partRectBounds.x - ICON_PLACE_WIDTH && coordinates.x <= partRectBounds.maxX - 12 &&
            coordinates.y >= partRectBounds.y && coordinates.y <= partRectBounds.y + ICON_PLACE_WIDTH) {
            return SystemAreaClickEvent(messageModel)
        }
        return null
    }

    override fun getContent(): Node {
        // Repainting here keeps the canvas in step with the current hover and active state each
        // time the layout is requested.
        paintIcon()
        return textLayout.contentLayout
    }

    open fun setIconPlace(){
        // Places the canvas one pixel further left than the strip width, in the space before the
        // text; subclasses may override this.
        iconPlace.layoutX = -ICON_PLACE_WIDTH - 1
        iconPlace.layoutY = 0.0
    }

    protected fun clearIconPlace(){
        val g = iconPlace.graphicsContext2D
        g.clearRect(0.0, 0.0, g.canvas.width, g.canvas.height)
    }

    private fun paintIcon(){
        setIconPlace()
        val g = iconPlace.graphicsContext2D
        // Hover takes precedence over active, and each state falls back to the regular image when
        // its own image is null; a null icon skips drawing.
        val userLogo = when {
            iconSpan.hovered -> {
                getSystemIcon()?.hover ?: getSystemIcon()?.regular
            }
            iconSpan.active -> getSystemIcon()?.active ?: getSystemIcon()?.regular
            else -> getSystemIcon()?.regular
        }
        userLogo?.let {
            // The canvas is sized to the image plus 1.5 and the image is drawn at 1,1, so a 24x24
            // image gets a 25.5x25.5 canvas; clearing after the resize removes the previous image.
            g.canvas.width = it.width + 1.5
            g.canvas.height = it.height + 1.5
            g.clearRect(0.0, 0.0, g.canvas.width, g.canvas.height)
            g.drawImage(it, 1.0, 1.0)
        }
    }

    fun isOnIconArea(x: Double, y: Double): Boolean {

            // Narrower than the click area: with x=142, y=10 it covers x 100..132 and y 10..42.
            return x >= partRectBounds.x - ICON_PLACE_WIDTH && x <= partRectBounds.x - 10 &&
                    y >= partRectBounds.y && y <= partRectBounds.y + 32
    }
    fun isOnIconAreaForDrugDetect(x: Double, y: Double): Boolean {

        // A looser box than isOnIconArea: with x=142, y=10 it covers x 77..142 and y -15..65.
        return x >= partRectBounds.x - 65 && x <= partRectBounds.x &&
                y >= partRectBounds.y - 25 && y <= partRectBounds.y + 55
    }

    protected open fun getSystemIcon(): Icon? {
        if (systemType == null)
            return null
        // Ticket types share a single icon, the call and RA groups each split into a normal and a
        // red set, and each set, like FILE, picks its own or other variant from isOwn; all other
        // types get null.
        return when(systemType){
            ChatMessageType.SUPPORT_LINE_TICKET_CREATED,
            ChatMessageType.SUPPORT_LINE_TICKET_CHANGED,
            ChatMessageType.SUPPORT_LINE_TICKET_COMPLETED,
            ChatMessageType.SUPPORT_LINE_TICKET_CANCELED -> ChatFeedUtils.ICO_MESSAGE_TICKET

            ChatMessageType.CALL_START_WITH_NSS,
            ChatMessageType.CALL_START_WITHOUT_NSS,
            ChatMessageType.CALL_FINISH,
            ChatMessageType.CALL_CONFERENCE_START,
            ChatMessageType.CALL_CONFERENCE_END -> if(isOwn){
                ChatFeedUtils.ICO_MESSAGE_CALL_OWN
            }else{
                ChatFeedUtils.ICO_MESSAGE_CALL_DISOWN
            }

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
            ChatMessageType.CALL_CONFERENCE_TECHNICAL_PROBLEM -> if(isOwn){
                ChatFeedUtils.ICO_MESSAGE_CALL_RED_OWN
            }else{
                ChatFeedUtils.ICO_MESSAGE_CALL_RED_DISOWN
            }

            ChatMessageType.RA_START_WITH_NSS,
            ChatMessageType.RA_START_WITHOUT_NSS,
            ChatMessageType.RA_FINISH_WITH_FILES,
            ChatMessageType.RA_FINISH_WITHOUT_FILES,
            ChatMessageType.RA_START_BETWEEN_COLLEAGUES -> if(isOwn){
                ChatFeedUtils.ICO_MESSAGE_RA_BLUE_OWN
            }else{
                ChatFeedUtils.ICO_MESSAGE_RA_BLUE_DISOWN
            }

            ChatMessageType.RA_FAILED_CANCELED,
            ChatMessageType.RA_FAILED_REJECTED,
            ChatMessageType.RA_FAILED_TIMEOUT,
            ChatMessageType.RA_FAILED,
            ChatMessageType.RA_FAILED_OUTDATED_SERVICE,
            ChatMessageType.RA_FAILED_SERVICE_NOT_INSTALLED,
            ChatMessageType.RA_FAILED_SERVICE_INCOMPATIBLE_COMPONENT_VERSION,
            ChatMessageType.RA_FAILED_NO_COMPONENTS -> if(isOwn){
                ChatFeedUtils.ICO_MESSAGE_RA_RED_OWN
            }else{
                ChatFeedUtils.ICO_MESSAGE_RA_RED_DISOWN
            }
            ChatMessageType.FILE -> if(isOwn){
                ChatFeedUtils.ICO_CHAT_FILE_WHITE_OWN
            }else{
                ChatFeedUtils.ICO_CHAT_FILE_WHITE_DISOWN
            }
            else -> null
        }
    }

    override fun getTextForCopy(): String {
        // Only the constructor title and a newline are copied, not dynamicTitle or the subtitle.
        return "$title\n"
    }

}
