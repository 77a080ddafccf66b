/*
 * Renders a partner-report chat message as a cropped preview image with a dark plate in its
 * lower-left corner showing the file extension and size, followed by any comment text. createParts
 * rebuilds the part list from the model, and drawOnImage runs after the base painting to position
 * and repaint the plate over the first image part. The plate is one reused canvas, added to
 * children once while an image part exists and removed otherwise.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.cells.viewholders.cellsview

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.ui.custom.chat.part.textflow.ImageChatPart
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.PartnerReportMessageModel
import com.fenteno.desktop.utils.FileUtils
import com.fenteno.desktop.utils.getFileSize
import com.fenteno.desktop.utils.isNotNullOrEmpty

import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.image.Image
import javafx.scene.text.FontSmoothingType

class PartnerReportCellMessage(
    messageModel: BaseMessageModel
) : PreviewCellMessage(messageModel) {

    /**
     * Fixed plate size; the rounded-corner path and text centering below are computed against
     * these values.
     */
    private val infoShieldWidth = 70.0
    private val infoShieldHeight = 49.0
    private val paddingBottom = 8.0
    /**
     * Baseline offsets; each is added to the current font size to place its line of text.
     */
    private val topPositionExtensionText = 7.0
    private val topPositionSizeText = 27.0

    // Plate over the preview showing the file extension and size
    private val shield: Canvas = Canvas().apply {
        id = "shield"
        isMouseTransparent = true
        width = infoShieldWidth
        height = infoShieldHeight
        graphicsContext2D.fontSmoothingType = FontSmoothingType.LCD
    }

    override fun drawOnImage() {
        super.drawOnImage()

        val part = parts.firstOrNull { it is ImageChatPart }
        if(part != null) {
            // Anchors the plate to the image's left edge, lifted off its bottom: with x = 10 and
            // maxY = 200 it sits at (10, 200 - 49 - 8 = 143).
            shield.relocate(
                part.partRectBounds.x,
                part.partRectBounds.maxY - infoShieldHeight - paddingBottom
            )
            shield.graphicsContext2D.apply {
                // The canvas is reused on every redraw, so old paint must be wiped before drawing
                // again.
                clearRect(
                    0.0,
                    0.0,
                    shield.width,
                    shield.height
                )

                val radius = 10.0

                // Traces a shape with square left corners and right corners rounded by quadratic
                // curves of radius 10.
                beginPath();
                moveTo(0.0, 0.0);
                lineTo(infoShieldWidth - radius, 0.0);
                quadraticCurveTo(infoShieldWidth, 0.0, infoShieldWidth, radius);
                lineTo(infoShieldWidth, shield.height - radius);
                quadraticCurveTo(infoShieldWidth, shield.height, infoShieldWidth - radius, shield.height);
                lineTo(0.0, shield.height);
                lineTo(0.0, 0.0);
                closePath();

                fill = Colors.GREY_90_ALPHA_85
                fill()

                var model = messageModel as PartnerReportMessageModel

                font = FontUtils.FONT_16
                fill = Colors.WHITE
                // Centers the uppercase extension: a label 30 wide gets x = (70 - 30) / 2 = 20.
                fillText(
                    FileUtils.splitFileName(model.fileName, false).second.uppercase(),
                    (infoShieldWidth - computeTextWidth(font, FileUtils.splitFileName(model.fileName, false).second.uppercase(), 0.0)) / 2,
                    font.size + topPositionExtensionText,
                )
                fill = Colors.GREY_50
                font = FontUtils.FONT_11
                // The size line sits below the extension, with its baseline at 27 plus the smaller
                // font's size.
                fillText(
                    model.fileSize.getFileSize().uppercase(),
                    (infoShieldWidth - computeTextWidth(font, model.fileSize.getFileSize().uppercase(), 0.0)) / 2,
                    topPositionSizeText + font.size,
                )
            }

            // The guard keeps the node from being added twice, which JavaFX rejects as a duplicate
            // child.
            if(!children.contains(shield)) {
                children.add(shield)
            }
        } else {
            // Covers messages without a preview, where createParts adds no image part.
            children.remove(shield)
        }
    }

    override fun imagePaintProcessing(
        context2D: GraphicsContext,
        imagePart: ImageChatPart,
        previewImage: Image
    ) {
        // Copies only the cropped source rectangle and scales it to fill the image part's bounds.
        context2D.drawImage(
            previewImage,
            croppedImageRect.startX,
            croppedImageRect.startY,
            croppedImageRect.width,
            croppedImageRect.height,
            0.0,
            0.0,
            imagePart.partRectBounds.width,
            imagePart.partRectBounds.height,
        )
    }

    override fun createParts() {
        if(messageModel is PartnerReportMessageModel) {
            // Each old part is destroyed before the list is cleared, so a rebuild starts from
            // nothing.
            parts.forEach {
                it.destroy()
            }
            parts.clear()
            val model = messageModel as PartnerReportMessageModel
            // An empty preview yields no image part, and drawOnImage then drops the plate.
            if (model.preview.isNotEmpty()) {
                parts.add(
                    ImageChatPart(
                        model.fileProcessStatus,
                        model.title,
                        model.previewWidth,
                        model.previewHeight,
                        model.isOwn
                    )
                )
            }

            // The comment is split into chat parts; isFullScreen is true only when the message has
            // no linkInfo.
            if (model.comment.isNotNullOrEmpty()) {
                parts.addAll(
                    ChatFeedUtils.stringToChatPart(
                        model.comment,
                        isFullScreen = messageModel.linkInfo == null
                    )
                )
            }
        } else {
            // Other model types keep the parent's part building.
            super.createParts()
        }
    }
}
