/*
 * Shows a partner report message as a preview image with an optional comment below it. The image's
 * lower-left corner carries a small dark badge with the file extension and size. createParts adds
 * an image part only when the model has preview data, and adds parsed comment parts when a comment
 * exists. drawOnImage positions the badge on the first image part, or removes the badge when there
 * is no image part. The preview is drawn by stretching the cropped source region over the whole
 * image part.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.chat.base.part.textflow.ImageChatPart
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.messages.models.PartnerReportMessageModel
import com.fenteno.desktop.chat.core.utils.FileUtils
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.Locale

import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.image.Image
import javafx.scene.text.FontSmoothingType

class PartnerReportCellMessage @AssistedInject constructor(
    @Assisted messageModel: BaseMessageModel,
    context: IApplicationContext,
    localeService: ILocale,
    dateTimeLocaleUtils: IDateTimeLocaleUtils,
    chatFeedUtils: IChatFeedUtils,
    imageLoader: IImageLoader,
    logService: ILogService,
    private val fileUtils: FileUtils
) : PreviewCellMessage(
    messageModel,
    context,
    localeService,
    dateTimeLocaleUtils,
    chatFeedUtils,
    logService,
    imageLoader
) {

    /**
     * Badge canvas size; the text offsets below are measured from the badge's top.
     */
    private val infoShieldWidth = 70.0
    private val infoShieldHeight = 49.0
    private val paddingBottom = 8.0
    private val topPositionExtensionText = 7.0
    private val topPositionSizeText = 27.0

    /**
     * Mouse-transparent so the badge does not block clicks or hovers on the image beneath it.
     */
    private val shield = Canvas().apply {
        id = "shield"
        isMouseTransparent = true
        width = infoShieldWidth
        height = infoShieldHeight
        graphicsContext2D.fontSmoothingType = FontSmoothingType.LCD
    }

    override fun drawOnImage() {
        super.drawOnImage()
        // The badge sits flush with the image's left edge, with its bottom 8 px above the image
        // bottom; for an image ending at maxY 300, its top is at 243.
        parts.firstOrNull { it is ImageChatPart }?.let { part ->
            shield.relocate(
                part.partRectBounds.x,
                part.partRectBounds.maxY - infoShieldHeight - paddingBottom,
            )

            val context = shield.graphicsContext2D
            val radius = 10.0
            context.clearRect(0.0, 0.0, shield.width, shield.height)
            // Outline with square left corners and right corners rounded with a radius of 10
            // through quadratic curves.
            context.beginPath()
            context.moveTo(0.0, 0.0)
            context.lineTo(infoShieldWidth - radius, 0.0)
            context.quadraticCurveTo(infoShieldWidth, 0.0, infoShieldWidth, radius)
            context.lineTo(infoShieldWidth, shield.height - radius)
            context.quadraticCurveTo(
                infoShieldWidth,
                shield.height,
                infoShieldWidth - radius,
                shield.height,
            )
            context.lineTo(0.0, shield.height)
            context.lineTo(0.0, 0.0)
            context.closePath()

            context.fill = Colors.GREY_90_ALPHA_85
            context.fill()

            (messageModel as PartnerReportMessageModel).let { messageModel ->
                context.fill = Colors.WHITE
                context.font = FontUtils.FONT_16
                // Extension part of the file name, upper-cased with Locale.ROOT so the default
                // locale's casing rules cannot change the letters. splitFileName comes from a
                // different FileUtils class than the injected fileUtils.
                val format =
                    com.fenteno.desktop.core.utils.FileUtils.splitFileName(messageModel.fileName, false).second.uppercase(
                        Locale.ROOT)
                val width = computeTextWidth(context.font, format, 0.0)
                // Centred in the 70 px badge: text 30 px wide starts at x 20. The baseline is the
                // font size plus 7.
                context.fillText(
                    format,
                    (infoShieldWidth - width) / 2,
                    context.font.size + topPositionExtensionText,
                )

                context.fill = Colors.GREY_50
                context.font = FontUtils.FONT_11
                val size = fileUtils.getFileSize(messageModel.fileSize).uppercase(Locale.ROOT)
                val sizeWidth = computeTextWidth(context.font, size, 0.0)
                // The size line's baseline is 27 plus the 11-size font's size, which puts it below
                // the extension.
                context.fillText(
                    size,
                    (infoShieldWidth - sizeWidth) / 2,
                    topPositionSizeText + context.font.size,
                )
                // The badge is added once and reused; the run branch below takes it away when no
                // image part exists.
                if (!children.contains(shield)) {
                    children.add(shield)
                }
            }
        } ?: run {
            children.remove(shield)
        }
    }

    override fun imagePaintProcessing(
        context2D: GraphicsContext,
        imagePart: ImageChatPart,
        previewImage: Image,
    ) {
        // Draws the croppedImageRect region of the source into the full width and height of the
        // image part, starting at 0,0, so the crop decides which part of the image is shown.
        context2D.drawImage(
            previewImage,
            croppedImageRect.startX,
            croppedImageRect.startY,
            croppedImageRect.width,
            croppedImageRect.height,
            0.0,
            0.0,
            imagePart.partRectBounds.width,
            imagePart.partRectBounds.height
        )
    }

    override fun createParts() {
        if (messageModel is PartnerReportMessageModel) {
            parts.forEach { it.destroy() }
            parts.clear()
            (messageModel as PartnerReportMessageModel).let { part ->
                if (part.preview.length > 0) {
                    parts.add(
                        element = ImageChatPart(
                            messageProcessStatus = part.fileProcessStatus,
                            title = part.title,
                            previewWidth = part.previewWidth.toDouble(),
                            previewHeight = part.previewHeight.toDouble(),
                            isOwn = part.isOwn,
                        )
                    )
                }
                if (part.comment.isNotNullOrEmpty()) {
                    parts.addAll(
                        chatFeedUtils.stringToChatPart(
                            stringInitial = part.comment,
                            noLinkedMessage = messageModel.linkInfo == null,
                        )
                    )
                }
            }
        } else super.createParts()
    }

    /**
     * Dagger builds the cell from the message model it is given and injects the other constructor
     * arguments, including fileUtils.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted messageModel: BaseMessageModel): PartnerReportCellMessage
    }
}
