/*
 * Adds two overlays to Avatar on a fixed 56×56 canvas: a selection ring and a status badge.
 * setStatus picks an icon for the status at the chosen size and redraws. draw first runs Avatar's
 * drawing and then paints on top, at the same x and y. It strokes an oval around the image when
 * isSelected is true. It then draws a white disc with the status icon near the lower-right edge
 * and records that disc in statusBounds.
 */
package com.fenteno.desktop.ui.custom.controls.avatars

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.objects.Icon
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.ui.custom.controls.RoundBounds
import javafx.scene.paint.Color

open class AvatarWithStatus(
    key: String = ""
) : Avatar(key) {

    /**
     * This is the width of the white ring left around the status icon on each side.
     */
    open val statusBorderPadding: Double = 2.0

    open val selectionWidth: Double = 2.0

    open val selectionPadding: Double = 2.0

    /**
     * The size string becomes the icon key suffix; for example SIZE_20 looks up
     * "status-available-20" for ONLINE.
     */
    protected open val size: StatusSize = StatusSize.SIZE_20

    protected var statusImage: Icon? = null

    /**
     * This holds the center and radius of the badge disc, computed in drawStatus.
     */
    protected var statusBounds: RoundBounds? = null

    var selectedColor: Color = Colors.TRANSPARENT

    /**
     * Changing this does not redraw; the ring appears or disappears on the next draw().
     */
    var isSelected = false

    init {
        width = 56.0
        height = 56.0

        styleClass.add("avatar-with-status")
    }

    open fun setStatus(status: XmppStatus) {

        // A status not listed gives null, which removes the badge on the following redraw.
        statusImage = when (status) {
            XmppStatus.ONLINE -> Icons["status-available-${size.size}"]
            XmppStatus.AWAY -> Icons["status-away-${size.size}"]
            XmppStatus.BUSY -> Icons["status-busy-${size.size}"]
            XmppStatus.DND -> Icons["status-dnd-${size.size}"]
            XmppStatus.CALL -> Icons["status-call-${size.size}"]
            XmppStatus.CONNECTING -> Icons["status-connecting-${size.size}"]
            else -> null
        }

        draw()
    }

    override fun draw() {
        super.draw()

        val x = avatarX ?: (width - imageWidth) / 2
        val y = avatarY ?: (height - imageHeight) / 2

        // save and restore keep the stroke, lineWidth and fill changes below from leaking into
        // later drawing.
        graphicsContext2D.save()

        if (isSelected)
            drawSelection(x, y)

        drawStatus(x, y)

        graphicsContext2D.restore()
    }

    protected open fun drawSelection(x: Double, y: Double) {
        graphicsContext2D.apply {
            stroke = selectedColor
            lineWidth = selectionWidth

            // A stroke is centered on its path, so adding half the line width keeps the ring's
            // inner edge selectionPadding away from the image. With the defaults this offset is 3,
            // making the oval 6 larger than the image.
            val selectionTotalPadding = selectionPadding + selectionWidth / 2

            strokeOval(
                x - selectionTotalPadding,
                y - selectionTotalPadding,
                imageWidth + selectionTotalPadding * 2,
                imageHeight + selectionTotalPadding * 2
            )
        }
    }

    private fun drawStatus(x: Double, y: Double) {
        // With no status icon, nothing is drawn.
        val image = statusImage?.regular ?: return

        graphicsContext2D.apply {
            fill = Colors.WHITE

            val selectionTotalPadding = selectionPadding + selectionWidth / 2

            // Example: x 8, imageWidth 40, icon width 12 and the default paddings give a disc left
            // edge of 35. The center is then 43 and the radius 8.
            statusBounds = RoundBounds(
                x + imageWidth - image.width - statusBorderPadding * 2 + selectionTotalPadding +
                        (image.width + statusBorderPadding * 2) / 2,
                y + imageHeight - image.height - statusBorderPadding * 2 + selectionTotalPadding +
                        (image.height + statusBorderPadding * 2) / 2,
                (image.height + statusBorderPadding * 2) / 2
            )

            fillOval(
                x + imageWidth - image.width - statusBorderPadding * 2 + selectionTotalPadding,
                y + imageHeight - image.height - statusBorderPadding * 2 + selectionTotalPadding,
                image.width + statusBorderPadding * 2,
                image.height + statusBorderPadding * 2
            )

            // The icon is offset by one statusBorderPadding from the disc's corner, which centers
            // it inside the white ring.
            drawImage(
                image,
                x + imageWidth - image.width - statusBorderPadding + selectionTotalPadding,
                y + imageHeight - image.height - statusBorderPadding + selectionTotalPadding
            )
        }
    }

    enum class StatusSize(val size: String) {
        SIZE_16("16"),
        SIZE_20("20")
    }
}
