/*
 * Draws a partner notification message as text with a canvas-drawn button underneath, and turns a
 * click inside that button into a NotificationPartnerClick event that carries the button link and
 * notification id. bind copies the id, button text and link out of the model and clears the button
 * area before the base bind runs. setupRects then places the button under the text, and paintBody
 * draws it. Hovering over the button repaints it in the transparent colours, and shows the full
 * label in a tooltip when the drawn label was cut short. Clicks, hovers and painting all read the
 * shared buttonRectBounds, so it must be set before any of them act.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.chat.chat.base.part.textflow.NotificationPartnerChatPart
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.NotificationPartnerModel
import com.fenteno.desktop.chat.events.NotificationPartnerClick
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.geometry.VPos
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.control.ContentDisplay
import javafx.scene.control.OverrunStyle
import javafx.scene.control.Tooltip
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

class NotificationPartnerCellMessage @AssistedInject constructor(
    @Assisted messageModel: BaseMessageModel,
    context: IApplicationContext,
    localeService: ILocale,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    chatFeedUtils: IChatFeedUtils,
    logService: ILogService,
    imageLoader: IImageLoader
) : TextCellMessage(messageModel, context, localeService, logService, dateTimeLocaleUtils, chatFeedUtils, imageLoader) {

    /**
     * Id and link are sent with the click event; buttonName is both the drawn label and the flag
     * for whether this message has a button at all.
     */
    private var notificationId: String = ""
    private var buttonName: String = ""
    private var buttonLink: String = ""
    /**
     * Button area in cell coordinates, shared by click hit-testing, hover hit-testing and
     * painting.
     */
    private val buttonRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)

    /**
     * Label as last drawn, possibly shortened with "..."; hover compares it with buttonName to
     * decide whether the tooltip is needed.
     */
    private var clippedButtonText: String = ""
    private val tooltip = LocalizedTooltip().apply {
        this.contentDisplay = ContentDisplay.TEXT_ONLY
        // The constructor model must be a NotificationPartnerModel, or this cast throws.
        text = (messageModel as NotificationPartnerModel).buttonText
    }
    /**
     * Mouse-transparent so pointer events reach the cell, which does its own hit-testing against
     * buttonRectBounds.
     */
    private val messageButton = Canvas().apply {
        id = "messageButton"
        isMouseTransparent = true
        graphicsContext2D.fontSmoothingType = FontSmoothingType.LCD
    }

    override fun bind(
        index: Int,
        model: BaseMessageModel,
        isLastMessage: Boolean,
        isAvatarVisible: Boolean,
        isNameVisible: Boolean,
        isSameDay: Boolean,
        isSameAuthor: Boolean,
        isNewMessage: Boolean,
        isConferenceMessage: Boolean
    ) {
        notificationId = (model as NotificationPartnerModel).notificationId
        buttonName = (model as NotificationPartnerModel).buttonText
        tooltip.text = buttonName
        buttonLink = (model as NotificationPartnerModel).buttonLink
        // Reset so that a cell reused for a model without button text keeps no button area from an
        // earlier model, because setupRects only sets it when there is text.
        buttonRectBounds.setBounds(0.0, 0.0, 0.0, 0.0)

        // The conference flag is always passed as false, whatever the caller gives.
        super.bind(
            index,
            model,
            isLastMessage,
            isAvatarVisible,
            isNameVisible,
            isSameDay,
            isSameAuthor,
            isNewMessage,
            false
        )
    }

    /**
     * Example of the selection guard: start 0 and end 5 differ, so the click is ignored; start 3
     * and end 3 are both above zero, so it is ignored; start 0 and end 0 lets the click through.
     */
    override fun click(x: Double, y: Double) {
        if (buttonLink.isNotNullOrEmpty()) {
            // ignore the click while text is selected
            if (messageModel.selectIndexStart > 0 &&
                messageModel.selectIndexEnd > 0 ||
                messageModel.selectIndexStart != messageModel.selectIndexEnd
            ) {
                return
            }

            // If the point cannot be mapped to local coordinates, the click is dropped, and
            // neither the event nor the base click happens.
            screenToLocal(x, y)?.let { coordinates ->
                if (buttonRectBounds.contains(coordinates.x, coordinates.y)) {
                    fireEvent(NotificationPartnerClick(buttonLink, notificationId))
                } else {
                    super.click(x, y)
                }
            }
        } else {
            super.click(x, y)
        }
    }

    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        return screenToLocal(x, y)?.let { coordinates ->
            if (buttonRectBounds.contains(coordinates.x, coordinates.y)) {
                // Painting first also refreshes clippedButtonText, so the comparison below uses
                // the current label.
                paintButton(isTransparent = true)
                if (buttonName != clippedButtonText) {
                    showTooltip(TicketsTooltipEvent.State.SHOW, this)
                }
                MessageSpanType.BUTTON
            } else {
                paintButton(isTransparent = false)
                showTooltip(TicketsTooltipEvent.State.HIDE, this)
                super.getTypeContentFromCursor(x, y)
            }
        } ?: MessageSpanType.NONE
    }

    /**
     * With a button, the height grows by 70 instead of the base adjustment: the 8 px gap and 41 px
     * button from setupRects, plus 21 px more.
     */
    override fun deltaHeight() {
        if (buttonName.isNotNullOrEmpty()) {
            computedHeight += 70.0
        } else {
            super.deltaHeight()
        }
    }

    override fun paintBody() {
        super.paintBody()
        paintButton()
    }

    override fun setupRects() {
        super.setupRects()
        if (buttonName.isNotNullOrEmpty()) {
            // Example: if the text area ends at maxY 100, the button's top edge is at 108 and its
            // bottom edge at 149 (41 tall). It starts 1 px right of the text and ends at the
            // text's right edge.
            buttonRectBounds.setBounds(
                textRectBounds.x + 1,
                textRectBounds.maxY + 8.0,
                textRectBounds.maxX,
                textRectBounds.maxY + 8.0 + 41.0
            )
        }
    }

    private fun paintButton(isTransparent: Boolean = false) {
        val context2D = messageButton.graphicsContext2D
        // The canvas is 5 px larger than the button and shifted 2 px up and left, so the rounded
        // outline, inset by 3, is not cut at the edges. For example, a 200 px wide button gets a
        // 205 px canvas.
        messageButton.width = buttonRectBounds.width + 5
        messageButton.height = buttonRectBounds.height + 5
        messageButton.relocate(buttonRectBounds.x - 2, buttonRectBounds.y - 2)
        context2D.clearRect(0.0, 0.0, messageButton.width, messageButton.height)
        // The canvas is filled with the body colour first, so each repaint fully covers the
        // previous hover state.
        context2D.fill = bodyColor
        context2D.fillRect(0.0, 0.0, messageButton.width, messageButton.height)
        context2D.stroke =
            if (!isTransparent)
                IChatFeedUtils.COLOR_NOTIFICATION_BUTTON else IChatFeedUtils.COLOR_NOTIFICATION_BUTTON_TRANSPARENT
        context2D.fill =
            if (!isTransparent)
                IChatFeedUtils.COLOR_NOTIFICATION_BUTTON else IChatFeedUtils.COLOR_NOTIFICATION_BUTTON_TRANSPARENT

        context2D.strokeRoundRect(
            3.0,
            3.0,
            messageButton.width - 5.0,
            messageButton.height - 6.0,
            16.0,
            16.0
        )

        context2D.textAlign = TextAlignment.CENTER
        context2D.textBaseline = VPos.CENTER
        context2D.font = FontUtils.FONT_14_MEDIUM
        // 12 px of the width is kept free for side padding; the result is saved for the tooltip
        // check on hover.
        clippedButtonText = computeClippedText(
            font = FontUtils.FONT_14_MEDIUM,
            text = buttonName,
            type = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            availableWidth = buttonRectBounds.width - 12,
        )
        // Horizontally centred on the button width; the y value of 20.5 is about half of the 41 px
        // button height, with the baseline centred.
        context2D.fillText(clippedButtonText, buttonRectBounds.width / 2, 20.5, )
        // The canvas is added only once, even though this runs on every paint and every hover.
        if (!children.contains(messageButton)) {
            children.add(messageButton)
        }
    }

    private fun showTooltip(state: TicketsTooltipEvent.State, element: Node) {
        when (state) {
            TicketsTooltipEvent.State.SHOW -> {
                Tooltip.install(element, tooltip)
            }
            TicketsTooltipEvent.State.HIDE -> {
                Tooltip.uninstall(element, tooltip)
            }
        }
    }

    /**
     * Existing parts are destroyed before clearing, then replaced by a single part built from the
     * title, text and button text.
     */
    override fun createParts() {
        if (messageModel is NotificationPartnerModel) {
            parts.forEach { it.destroy() }
            parts.clear()
            (messageModel as? NotificationPartnerModel)?.let {
                parts.add(
                    NotificationPartnerChatPart(
                        title = it.title,
                        text = it.text,
                        buttonText = it.buttonText,
                        chatFeedUtils = chatFeedUtils
                    )
                )
            }
        } else super.createParts()
    }


    /**
     * Dagger builds the cell from the message model it is given and injects the other constructor
     * arguments.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted messageModel: BaseMessageModel): NotificationPartnerCellMessage
    }

}
