/*
 * Builds a rounded-rectangle path from a chat part's bounds and paints an image preview onto a
 * canvas, either straight into the bounds or as a blurred backdrop with a centred sharp copy above
 * it. Neither method keeps state of its own.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat

import com.fenteno.desktop.base.ui.stages.models.CroppedImageRect
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.utils.ImageUtils
import com.fenteno.desktop.ui.custom.chat.part.IChatPart
import com.fenteno.desktop.ui.models.RectBounds
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.FileMessageModel
import javafx.scene.canvas.GraphicsContext
import javafx.scene.effect.GaussianBlur
import javafx.scene.image.Image
import javafx.scene.shape.LineTo
import javafx.scene.shape.MoveTo
import javafx.scene.shape.Path
import javafx.scene.shape.QuadCurveTo
import kotlin.math.round

class PaintImageUtils {

	companion object {
		/**
		 * Traces a closed outline with 10-unit corners: each straight edge stops 10 short of a
		 * corner, and a quadratic curve with its control point on that corner joins the edges, so
		 * a width of 200 gives a top edge from x 10 to x 190.
		 */
		fun getClippedImagePath(imagePart: IChatPart): Path =
			Path().also { path ->
				path.fill = Colors.GREEN

				path.elements.addAll(
					MoveTo(10.0, 0.0),
					LineTo(imagePart.partRectBounds.width - 10, 0.0),
					QuadCurveTo(imagePart.partRectBounds.width, 0.0, imagePart.partRectBounds.width, 10.0),
					LineTo(imagePart.partRectBounds.width, imagePart.partRectBounds.height - 10),
					QuadCurveTo(imagePart.partRectBounds.width, imagePart.partRectBounds.height, imagePart.partRectBounds.width - 10, imagePart.partRectBounds.height),
					LineTo(10.0, imagePart.partRectBounds.height),
					QuadCurveTo(0.0, imagePart.partRectBounds.height, 0.0, imagePart.partRectBounds.height - 10),
					LineTo(0.0, 10.0),
					QuadCurveTo(0.0, 0.0, 10.0, 0.0),
				)
			}

		fun imagePaintProcessing(
			messageModel: FileMessageModel,
			croppedImageRect: CroppedImageRect,
			context2D: GraphicsContext,
			partRectBounds: RectBounds,
			previewImage: Image
		) {
			// Blurred mode applies only when the sharp width is less than the preview width; an
			// equal or wider sharp width falls through to a plain scaled draw.
			if (messageModel.nonBlurredWidth < messageModel.previewWidth) {
				val blur = GaussianBlur()
				blur.radius = 40.0
				context2D.effect = blur
				context2D.drawImage(
					previewImage,
					croppedImageRect.startX,
					croppedImageRect.startY,
					croppedImageRect.width,
					croppedImageRect.height,
					0.0,
					0.0,
					partRectBounds.width,
					partRectBounds.height
				)

				val croppedNotBlurredImageRect = ImageUtils.getCenterCroppedPreviewRect(
					messageModel.previewOriginalWidth,
					messageModel.previewOriginalHeight,
					messageModel.nonBlurredWidth,
					messageModel.nonBlurredHeight
				)
				// The effect stays set on the context for later drawing calls, so it is cleared
				// here, or the sharp layer below would be blurred too.
				context2D.effect = null
				context2D.fill = ChatFeedUtils.COLOR_PLACEHOLDER_IMAGE
				// Centres the sharp area horizontally at the top, so a previewWidth of 300 and a
				// nonBlurredWidth of 200 give x 50. The placeholder fill lies under the sharp
				// image.
				context2D.fillRect(
					(messageModel.previewWidth - messageModel.nonBlurredWidth) / 2,
					0.0,
					messageModel.nonBlurredWidth,
					messageModel.nonBlurredHeight
				)

				context2D.drawImage(
					previewImage,
					croppedNotBlurredImageRect.startX,
					croppedNotBlurredImageRect.startY,
					croppedNotBlurredImageRect.width,
					croppedNotBlurredImageRect.height,
					round((messageModel.previewWidth - messageModel.nonBlurredWidth) / 2),
					0.0,
					round(messageModel.nonBlurredWidth),
					round(messageModel.nonBlurredHeight)
				)
			} else {
				context2D.drawImage(
					previewImage,
					croppedImageRect.startX,
					croppedImageRect.startY,
					croppedImageRect.width,
					croppedImageRect.height,
					0.0,
					0.0,
					round(partRectBounds.width),
					round(partRectBounds.height)
				)
			}
		}
	}
}
