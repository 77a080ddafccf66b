/*
 * Renders a partner notification message with a title, a body text and an optional action button
 * drawn on its own Canvas child below the text. bind copies the button text, link and notification
 * id from the model and zeroes the button bounds. setupRects then places the button under the
 * text, and deltaHeight reserves room for it. paintButton redraws the button and records its
 * clipped label, which getTypeContentFromCursor compares with the full text to decide whether to
 * show the tooltip. click fires a NotificationPartnerClick only for hits inside the button while
 * no text is selected.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.data.enums.MessageSpanType
import com.fenteno.desktop.ui.custom.chat.part.textflow.NotificationPartnerChatPart
import com.fenteno.desktop.ui.custom.events.NotificationPartnerClick
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.NotificationPartnerModel
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.isNotNullOrEmpty
import javafx.geometry.VPos
import javafx.scene.Node
import javafx.scene.canvas.Canvas
import javafx.scene.control.ContentDisplay
import javafx.scene.control.OverrunStyle
import javafx.scene.control.Tooltip
import javafx.scene.text.FontSmoothingType
import javafx.scene.text.TextAlignment

class NotificationPartnerCellMessage(messageModel: BaseMessageModel) : TextCellMessage(messageModel) {

    private var notificationId = ""
    private var buttonName = ""
    private var buttonLink = ""
    /**
     * The button bounds stay zero until setupRects runs with a non-empty button name, so hit tests
     * miss the button until then.
     */
    private val buttonRectBounds = RectBounds(0.0, 0.0, 0.0, 0.0)
    /**
     * This holds the label as last drawn, possibly ellipsized, and it is only updated by
     * paintButton.
     */
    private var clippedButtonText = ""
    /**
     * The constructor casts the model to NotificationPartnerModel, so this cell expects that model
     * type from the start.
     */
    private val tooltip = LocalizedTooltip().apply {
        contentDisplay = ContentDisplay.TEXT_ONLY
        text = (messageModel as NotificationPartnerModel).buttonText
    }
    /**
     * The canvas is mouse transparent, so pointer events reach the cell itself, which does its own
     * hit testing against the button bounds.
     */
    private val messageButton: Canvas = Canvas().apply {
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
        // The model is cast without a check, so bind requires a NotificationPartnerModel.
        model as NotificationPartnerModel
        notificationId = model.notificationId
        buttonName = model.buttonText
        tooltip.text = model.buttonText
        buttonLink = model.buttonLink
        buttonRectBounds.setBounds(0.0, 0.0, 0.0, 0.0)
        // The conference flag is always passed to super as false, whatever the caller gives.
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

    override fun click(x: Double, y: Double) {
        if (buttonLink.isNotNullOrEmpty()) {
            // Clicks are ignored while a selection exists. For example, start 0 and end 5, or
            // start 3 and end 3, both return here, while start 0 and end 0 goes on to the hit
            // test.
            if(messageModel.selectIndexStart > 0 && messageModel.selectIndexEnd > 0) {
                return
            } else if(messageModel.selectIndexStart != messageModel.selectIndexEnd) {
                return
            }
            val localCoords = screenToLocal(x, y) ?: return
            if (buttonRectBounds.contains(localCoords.x, localCoords.y))
                fireEvent(NotificationPartnerClick(buttonLink, notificationId))
            else {
                super.click(x, y)
            }
        } else {
            super.click(x, y)
        }
    }

    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        val localCoords = screenToLocal(x, y) ?: return MessageSpanType.NONE
        val isInsideButtonArea = buttonRectBounds.contains(localCoords.x, localCoords.y)
        return if (isInsideButtonArea) {
            // The button is repainted in its hover colours first, which also refreshes
            // clippedButtonText before the comparison below.
            paintButton(true)
            // The tooltip is installed only when the label had to be clipped, so it can reveal the
            // full text.
            if (buttonName != clippedButtonText) {
                showTooltip(TicketsTooltipEvent.State.SHOW, this)
            }
            MessageSpanType.BUTTON
        } else {
            paintButton(false)
            showTooltip(TicketsTooltipEvent.State.HIDE, this)
            super.getTypeContentFromCursor(x, y)
        }
    }

    override fun deltaHeight() {
        if(buttonName.isNotNullOrEmpty()) {
            // With a button, a fixed 70 is added to the computed height instead of the parent's
            // adjustment.
            computedHeight += 70.0
        } else {
            super.deltaHeight()
        }
    }

    override fun paintBody() {
        super.paintBody()
        paintButton(false)
    }

    override fun setupRects() {
        super.setupRects()
        if(buttonName.isNotNullOrEmpty()) {
            // The button spans the text width, starting 1 to the right of the text's left edge. It
            // sits 8 below the text and is 41 high; for example, text ending at y 100 gives button
            // edges at 108 and 149.
            buttonRectBounds.setBounds(
                minX = textRectBounds.x + 1,
                minY = textRectBounds.maxY + 8.0,
                maxX = textRectBounds.maxX,
                maxY = textRectBounds.maxY + 8.0 + 41.0
            )
        }
    }

    private fun paintButton(mouseInArea: Boolean) {
        val gc = messageButton.graphicsContext2D

        // The canvas is 5 larger than the button in each direction and is offset by 2 up and to
        // the left, which leaves room for the rounded outline.
        messageButton.width = buttonRectBounds.width + 5
        messageButton.height = buttonRectBounds.height + 5
        messageButton.relocate(buttonRectBounds.x - 2, buttonRectBounds.y - 2)

        gc.clearRect(
            0.0, 0.0,
            messageButton.width, messageButton.height
        )

        // The body colour is painted over the whole canvas so that nothing from the previous state
        // shows through.
        gc.fill = bodyColor
        gc.fillRect(
            0.0, 0.0,
            messageButton.width, messageButton.height
        )

        gc.stroke = if (!mouseInArea)
            ChatFeedUtils.COLOR_NOTIFICATION_BUTTON
        else ChatFeedUtils.COLOR_NOTIFICATION_BUTTON_TRANSPARENT
        gc.fill = if (!mouseInArea)
            ChatFeedUtils.COLOR_NOTIFICATION_BUTTON
        else ChatFeedUtils.COLOR_NOTIFICATION_BUTTON_TRANSPARENT
        gc.strokeRoundRect(
            3.0, 3.0,
            messageButton.width - 5, messageButton.height - 6,
            16.0, 16.0
        )

        gc.textAlign = TextAlignment.CENTER
        gc.textBaseline = VPos.CENTER
        gc.font = FontUtils.FONT_14_MEDIUM
        // The label is ellipsized to the button width minus 12 and stored, because
        // getTypeContentFromCursor compares it with the full button text.
        clippedButtonText = computeClippedText(
            font = FontUtils.FONT_14_MEDIUM,
            text = buttonName,
            textOverrunStyle = OverrunStyle.ELLIPSIS,
            ellipsisString = "...",
            maxWidthPixels = buttonRectBounds.width - 12
        )

        // The text is centred horizontally at half the button width, and vertically at 20.5 from
        // the canvas top.
        gc.fillText(
            clippedButtonText,
            (buttonRectBounds.width / 2),
            20.5
        )

        // The canvas is added to the children only once, and later calls just redraw it.
        if (!children.contains(messageButton)) {
            children.add(messageButton)
        }
    }

    private fun showTooltip(state: TicketsTooltipEvent.State, control: Node) {
        when (state) {
            TicketsTooltipEvent.State.HIDE -> {
                // The tooltip is installed on and removed from the cell itself, which is the node
                // passed in as control.
                Tooltip.uninstall(control, tooltip)
            }

            TicketsTooltipEvent.State.SHOW -> {
                Tooltip.install(control, tooltip)
            }
        }
    }

    override fun createParts() {
        val model = messageModel
        if (model !is NotificationPartnerModel) {
            super.createParts()
            return
        }
        // Earlier parts are destroyed, and the notification is rebuilt as a single part holding
        // the title, body and button text.
        parts.forEach { it.destroy() }
        parts.clear()
        parts.add(
            NotificationPartnerChatPart(
                title = model.title,
                bigMessage = model.text,
                buttonText = model.buttonText
            )
        )
    }
}
