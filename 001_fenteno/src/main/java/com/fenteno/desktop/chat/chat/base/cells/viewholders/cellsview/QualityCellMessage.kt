/*
 * Renders a chat cell for a quality-rating system message, built on the text cell. bind copies the
 * model's treatment quality and support line type into fields, and every layout, paint and click
 * override branches on those two values. For a RECEIVED line with no rating yet, setupRects places
 * two 48-pixel hit areas under the text, and paintBody draws the bad and good icons there. Clicks
 * inside those circles fire a QualityRateEvent. Once a rating exists, a small result icon is drawn
 * at the top right instead, and the height hooks add room for whichever of these is shown.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.QualitySystemTextMessageModel
import com.fenteno.desktop.chat.events.QualityRateEvent
import com.fenteno.desktop.commonutils.clampMax
import com.fenteno.desktop.commonutils.clampMin
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.MessageSpanType
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.scene.layout.Background
import javafx.scene.layout.BackgroundImage
import javafx.scene.layout.BackgroundPosition
import javafx.scene.layout.BackgroundRepeat
import javafx.scene.layout.BackgroundSize
import javafx.scene.layout.Region

import kotlin.math.roundToInt

class QualityCellMessage @AssistedInject constructor(
    @Assisted messageModel: BaseMessageModel,
    context: IApplicationContext,
    localeService: ILocale,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    chatFeedUtils: IChatFeedUtils,
    logService: ILogService,
    imageLoader: IImageLoader,
) :
    TextCellMessage(
        messageModel,
        context,
        localeService,
        logService,
        dateTimeLocaleUtils,
        chatFeedUtils,
        imageLoader
    ) {

    /**
     * Set only by setupRects for an unrated RECEIVED line, and null otherwise; a null value
     * disables hit testing, and paint then falls back to position 0,0.
     */
    private var buttonBadBounds: RectBounds? = null
    private var buttonGoodBounds: RectBounds? = null
    /**
     * Stays NONE until bind runs, so before that the cell behaves as an unrated message.
     */
    private var qualityMessage = TreatmentQuality.NONE
    private var lineType = SupportLineType.NOT_CONNECTED

    /**
     * Mouse-transparent, so clicks reach the cell's own click() and are hit-tested against the
     * bounds rather than this node. The image is scaled to fit inside the region, and the region's
     * preferred size is the icon size, or 0 if the icon is null.
     */
    private val goodQualityButton = Region().apply {
        id = "goodQualityButton"
        isMouseTransparent = true
        background = Background(
            BackgroundImage(
                IChatFeedUtils.ICO_QUALITY_GOOD,
                BackgroundRepeat.NO_REPEAT,
                BackgroundRepeat.NO_REPEAT,
                BackgroundPosition.CENTER,
                BackgroundSize(0.0, 0.0, false, false, false, true)
            )
        )
        prefWidth = IChatFeedUtils.ICO_QUALITY_GOOD?.width ?: 0.0
        prefHeight = IChatFeedUtils.ICO_QUALITY_GOOD?.height ?: 0.0
    }

    private val badQualityButton = Region().apply {
        id = "badQualityButton"
        isMouseTransparent = true
        background = Background(
            BackgroundImage(
                IChatFeedUtils.ICO_QUALITY_BAD,
                BackgroundRepeat.NO_REPEAT,
                BackgroundRepeat.NO_REPEAT,
                BackgroundPosition.CENTER,
                BackgroundSize(0.0, 0.0, false, false, false, true)
            )
        )
        prefWidth = IChatFeedUtils.ICO_QUALITY_BAD?.width ?: 0.0
        prefHeight = IChatFeedUtils.ICO_QUALITY_BAD?.height ?: 0.0
    }

    /**
     * Shows the small good or bad result icon; its image and size are set in paintResultQuality.
     */
    private val resultQualityImage = Region().apply {
        id = "badQualityButton"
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
        // Throws ClassCastException if the cell is bound to any other model type. The fields are
        // assigned before super.bind so the overrides below read this model's values, not the
        // previous binding's.
        qualityMessage = (model as QualitySystemTextMessageModel).treatmentQuality
        lineType = (model as QualitySystemTextMessageModel).supportLineType
        // isConferenceMessage is always passed as false, whatever the caller gave.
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
     * Returns BUTTON when the cursor is inside either rating circle. Both bounds are non-null only
     * while the buttons are shown, so this check needs no line-type test.
     */
    override fun getTypeContentFromCursor(x: Double, y: Double): MessageSpanType {
        val coordinates = screenToLocal(x, y) ?: return MessageSpanType.NONE
        if (buttonBadBounds?.containsCircle(coordinates.x, coordinates.y) == true) {
            return MessageSpanType.BUTTON
        }
        if (buttonGoodBounds?.containsCircle(coordinates.x, coordinates.y) == true) {
            return MessageSpanType.BUTTON
        }
        return super.getTypeContentFromCursor(x, y) ?: MessageSpanType.NONE
    }

    /**
     * Unrated RECEIVED line: adds 56 (an 8-pixel gap plus a 48-pixel button row). Rated message:
     * adds 18 only for single-line text, making room for the result icon. Any other case defers to
     * the base and returns early, so the 32 for comments is added only in the first two cases.
     */
    override fun deltaHeight() {
        when {
            lineType == SupportLineType.RECEIVED && qualityMessage == TreatmentQuality.NONE -> {
                computedHeight += 56
            }
            qualityMessage != TreatmentQuality.NONE -> {
                if (linesCount() == 1) {
                    computedHeight += 18
                }
            }
            else -> {
                super.deltaHeight()
                return
            }
        }

        if (messageModel.hasComments) {
            computedHeight += 32
        }

    }


    override fun paintBody() {
        super.paintBody()
        paintQualityAttribute()
    }

    /**
     * Unrated messages use the base layout. For rated ones, each part is laid out at the maximum
     * width minus 29. The part heights plus an 8-pixel gap each are summed, and then the last gap
     * is dropped and 16 is added. Example: parts of height 20 and 30 give 28 + 38 = 66, then 66 -
     * 8 + 16 = 74. parts.last() throws if there are no parts.
     */
    override fun computeItemHeight(width: Double) {
        if (qualityMessage == TreatmentQuality.NONE) {
            super.computeItemHeight(width)
            return
        }

        var varFullWidth = 0.0
        var varMinWidth = 0.0
        var varFullHeight = 0.0
        parts.forEach {
            varFullWidth = clampMax(varFullWidth, it.setWidth(maxAvailableWidthValue - 29))
            varMinWidth = clampMin(varMinWidth, it.setWidth(maxAvailableWidthValue - 29))
            varFullHeight += it.boundsHeight + 8
        }
        // Width is the widest part plus 53 of padding. It is raised below to tempWidth if the
        // comment slot, 24, the last line and the time/status block need more room.
        computedWidth = varFullWidth + 24 + 24 + 5
        val tempWidth = commentPlaceWidth + 24 + parts.last().lastLineWidth + timeAndStatusBlockWidth()
        if (computedWidth < tempWidth) {
            computedWidth += (tempWidth - computedWidth)
        }

        // Adds to computedHeight rather than assigning it, so this relies on the value it already
        // holds.
        computedHeight += (varFullHeight - 8 + 16).roundToInt()
        deltaHeight()
    }

    /**
     * Hit tests only while rating is possible. The BAD branch calls super.click and returns, and
     * the GOOD branch falls through to the final super.click, so the base click runs exactly once
     * on every path.
     */
    override fun click(x: Double, y: Double) {
        if (lineType == SupportLineType.RECEIVED && qualityMessage == TreatmentQuality.NONE) {
            // Pressing on quality buttons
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

    /**
     * Runs after super.setupRects so textRectBounds is current. The two 48-pixel squares sit 8
     * pixels below the text, separated by 8 pixels around the text's horizontal centre. Example:
     * text x = 100, width = 200, maxY = 50 gives bad at x 148–196, good at x 204–252, both at y
     * 58–106.
     */
    override fun setupRects() {
        super.setupRects()
        if (lineType == SupportLineType.RECEIVED) {
            if (qualityMessage == TreatmentQuality.NONE) {
                buttonBadBounds = RectBounds(
                    textRectBounds.x + textRectBounds.width / 2 - 4 - 48,
                    textRectBounds.maxY + 8,
                    textRectBounds.x + textRectBounds.width / 2 - 4,
                    textRectBounds.maxY + 8 + 48,
                )
                buttonGoodBounds = RectBounds(
                    textRectBounds.x + textRectBounds.width / 2 + 4,
                    textRectBounds.maxY + 8,
                    textRectBounds.x + textRectBounds.width / 2 + 4 + 48,
                    textRectBounds.maxY + 8 + 48,
                )
                return
            }
        }
        // Cleared so bounds left from an earlier binding stop reacting to the cursor and clicks.
        buttonGoodBounds = null
        buttonBadBounds = null
    }

    /**
     * All three nodes are removed first, so a reused cell shows only the nodes for its current
     * state. An unrated message on a line that is not RECEIVED matches no branch and shows none.
     */
    private fun paintQualityAttribute() {
        children.remove(badQualityButton)
        children.remove(goodQualityButton)
        children.remove(resultQualityImage)
        when {
            lineType == SupportLineType.RECEIVED && qualityMessage == TreatmentQuality.NONE -> {
                badQualityButton.relocate(
                    buttonBadBounds?.x ?: 0.0,
                    buttonBadBounds?.y ?: 0.0
                )
                goodQualityButton.relocate(
                    buttonGoodBounds?.x ?: 0.0,
                    buttonGoodBounds?.y ?: 0.0
                )
                if (children.contains(badQualityButton).not()) {
                    children.add(badQualityButton)
                }
                if (children.contains(goodQualityButton).not()) {
                    children.add(goodQualityButton)
                }
            }
            TreatmentQuality.getInstanceByValue(qualityMessage.value) == TreatmentQuality.GOOD -> {
                paintResultQuality(true)
            }
            TreatmentQuality.getInstanceByValue(qualityMessage.value) == TreatmentQuality.BAD -> {
                paintResultQuality(false)
            }
        }

    }

    /**
     * The size is always taken from the small bad icon. The icon is placed 32 pixels left of the
     * body's right edge (8 margin plus 24) and 2 pixels above the top of the text.
     */
    private fun paintResultQuality(isGood: Boolean) {
        resultQualityImage.background = Background(
            BackgroundImage(
                if (isGood) IChatFeedUtils.ICO_QUALITY_GOOD_SMALL else IChatFeedUtils.ICO_QUALITY_BAD_SMALL,
                BackgroundRepeat.NO_REPEAT,
                BackgroundRepeat.NO_REPEAT,
                BackgroundPosition.CENTER,
                BackgroundSize(0.0, 0.0, false, false, false, true)
            )
        )
        resultQualityImage.prefWidth = IChatFeedUtils.ICO_QUALITY_BAD_SMALL?.width ?: 0.0
        resultQualityImage.prefHeight = IChatFeedUtils.ICO_QUALITY_BAD_SMALL?.height ?: 0.0

        resultQualityImage.relocate(
            bodyRectBounds.maxX - 8 - 24,
            textRectBounds.y - 2,
        )
        if (children.contains(resultQualityImage).not()) {
            children.add(resultQualityImage)
        }
    }


    /**
     * Dagger assisted factory: the caller supplies the message model, and the other constructor
     * dependencies are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted messageModel: BaseMessageModel): QualityCellMessage
    }
}
