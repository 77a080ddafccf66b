package com.fenteno.desktop.home.treatments.cells

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.home.events.TreatmentClickEvent
import com.fenteno.desktop.home.events.TreatmentTooltipEvent
import com.fenteno.desktop.home.treatments.models.TreatmentModel
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import com.fenteno.desktop.style.Colors
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javafx.event.EventHandler
import javafx.geometry.BoundingBox
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.control.OverrunStyle
import javafx.scene.image.Image
import javafx.scene.input.MouseEvent
import javafx.scene.paint.Paint
import javafx.scene.text.TextAlignment
import kotlin.math.max

/**
 * Canvas card of one treatment on the home page, 400 x 100: the top title and creation date, the
 * client or line avatar with the appointed specialist or line avatar, the title and subtitle, the
 * last message and the unread counter. A click fires [TreatmentClickEvent]; hovering the top title,
 * the creation date, the duration or the second avatar fires [TreatmentTooltipEvent].
 */
class TreatmentViewHolder @AssistedInject constructor(
    @Assisted
    val model: TreatmentModel,
    @Assisted
    private val needDrawAdditionalBottomBorder: Boolean,
    private val imageLoader: IImageLoader,
    private val emojiController: IEmojiController,
    private val chatFeedUtils: IChatFeedUtils,
) : Canvas() {

    companion object {
        private const val CELL_WIDTH = 400.0
        private const val CELL_HEIGHT = 100.0
        private const val PADDING_CELL = 12.0
        private const val AVATAR_SIZE = 40.0
        private const val SECOND_AVATAR_SIZE = 20.0
        private const val TEXT_X = PADDING_CELL * 2 + AVATAR_SIZE
        private const val UNREAD_MARKER_SIZE = 20.0
    }

    private var userAvatarImage: Image? = null
    private val userAvatarCallback = ImageLoadCallback { image, _ -> userAvatarImage = image; repaint() }
    private var secondAvatarImage: Image? = null
    private val secondAvatarCallback = ImageLoadCallback { image, _ -> secondAvatarImage = image; repaint() }

    private val userAvatarBounds = BoundingBox(PADDING_CELL, 34.0, AVATAR_SIZE, AVATAR_SIZE)
    private val secondAvatarBounds = BoundingBox(PADDING_CELL + 26.0, 60.0, SECOND_AVATAR_SIZE, SECOND_AVATAR_SIZE)
    private var topTitleBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var creationBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)
    private var durationBounds = BoundingBox(-1.0, -1.0, -1.0, -1.0)

    private var hovered = false
    private var hoveredTooltipType: TreatmentTooltipEvent.Type? = null

    init {
        width = CELL_WIDTH
        height = CELL_HEIGHT
        loadAvatars()
        bindListeners()
    }

    /** An empty url clears the image, so the first letter is drawn instead. */
    private fun loadAvatars() {
        loadAvatar(model.lineUserAvatarId.get(), model.lineUserAvatar.get(), userAvatarCallback) { userAvatarImage = null }
        loadAvatar(model.lineAppointedAvatarId.get(), model.lineAppointedAvatar.get(), secondAvatarCallback) { secondAvatarImage = null }
    }

    private fun loadAvatar(key: String, url: String?, callback: ImageLoadCallback, clear: () -> Unit) {
        if (!url.isNullOrEmpty()) {
            imageLoader.get(
                key = key,
                url = url,
                cropped = false,
                weakCache = false,
                loadOriginal = false,
                imageLoadCallback = callback
            )
        } else {
            clear()
            repaint()
        }
    }

    private fun bindListeners() {
        onMouseEntered = EventHandler {
            hovered = true
            repaint()
        }
        onMouseExited = EventHandler {
            hovered = false
            hideTooltip(it)
            repaint()
        }
        onMouseMoved = EventHandler { onMouseMove(it) }
        onMouseClicked = EventHandler {
            fireEvent(TreatmentClickEvent(model.type, model.id.get(), it))
        }
    }

    /** Reloads both avatars from the model, for a model that was assigned new values. */
    fun refresh() {
        loadAvatars()
    }

    fun repaint() {
        width = CELL_WIDTH
        height = CELL_HEIGHT
        val gc = graphicsContext2D
        gc.clearRect(0.0, 0.0, width, height)
        gc.textAlign = TextAlignment.LEFT
        gc.textBaseline = VPos.TOP
        drawBackground()
        drawHeader()
        drawAvatar(userAvatarBounds, userAvatarImage, model.lineUserAvatarId.get(), model.title.get(), FontUtils.FONT_20)
        drawAvatar(secondAvatarBounds, secondAvatarImage, model.lineAppointedAvatarId.get(), model.lineAppointedAvatarText.get(), FontUtils.FONT_12)
        drawTexts()
    }

    private fun drawBackground() {
        val gc = graphicsContext2D
        gc.lineWidth = 1.0
        gc.stroke = if (hovered) Colors.GREY_60 else Colors.GREY_50
        gc.fill = if (hovered) Colors.WHITE_LIGHT else Colors.WHITE
        gc.fillRoundRect(0.0, 0.0, width, height, 8.0, 8.0)
        gc.strokeRoundRect(0.0, 0.0, width, height, 12.0, 12.0)
        if (needDrawAdditionalBottomBorder) {
            gc.strokeLine(4.0, height - 0.5, width - 4.0, height - 0.5)
        }
    }

    /** Top title on the left, creation date and the unread counter on the right. */
    private fun drawHeader() {
        val gc = graphicsContext2D
        gc.font = FontUtils.FONT_12
        gc.fill = Colors.GREY_80
        val unread = model.unreadCount.get()
        val unreadWidth = if (unread > 0) max(computeTextWidth(FontUtils.FONT_12, unread.toString(), 0.0) + 12.0, UNREAD_MARKER_SIZE) else 0.0
        val creation = model.creationDateTime.get() ?: ""
        val creationWidth = computeTextWidth(FontUtils.FONT_12, creation, 0.0)
        val creationX = width - PADDING_CELL - unreadWidth - (if (unreadWidth > 0) 8.0 else 0.0) - creationWidth
        gc.fillText(creation, creationX, PADDING_CELL)
        creationBounds = BoundingBox(creationX, PADDING_CELL, creationWidth, 16.0)

        val topTitle = computeClippedText(FontUtils.FONT_12, model.topTitle.get() ?: "", OverrunStyle.ELLIPSIS, "...", creationX - PADDING_CELL * 2)
        gc.fillText(topTitle, PADDING_CELL, PADDING_CELL)
        topTitleBounds = BoundingBox(PADDING_CELL, PADDING_CELL, computeTextWidth(FontUtils.FONT_12, topTitle, 0.0), 16.0)

        if (unread > 0) {
            gc.fill = Colors.RED
            gc.fillRoundRect(width - PADDING_CELL - unreadWidth, PADDING_CELL - 2.0, unreadWidth, UNREAD_MARKER_SIZE, 24.0, 24.0)
            gc.fill = Colors.WHITE
            gc.textAlign = TextAlignment.CENTER
            gc.fillText(unread.toString(), width - PADDING_CELL - unreadWidth / 2, PADDING_CELL)
            gc.textAlign = TextAlignment.LEFT
        }
    }

    private fun drawAvatar(bounds: BoundingBox, image: Image?, key: String?, name: String?, letterFont: javafx.scene.text.Font) {
        val gc = graphicsContext2D
        gc.save()
        gc.beginPath()
        gc.arc(bounds.minX + bounds.width / 2, bounds.minY + bounds.height / 2, bounds.width / 2, bounds.height / 2, 180.0, 360.0)
        gc.closePath()
        gc.clip()
        if (image != null) {
            gc.drawImage(image, bounds.minX, bounds.minY, bounds.width, bounds.height)
        } else {
            val color: Paint = Colors.generateAvatarColor(key ?: "")
            gc.fill = color
            gc.fillRect(bounds.minX, bounds.minY, bounds.width, bounds.height)
            gc.fill = Colors.WHITE
            gc.font = letterFont
            gc.textAlign = TextAlignment.CENTER
            gc.textBaseline = VPos.CENTER
            gc.fillText((name ?: "").getFirstLetterForAvatar(), bounds.minX + bounds.width / 2, bounds.minY + bounds.height / 2)
        }
        gc.restore()
    }

    /** Title and duration, subtitle, and the last message with its author. */
    private fun drawTexts() {
        val gc = graphicsContext2D
        val textWidth = width - TEXT_X - PADDING_CELL
        val duration = model.duration.get() ?: ""
        val durationWidth = computeTextWidth(FontUtils.FONT_12, duration, 0.0)
        val durationX = width - PADDING_CELL - durationWidth
        gc.font = FontUtils.FONT_12
        gc.fill = Colors.GREY_80
        gc.fillText(duration, durationX, 36.0)
        durationBounds = BoundingBox(durationX, 36.0, durationWidth, 16.0)

        gc.font = FontUtils.FONT_14_MEDIUM
        gc.fill = Colors.GREY_90
        gc.fillText(
            computeClippedText(FontUtils.FONT_14_MEDIUM, model.title.get() ?: "", OverrunStyle.ELLIPSIS, "...", durationX - TEXT_X - 8.0),
            TEXT_X, 34.0
        )
        gc.font = FontUtils.FONT_12
        gc.fill = Colors.GREY_80
        gc.fillText(computeClippedText(FontUtils.FONT_12, model.subtitle.get() ?: "", OverrunStyle.ELLIPSIS, "...", textWidth), TEXT_X, 54.0)

        val lastMessage = model.lastMessageModel.get()?.text?.get() ?: ""
        val author = model.lastMessageAvatarText.get() ?: ""
        val line = if (lastMessage.isEmpty()) "" else "$author: $lastMessage"
        gc.fill = Colors.GREY_90
        gc.fillText(computeClippedText(FontUtils.FONT_12, line.replace('\n', ' '), OverrunStyle.ELLIPSIS, "...", textWidth), TEXT_X, 74.0)
    }

    private fun onMouseMove(event: MouseEvent) {
        val type = when {
            topTitleBounds.contains(event.x, event.y) -> TreatmentTooltipEvent.Type.TOP_TITLE
            creationBounds.contains(event.x, event.y) -> TreatmentTooltipEvent.Type.CREATION
            durationBounds.contains(event.x, event.y) -> TreatmentTooltipEvent.Type.DURATION
            secondAvatarBounds.contains(event.x, event.y) -> TreatmentTooltipEvent.Type.SECOND_AVATAR
            else -> null
        }
        if (type == hoveredTooltipType) return
        hideTooltip(event)
        if (type != null) {
            fireEvent(TreatmentTooltipEvent(TreatmentTooltipEvent.State.SHOW, type, model.id.get(), event))
        }
        hoveredTooltipType = type
    }

    private fun hideTooltip(event: MouseEvent) {
        hoveredTooltipType?.let {
            fireEvent(TreatmentTooltipEvent(TreatmentTooltipEvent.State.HIDE, it, model.id.get(), event))
        }
        hoveredTooltipType = null
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted
            model: TreatmentModel,
            @Assisted
            needDrawAdditionalBottomBorder: Boolean
        ): TreatmentViewHolder
    }
}
