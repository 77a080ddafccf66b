/*
 * Shows a square profile picture: the height follows the width, and four children are stacked in
 * it. From the bottom up they are a silhouette placeholder, a translucent circle, the circularly
 * clipped image and a camera icon. Assigning `avatar` stores the key and asks `ImageLoader` for a
 * 512-pixel circular image under that key. It then calls `draw`, which switches between the
 * placeholder and the image and changes the icon's opacity class. Clicks go to the callback from
 * `setOnAvatarClick`, but only while `editable` is true, and `onDestroy` drops that callback.
 */
package com.fenteno.desktop.ui.custom.controls.avatars

import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.utils.ImageLoader
import javafx.event.EventHandler
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.paint.Paint
import javafx.scene.shape.Circle
import javafx.scene.shape.SVGPath

class ProfileAvatar @JvmOverloads constructor(avatar: String? = null) : AnchorPane() {
    private val backgroundPane = AnchorPane()
    private var avatarImage = ImageView()
    private var settableAvatar = false
    private val placeholderPane = AnchorPane()
    /**
     * Image loads for this control arrive here; only a load for the current avatar replaces what
     * the image view shows.
     */
    private var imageLoadCallback = object : ImageLoadCallback {
        override fun load(image: Image?, keyCallback: String) {
            // A load that finishes after `avatar` has changed is dropped: set "a" then "b", and a
            // late image for "a" fails this check.
            if (keyCallback != this@ProfileAvatar.avatar) return
            avatarImage.image = image
            settableAvatar = true
        }
    }

    /**
     * The radius and centre are bound to the width in `init`, so the circle always fills the
     * control.
     */
    private val circle = Circle(0.0, Paint.valueOf("#29292990")).apply {
        styleClass.add("profile-avatar-background")
        isMouseTransparent = true
    }
    private var avatarClick: ((Double, Double) -> Unit)? = null

    /**
     * While false, the circle is mouse-transparent and the image view ignores clicks, so
     * `avatarClick` is reached only in editable mode.
     */
    var editable = false
        set(value) {
            field = value
            if (field) {
                styleClass.add("editable")
                circle.isMouseTransparent = false
            } else {
                styleClass.remove("editable")

                circle.isMouseTransparent = true
            }
        }

    /**
     * The constructor argument initializes the backing field directly, so the setter's load and
     * `draw` do not run for it.
     */
    var avatar: String? = avatar
        set(value) {
            settableAvatar = false
            field = value
            // A null or empty key skips loading, and `draw` then shows the placeholder and clears
            // the image.
            if (value != null && value.isNotEmpty()) {
                ImageLoader.get(
                    url = null,
                    keyCallback = value,
                    rectSize = 512.0,
                    isCircle = true,
                    isSvgImage = false,
                    isIr = false,
                    callback = imageLoadCallback
                )
            }
            draw()
        }

    init {
        minHeight = 0.0
        minWidth = 0.0
        // Height tracks width, so a width of 96 gives a 96×96 control with a circle of radius 48
        // centred at (48, 48).
        prefHeightProperty().bind(widthProperty())

        backgroundPane.styleClass.addAll("icon", "icon-camera")
        placeholderPane.styleClass.add("profile-avatar-placeholder")

        backgroundPane.isMouseTransparent = true
        circle.radiusProperty().bind(widthProperty().multiply(0.5))
        circle.centerXProperty().bind(widthProperty().multiply(0.5))
        circle.centerYProperty().bind(widthProperty().multiply(0.5))
        circle.onMouseClicked = EventHandler {
            avatarClick?.invoke(it.screenX, it.screenY)
        }
        // Screen coordinates are passed so the caller can position a popup at the click.
        avatarImage.onMouseClicked = EventHandler {
            if (editable) {
                avatarClick?.invoke(it.screenX, it.screenY)
            }
        }

        val path = SVGPath()
        path.content =
            "M110 0C49.3138 0 0 49.3138 0 110C0 170.686 49.3138 220 110 220C170.686 220 220 170.686 220 110C220 49.3138 170.686 0 110 0ZM110 11C164.741 11 209 55.2587 209 110C209 138.613 196.836 164.283 177.475 182.345C178.475 176.879 178.927 170.444 177.533 167.607C175.187 162.834 159.745 150.87 144.246 141.826L135.452 137.371C134.851 132.626 135.089 127.554 135.28 125.24C135.824 118.641 137.174 114.934 142.556 105.145C145.15 100.426 145.917 90.7325 143.802 89.4323C143.002 88.9408 142.824 85.653 143.329 80.7526C144.45 69.872 142.596 65.1091 134.607 58.3372C124.824 50.0461 120.406 48.1064 111.49 48.1536C105.466 48.1856 102.523 48.9213 98.0404 51.5339C85.524 58.8285 77.9058 72.2351 79.9935 83.3021C80.5179 86.0823 80.271 88.4391 79.3346 89.5612C77.4168 91.8592 78.4049 100.973 81.0964 105.861C86.3842 115.464 87.5076 118.954 87.9427 127.13L88.401 135.91L76.6419 142.398C61.1742 150.93 45.7684 162.216 43.4271 166.719C42.0163 169.432 41.4873 176.057 41.7083 181.6C22.8175 163.58 11 138.215 11 110C11 55.2587 55.2587 11 110 11Z"

        // The SVG path becomes the placeholder pane's shape, so its styled background is painted
        // in the silhouette form.
        placeholderPane.shape = path
        // Keep the background and image clipped to a circle matching the control's size
        heightProperty().addListener { _, _, newValue ->
            backgroundPane.clip = Circle(newValue.toDouble() / 2, newValue.toDouble() / 2, newValue.toDouble() / 2)
            avatarImage.clip = Circle(newValue.toDouble() / 2, newValue.toDouble() / 2, newValue.toDouble() / 2)

            // The image is scaled to the full height; at height 96 it fits 96×96 inside a clip of
            // radius 48 centred at (48, 48).
            avatarImage.fitWidth = newValue.toDouble()
            avatarImage.fitHeight = newValue.toDouble()
        }

        setTopAnchor(placeholderPane, 0.0)
        setRightAnchor(placeholderPane, 0.0)
        setBottomAnchor(placeholderPane, 0.0)
        setLeftAnchor(placeholderPane, 0.0)

        setTopAnchor(backgroundPane, 0.0)
        setRightAnchor(backgroundPane, 0.0)
        setBottomAnchor(backgroundPane, 0.0)
        setLeftAnchor(backgroundPane, 0.0)

        // Later children paint above earlier ones, so the camera icon sits on top and the
        // placeholder at the bottom.
        children.addAll(placeholderPane, circle, avatarImage, backgroundPane)
    }

    fun setOnAvatarClick(callback: (Double, Double) -> Unit) {
        avatarClick = callback
    }

    private fun draw() {
        // The classes are cleared first so the two opacity variants never apply at once.
        backgroundPane.styleClass.clear()

        if (avatar != null && avatar != "") {
            showPlaceholderPane(false)
            backgroundPane.styleClass.addAll("icon", "icon-camera", "icon-camera-alpha-50")
        } else {
            showPlaceholderPane(true)
            // Clearing the image here stops a previously loaded picture from showing once the
            // avatar is removed.
            avatarImage.image = null
            backgroundPane.styleClass.addAll("icon", "icon-camera", "icon-camera-alpha-35")
        }
    }

    /**
     * Shows a local image without changing `avatar`, so nothing is loaded; a later load matching
     * the current key can still replace it.
     */
    fun setTempImage(avatar: Image) {
        showPlaceholderPane(false)
        avatarImage.image = avatar

        backgroundPane.styleClass.clear()
        backgroundPane.styleClass.addAll("icon", "icon-camera", "icon-camera-alpha-50")
    }

    private fun showPlaceholderPane(isShow: Boolean) {
        placeholderPane.isVisible = isShow
    }

    /**
     * Releasing the callback lets the caller's lambda be collected after the control is discarded.
     */
    fun onDestroy() {
        avatarClick = null
    }

}
