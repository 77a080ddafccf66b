/*
 * Draws a chat message that carries a support-quality rating, with two ways of showing it. While
 * the support line is RECEIVED and no rating exists, computeItemHeight reserves room below the
 * text, setupRects lays out two 48-pixel hit areas there, and paintBody places the good and bad
 * icon regions on them. click and getTypeContentFromCursor hit-test those same bounds and fire a
 * QualityRateEvent. Once a rating is set, the height and width are computed here instead of by the
 * parent, and a small result icon is drawn near the body's right edge. qualityMessage and lineType
 * are filled in bind and read by every later step.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview

import com.fenteno.desktop.data.enums.MessageSpanType
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.ui.custom.events.QualityRateEvent
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.QualitySystemTextMessageModel
import com.fenteno.desktop.utils.clampMax
import com.fenteno.desktop.utils.clampMin
import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage
import javafx.scene.layout.BackgroundPosition
import javafx.scene.layout.BackgroundRepeat
import javafx.scene.layout.BackgroundSize
import javafx.scene.layout.Region
import kotlin.math.roundToInt

class QualityCellMessage(messageModel: BaseMessageModel) : TextCellMessage(messageModel) {

    private var qualityMessage: TreatmentQuality = TreatmentQuality.NONE
    private var lineType: SupportLineType = SupportLineType.NOT_CONNECTED

    /**
     * The icon regions are mouse-transparent, so clicks reach the cell itself and are matched
     * against buttonGoodBounds and buttonBadBounds.
     */
    private val goodQualityButton = Region().apply {
        id = "goodQualityButton"
        background = Background(
                BackgroundImage(
                        ChatFeedUtils.ICO_QUALITY_GOOD,
                        BackgroundRepeat.NO_REPEAT,
                        BackgroundRepeat.NO_REPEAT,
                        BackgroundPosition.CENTER,
                        BackgroundSize(.0, .0, false, false, false, true)))
        prefWidth = ChatFeedUtils.ICO_QUALITY_GOOD?.width ?: 0.0
        prefHeight = ChatFeedUtils.ICO_QUALITY_GOOD?.height ?: 0.0
        isMouseTransparent = true
    }

    private val badQualityButton = Region().apply {
        id = "badQualityButton"
        background = Background(
                BackgroundImage(
                        ChatFeedUtils.ICO_QUALITY_BAD,
                        BackgroundRepeat.NO_REPEAT,
                        BackgroundRepeat.NO_REPEAT,
                        BackgroundPosition.CENTER,
                        BackgroundSize(.0, .0, false, false, false, true)))
        prefWidth = ChatFeedUtils.ICO_QUALITY_BAD?.width ?: 0.0
        prefHeight = ChatFeedUtils.ICO_QUALITY_BAD?.height ?: 0.0
        isMouseTransparent = true
    }

    /**
     * Non-null only while the cell is waiting for a rating; setupRects clears both in every other
     * state, which switches off the hit-testing below.
     */
    private var buttonGoodBounds: RectBounds? = null
    private var buttonBadBounds: RectBounds? = null

    private val resultQualityImage = Region().apply {
        id = "badQualityButton"
    }


    override fun bind(index: Int, model: BaseMessageModel, isLastMessage: Boolean, isAvatarVisible: Boolean, isNameVisible: Boolean, isSameDay: Boolean, isSameAuthor: Boolean, isNewMessage: Boolean, isConferenceMessage: Boolean) {
        // Any other model type makes this cast throw; the conference flag passed to super is
        // always false.
        model as QualitySystemTextMessageModel
        qualityMessage = model.treatmentQuality
        lineType = model.supportLineType
        super.bind(index, model, isLastMessage, isAvatarVisible, isNameVisible, isSameDay, isSameAuthor, isNewMessage, false)
    }

    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        val coordinates = screenToLocal(x, y)
        if (coordinates != null) {

            // Either button yields BUTTON; any other point is classified by the parent, with null
            // mapped to NONE.
            if (buttonBadBounds?.containsCircle(coordinates.x, coordinates.y) == true) {
                return MessageSpanType.BUTTON
            }
            if (buttonGoodBounds?.containsCircle(coordinates.x, coordinates.y) == true) {
                return MessageSpanType.BUTTON
            }

            return super.getTypeContentFromCursor(x, y) ?: MessageSpanType.NONE

        }
        return MessageSpanType.NONE
    }

    override fun deltaHeight() {
        var supered = false
        // 56 is the 8-pixel gap plus the 48-pixel buttons placed by setupRects.
        if (lineType == SupportLineType.RECEIVED && qualityMessage == TreatmentQuality.NONE) {
            computedHeight += 56
        } else if (qualityMessage != TreatmentQuality.NONE) {

            if (linesCount() == 1) {
                computedHeight += 18
            }
        } else {
            supered = true
            super.deltaHeight()
        }


        // The comment block adds 16 + 2*8 = 32 pixels, but only on the branches that did not
        // delegate to super.deltaHeight.
        if (!supered && messageModel.hasComments) {
            computedHeight += 16 + 2 * 8
        }

    }

    override fun paintBody() {
        super.paintBody()
        paintQualityAttribute()
    }

    override fun computeItemHeight(width: Double) {
        if (qualityMessage == TreatmentQuality.NONE)
            super.computeItemHeight(width)
        else {
            var computedHeightLocal = 0.0
            var maxContentWidth = 0.0
            var minContentWidth = 0.0
            parts.forEach {
                maxContentWidth = maxContentWidth clampMax it.setWidth(maxAvailableWidthValue - 29)
                minContentWidth = minContentWidth clampMin it.setWidth(maxAvailableWidthValue - 29)
                computedHeightLocal += it.boundsHeight
            }

            computedHeight += (computedHeightLocal + 16).roundToInt()
            computedWidth = (maxContentWidth + 24 + 24) + 5

            //Ширина с учетом блока с временем и статусом

            val contentWidthWIthButtons =
                    Math.rint(commentPlaceWidth + 24 + parts.last().lastLineWidth + timeAndStatusBlockWidth())

            if (computedWidth < contentWidthWIthButtons) {
                computedWidth += (contentWidthWIthButtons - computedWidth)
            }

            deltaHeight()
        }
    }

    override fun click(x: Double, y: Double) {
        // Ratings are only accepted while none is set; in every path super.click runs exactly
        // once.
        if (lineType == SupportLineType.RECEIVED && qualityMessage == TreatmentQuality.NONE) {
            val coordinates = screenToLocal(x, y)
            if (coordinates != null) {

                if (buttonBadBounds?.containsCircle(coordinates.x, coordinates.y) == true) {
                    fireEvent(QualityRateEvent(messageModel.id, TreatmentQuality.BAD))
                    super.click(x, y)
                    return
                }
                if (buttonGoodBounds?.containsCircle(coordinates.x, coordinates.y) == true) {
                    fireEvent(QualityRateEvent(messageModel.id, TreatmentQuality.GOOD))
                }
            }
        }
        super.click(x, y)
    }

    override fun setupRects() {
        super.setupRects()
        // Two 48x48 boxes sit 8 pixels below the text, centred on it with an 8-pixel gap: for text
        // at x=10 and width 200 the centre is 110, bad spans 58..106 and good spans 114..162.
        if (lineType == SupportLineType.RECEIVED && qualityMessage == TreatmentQuality.NONE) {
            buttonBadBounds = RectBounds(
                    textRectBounds.x + textRectBounds.width / 2 - 8 / 2 - 48,
                    textRectBounds.maxY + 8,
                    textRectBounds.x + textRectBounds.width / 2 - 8 / 2,
                    textRectBounds.maxY + 8 + 48)

            buttonGoodBounds = RectBounds(
                    textRectBounds.x + textRectBounds.width / 2 + 8 / 2,
                    textRectBounds.maxY + 8,
                    textRectBounds.x + textRectBounds.width / 2 + 8 / 2 + 48,
                    textRectBounds.maxY + 8 + 48
            )
        } else {
            buttonBadBounds = null
            buttonGoodBounds = null
        }
    }

    private fun paintQualityAttribute() {

        // All three nodes are removed first, so a cell rebound to a different state keeps none of
        // the previous state's icons.
        children.remove(badQualityButton)

        children.remove(goodQualityButton)

        children.remove(resultQualityImage)

        if (lineType == SupportLineType.RECEIVED && qualityMessage == TreatmentQuality.NONE) {
            // A missing bound places the icon at the origin.
            badQualityButton.relocate(buttonBadBounds?.x ?: 0.0, buttonBadBounds?.y ?: 0.0)
            goodQualityButton.relocate(buttonGoodBounds?.x ?: 0.0, buttonGoodBounds?.y ?: 0.0)

            if (children.contains(badQualityButton).not()) {
                children.add(badQualityButton)
            }
            if (children.contains(goodQualityButton).not()) {
                children.add(goodQualityButton)
            }

        } else if (TreatmentQuality.getInstanceByValue(qualityMessage.value) == TreatmentQuality.GOOD) {
            // Отрисовка хорошего результата ответа поддержки

            paintResultQuality(true)

        } else if (TreatmentQuality.getInstanceByValue(qualityMessage.value) == TreatmentQuality.BAD) {
            // Отрисовка плохого результата ответа поддержки

            paintResultQuality(false)
        }
    }


    private fun paintResultQuality(isGood: Boolean) {
        // The size is taken from the small bad icon for both results; the icon sits 32 pixels in
        // from the body's right edge and 2 pixels above the text.
        resultQualityImage.background = Background(
                BackgroundImage(
                        if (isGood) ChatFeedUtils.ICO_QUALITY_GOOD_SMALL else ChatFeedUtils.ICO_QUALITY_BAD_SMALL,
                        BackgroundRepeat.NO_REPEAT,
                        BackgroundRepeat.NO_REPEAT,
                        BackgroundPosition.CENTER,
                        BackgroundSize(.0, .0, false, false, false, true)))
        resultQualityImage.prefWidth = ChatFeedUtils.ICO_QUALITY_BAD_SMALL?.width ?: 0.0
        resultQualityImage.prefHeight = ChatFeedUtils.ICO_QUALITY_BAD_SMALL?.height ?: 0.0

        resultQualityImage.relocate(
                bodyRectBounds.maxX - 8 - 12 * 2,
                textRectBounds.y - 2
        )
        if (children.contains(resultQualityImage).not())
            children.add(resultQualityImage)
    }
}
