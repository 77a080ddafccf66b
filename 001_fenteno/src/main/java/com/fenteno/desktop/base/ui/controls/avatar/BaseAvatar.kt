/*
 * Canvas that draws a round avatar: the supplied image, else emptyAvatarImage, else a disc in a
 * colour derived from key with avatarLetter centred on it. The setters for key, letter, size and
 * offset each redraw at once. The injected listener redraws on DPI changes and holds this canvas
 * until dispose removes it. Subclasses override draw and reuse clipAvatar, drawImage and
 * drawPlaceholder between a save and a restore.
 */
package com.fenteno.desktop.base.ui.controls.avatar

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.IOnCanvas
import com.fenteno.desktop.dpi.IDpiCheck
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.style.Colors
import javafx.geometry.VPos
import javafx.scene.canvas.Canvas
import javafx.scene.image.Image
import javafx.scene.paint.Paint
import javafx.scene.text.Font
import javafx.scene.text.TextAlignment
import javax.inject.Inject

open class BaseAvatar(
    key: String = "",
    image: Image? = null,
    font: Font,
) : Canvas(), IOnCanvas, IDpiCheck {

    @Inject
    lateinit var screenDpiChangeListener: IScreenDpiChangeListener

    var avatarImage: Image? = image
    var key: String = key
        set(value) {
            field = value
            emptyAvatarColor = Colors.generateAvatarColor(field)

            draw()
        }
    var avatarLetter: String = "?"
        set(value) {
            field = if (value.isEmpty()) "?" else value
            draw()
        }

    var imageWidth = 48.0
        set(value) {
            field = value
            // The canvas is resized to match, so a subclass that wants a margin must set width
            // after imageWidth.
            width = field
            draw()
        }
    var imageHeight = 48.0
        set(value) {
            field = value
            height = field
            draw()
        }
    var avatarX: Double? = null
        set(value) {
            field = value
            draw()
        }
    var avatarY: Double? = null
        set(value) {
            field = value
            draw()
        }

    /**
     * Set here because the key given in the declaration does not go through the key setter.
     */
    var emptyAvatarColor: Paint = Colors.generateAvatarColor(key)
    var emptyAvatarImage: Image? = null

    init {
        BaseUIComponent.baseUIComponent.inject(this)

        width = 48.0
        height = 48.0

        graphicsContext2D.textAlign = TextAlignment.CENTER
        graphicsContext2D.textBaseline = VPos.CENTER

        graphicsContext2D.font = font

        isFocusTraversable = false

        styleClass.add("avatar")
        // Registration relies on the injection above having filled the lateinit listener.
        screenDpiChangeListener.addListener(this)
    }

    override fun onScreenDPIChange() {
        draw()
    }

    fun setFont(font: Font) {
        // The font is used only for the placeholder letter, and this call does not redraw.
        graphicsContext2D.font = font
    }

    protected fun clipAvatar(x: Double, y: Double) {
        graphicsContext2D.beginPath()
        // A start angle of 180 with an extent of 360 traces a full ellipse inside the image box;
        // the clip stays active until the caller's restore.
        graphicsContext2D.arc(
            x + imageWidth / 2,
            y + imageHeight / 2,
            imageWidth / 2,
            imageHeight / 2,
            180.0,
            360.0
        )
        graphicsContext2D.closePath()
        graphicsContext2D.clip()
    }

    override fun draw() {
        graphicsContext2D.save()
        graphicsContext2D.clearRect(0.0, 0.0, width, height)

        val x = avatarX ?: ((width - imageWidth) / 2)
        val y = avatarY ?: ((height - imageHeight) / 2)

        clipAvatar(x, y)

        when {
            avatarImage != null -> drawImage(image = avatarImage, x = x, y = y)
            emptyAvatarImage != null -> drawImage(image = emptyAvatarImage, x = x, y = y)
            else -> drawPlaceholder(x = x, y = y)
        }

        graphicsContext2D.restore()
    }

    protected fun drawPlaceholder(x: Double, y: Double) {
        graphicsContext2D.fill = emptyAvatarColor
        // Filling the whole box works because the earlier clip cuts it to the circle; the letter
        // is centred by the alignment set in init.
        graphicsContext2D.fillRect(x, y, imageWidth, imageHeight)

        graphicsContext2D.fill = Colors.WHITE
        graphicsContext2D.fillText(avatarLetter, x + imageWidth / 2, y + imageHeight / 2)
    }

    protected fun drawImage(image: Image?, x: Double, y: Double) {
        graphicsContext2D.drawImage(image, x, y, imageWidth, imageHeight)
    }

    fun dispose() {
        screenDpiChangeListener.removeListener(this)
    }
}
