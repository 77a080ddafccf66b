/*
 * Paints image-message previews onto a JavaFX canvas and builds a rounded shape to sit behind
 * them. getClippedImagePath returns a filled Path sized to a chat part's bounds, with rounded
 * corners of radius 10. imagePaintProcessing draws the preview into a GraphicsContext. When the
 * model's non-blurred width is narrower than the preview width, it covers the whole area with a
 * blurred copy and then draws a sharp strip on top. Otherwise it draws the cropped image directly
 * into the bounds. Both are stateless companion functions, so calling order does not matter.
 */
package com.fenteno.desktop.chat.utils

import com.fenteno.desktop.base.ui.utils.RectBounds
import com.fenteno.desktop.chat.chat.base.part.IChatPart
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.core.messages.models.FileMessageModel
import com.fenteno.desktop.imageloader.utils.CroppedImageRect
import com.fenteno.desktop.imageloader.utils.ImageUtils
import com.fenteno.desktop.style.Colors

import javafx.scene.canvas.GraphicsContext
import javafx.scene.effect.GaussianBlur
import javafx.scene.image.Image
import javafx.scene.shape.LineTo
import javafx.scene.shape.MoveTo
import javafx.scene.shape.Path
import javafx.scene.shape.QuadCurveTo

import kotlin.math.round as rint

class PaintImageUtils {
    companion object {

        /**
         * Create path for phantom background behind the image
         * without it background can be seen through arcs of the image
         */
        fun getClippedImagePath(imagePart: IChatPart): Path {
            // The outline runs clockwise from (10,0), and each corner is a quadratic curve whose
            // control point is the box corner; for a 200x100 part the top edge spans x=10 to
            // x=190.
            return Path().apply {
                fill = Colors.GREEN
                elements.addAll(
                    MoveTo(10.0, 0.0), // upper left corner
                    LineTo(imagePart.partRectBounds.width - 10.0, 0.0), // upper side
                    QuadCurveTo(
                        imagePart.partRectBounds.width, 0.0,
                        imagePart.partRectBounds.width, 10.0
                    ), // upper right corner
                    LineTo(
                        imagePart.partRectBounds.width,
                        imagePart.partRectBounds.height - 10.0
                    ), // right side
                    QuadCurveTo(
                        imagePart.partRectBounds.width,
                        imagePart.partRectBounds.height,
                        imagePart.partRectBounds.width - 10.0,
                        imagePart.partRectBounds.height
                    ), // bottom right corner
                    LineTo(10.0, imagePart.partRectBounds.height), // bottom side
                    QuadCurveTo(
                        0.0,
                        imagePart.partRectBounds.height,
                        0.0,
                        imagePart.partRectBounds.height - 10.0
                    ), // bottom left corner
                    LineTo(0.0, 10.0), // left side
                    QuadCurveTo(0.0, 0.0, 10.0, 0.0) // upper left corner
                )
            }
        }


        /**
         * croppedImageRect selects the source region of previewImage, and partRectBounds supplies
         * the destination size in canvas units.
         */
        fun imagePaintProcessing(
            messageModel: FileMessageModel,
            croppedImageRect: CroppedImageRect,
            context2D: GraphicsContext,
            partRectBounds: RectBounds,
            previewImage: Image
        ) {
            // Example: previewWidth 300 and nonBlurredWidth 200 give a blurred full-width
            // background plus a sharp 200-wide strip starting at x=50.
            if (messageModel.nonBlurredWidth < messageModel.previewWidth) {
                // The blur stays on the context for every later draw until it is reset below.
                context2D.setEffect(GaussianBlur().apply { radius = 40.0 })
                context2D.drawImage(
                    previewImage,
                    croppedImageRect.startX,
                    croppedImageRect.startY,
                    croppedImageRect.width,
                    croppedImageRect.height,
                    0.0,
                    0.0,
                    partRectBounds.width.toDouble(),
                    partRectBounds.height.toDouble()
                )

                // The source region for the sharp copy comes from the preview's original size and
                // the strip's target size, independent of croppedImageRect.
                val croppedNotBlurredImageRect = ImageUtils.getCenterCroppedPreviewRect(
                    messageModel.previewOriginalWidth.toDouble(),
                    messageModel.previewOriginalHeight.toDouble(),
                    messageModel.nonBlurredWidth.toDouble(),
                    messageModel.nonBlurredHeight.toDouble()
                )

                // The effect must be cleared here, otherwise the placeholder fill and the sharp
                // image would be blurred too.
                context2D.setEffect(null)
                // The placeholder colour fills the strip first, so transparent pixels in the sharp
                // image show this colour rather than the blurred backdrop.
                context2D.fill = IChatFeedUtils.COLOR_PLACEHOLDER_IMAGE
                context2D.fillRect(
                    /* x = */
                    (messageModel.previewWidth - messageModel.nonBlurredWidth) / 2.0,
                    /* y = */
                    0.0,
                    /* width = */
                    messageModel.nonBlurredWidth.toDouble(), /* height = */
                    messageModel.nonBlurredHeight.toDouble()
                )
                // Destination values are rounded with half-to-even rounding; y is 0, so the strip
                // is top-aligned and horizontally centred, e.g. (300-200)/2.0 = 50.0.
                context2D.drawImage(
                    previewImage,
                    croppedNotBlurredImageRect.startX,
                    croppedNotBlurredImageRect.startY,
                    croppedNotBlurredImageRect.width,
                    croppedNotBlurredImageRect.height,
                    rint((messageModel.previewWidth - messageModel.nonBlurredWidth) / 2.0),
                    0.0,
                    rint(messageModel.nonBlurredWidth.toDouble()),
                    rint(messageModel.nonBlurredHeight.toDouble())
                )
            } else {
                // This branch covers a non-blurred width at least as wide as the preview, and
                // scales the cropped region to the rounded part bounds.
                context2D.drawImage(
                    previewImage,
                    croppedImageRect.startX,
                    croppedImageRect.startY,
                    croppedImageRect.width,
                    croppedImageRect.height,
                    0.0,
                    0.0,
                    rint(partRectBounds.width.toDouble()),
                    rint(partRectBounds.height.toDouble())
                )

            }
        }

    }
}
