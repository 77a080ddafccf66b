/*
 * Adds a selection ring and a status badge on top of the clipped avatar drawn by the parent. draw
 * runs the parent first, and its restore drops the circular clip, so the ring and badge can reach
 * past the picture's edge. setStatus picks an icon named after the status and size, then redraws;
 * drawStatus also stores the badge's centre and radius in statusBounds.
 */
package com.fenteno.desktop.base.ui.controls.avatar

import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.controls.RoundBounds
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.objects.Icon
import javafx.scene.paint.Color

open class AvatarWithStatus(key: String = "") : Avatar(key) {

    /**
     * Its text is appended to each status icon name, so overriding it with SIZE_16 switches every
     * badge to the 16 icons.
     */
    protected open val size = StatusSize.SIZE_20
    open val statusBorderPadding = 2.0
    open val selectionWidth = 2.0
    open val selectionPadding = 2.0

    protected var statusImage: Icon? = null
    protected var statusBounds: RoundBounds? = null

    var selectedColor: Color = Colors.TRANSPARENT
    var isSelected = false

    init {
        // Only the canvas is set, so the image stays 48; centred, it sits at x = (56 - 48) / 2 =
        // 4, which leaves room for the ring.
        width = 56.0
        height = 56.0
        styleClass.add("avatar-with-status")
    }

    open fun setStatus(status: XmppStatus) {
        // Any status not listed gives null, which removes the badge on the next draw.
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

        val x = avatarX ?: ((width - imageWidth) / 2)
        val y = avatarY ?: ((height - imageHeight) / 2)
        graphicsContext2D.save()

        if (isSelected)
            drawSelection(x, y)

        drawStatus(x, y)
        graphicsContext2D.restore()
    }

    protected open fun drawSelection(x: Double, y: Double) {
        graphicsContext2D.stroke = selectedColor
        graphicsContext2D.lineWidth = selectionWidth
        // With the defaults this is 2 + 1 = 3, so for the 48 image at 4 the oval runs from 1 to
        // 55, and the 2-wide stroke covers 0 to 56.
        val selectionTotalPadding = (selectionPadding + (selectionWidth / 2))
        graphicsContext2D.strokeOval(
            x - selectionTotalPadding,
            y - selectionTotalPadding,
            imageWidth + selectionTotalPadding * 2,
            imageHeight + selectionTotalPadding * 2
        )
    }


    private fun drawStatus(x: Double, y: Double) {
        statusImage?.regular?.also { image ->
            graphicsContext2D.fill = Colors.WHITE

            val selectionTotalPadding = (selectionPadding + (selectionWidth / 2))

            // For a 20-wide icon with the defaults, the white disc starts at 4 + 48 - 20 - 4 + 3 =
            // 31 with diameter 24, so the centre is 43 and the radius 12; the icon is drawn at 33,
            // 2 in from the disc's edge. The offset uses selectionTotalPadding whether or not the
            // avatar is selected.
            statusBounds = RoundBounds(
                xCenter = (
                        x + imageWidth - image.width -
                                statusBorderPadding * 2 + selectionTotalPadding +
                                (image.width + statusBorderPadding * 2) / 2
                        ),
                yCenter = (
                        y + imageHeight - image.height -
                                statusBorderPadding * 2 + selectionTotalPadding +
                                (image.height + statusBorderPadding * 2) / 2
                        ),
                radius = (image.height + statusBorderPadding * 2) / 2
            )

            graphicsContext2D.fillOval(
                x + imageWidth - image.width - statusBorderPadding * 2 + selectionTotalPadding,
                y + imageHeight - image.height - statusBorderPadding * 2 + selectionTotalPadding,
                image.width + statusBorderPadding * 2,
                image.height + statusBorderPadding * 2
            )

            graphicsContext2D.drawImage(
                image,
                x + imageWidth - image.width - statusBorderPadding + selectionTotalPadding,
                y + imageHeight - image.height - statusBorderPadding + selectionTotalPadding,
            )
        }
    }

    enum class StatusSize(val size: String) {
        SIZE_16("16"),
        SIZE_20("20"),
        ;
    }
}
