/*
 * A circular profile picture control that layers a silhouette placeholder, a full-size hit circle,
 * the avatar image and a camera icon overlay. Assigning `avatar` asks the injected loader for the
 * image. It tags the request with a fresh token so that only the latest request's callback can set
 * the picture. It then calls `draw`, which switches between placeholder and image and picks the
 * overlay's alpha style class. Height is bound to width, so a listener on height keeps the clip
 * circles and image size in step with the bound circle. `setTempImage` shows a local image at once
 * and invalidates any load still pending.
 */
package com.fenteno.desktop.base.ui.controls.avatar

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback

import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.paint.Paint
import javafx.scene.shape.Circle
import javafx.scene.shape.SVGPath

import javax.inject.Inject

class ProfileAvatar (
    avatar: String? = null,
) : AnchorPane() {

    /**
     * Expected to be filled by the `inject` call in `init`; reading it before that throws, so the
     * `avatar` setter needs injection to have happened first.
     */
    @Inject
    lateinit var imageLoader: IImageLoader

    private val backgroundPane = AnchorPane()
    private var avatarImage: ImageView = ImageView()
    private var settableAvatar: Boolean = false
    private val placeholderPane = AnchorPane()
    /**
     * Generation counter bumped by every `avatar` assignment and by `setTempImage`. Example:
     * setting "a" gives token 1 and setting "b" gives token 2, so if "a" finishes late its check 1
     * == 2 fails and it is dropped.
     */
    private var loadToken: Int = 0

    private val imageLoadCallback = ImageLoadCallback { image, _ ->
        avatarImage.image = image
        settableAvatar = true
    }

    /**
     * Its radius and centre are bound to half the width, so it covers the whole control; it only
     * receives clicks while `editable` clears its mouse transparency.
     */
    private val circle = Circle(0.0, Paint.valueOf("#29292990")).apply {
        styleClass.add("profile-avatar-background")
        isMouseTransparent = true
    }
    private var avatarClick: ((Double, Double) -> Unit)? = null

    /**
     * Toggles the "editable" style class and whether the circle takes mouse events, which decides
     * if clicks on empty areas reach `avatarClick`.
     */
    var editable: Boolean = false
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

    var avatar: String? = avatar
        set(value) {
            settableAvatar = false
            field = value
            val token = ++loadToken
            // A null or empty value skips the loader, and `draw` below then shows the placeholder
            // and clears the image.
            if (!value.isNullOrEmpty()) {
                imageLoader.get(
                    null,
                    value,
                    512.0,
                    true,
                    false,
                    false,
                    ImageLoadCallback { image, _ ->
                        if (token == loadToken) {
                            avatarImage.image = image
                            settableAvatar = true
                        }
                    }
                )
            }
            // Runs right away, so the overlay and placeholder switch before the load finishes; a
            // previous image stays shown until the new one arrives.
            draw()
        }

    init {
        BaseUIComponent.baseUIComponent.inject(this)
        minHeight = 0.0
        minWidth = 0.0
        // Keeps the control square, which lets the height listener's half-height clips match the
        // circle bound to half the width.
        prefHeightProperty().bind(widthProperty())
        backgroundPane.styleClass.addAll("icon", "icon-camera")
        placeholderPane.styleClass.add("profile-avatar-placeholder")
        backgroundPane.isMouseTransparent = true
        circle.radiusProperty().bind(widthProperty().multiply(.5))
        circle.centerXProperty().bind(widthProperty().multiply(.5))
        circle.centerYProperty().bind(widthProperty().multiply(.5))
        // Reports screen coordinates, which suit placing a popup next to the control.
        circle.setOnMouseClicked {
            avatarClick?.invoke(it.screenX, it.screenY)
        }
        avatarImage.setOnMouseClicked {
            if (editable) {
                avatarClick?.invoke(it.screenX, it.screenY)
            }
        }

        // Silhouette shape shown while no avatar is set
        val path = SVGPath()
        path.content = "M110 0C49.3138 0 0 49.3138 0 110C0 170.686 49.3138 220 110 220C170.686 220 220 170.686 220 110C220 49.3138 170.686 0 110 0ZM110 11C164.741 11 209 55.2587 209 110C209 138.613 196.836 164.283 177.475 182.345C178.475 176.879 178.927 170.444 177.533 167.607C175.187 162.834 159.745 150.87 144.246 141.826L135.452 137.371C134.851 132.626 135.089 127.554 135.28 125.24C135.824 118.641 137.174 114.934 142.556 105.145C145.15 100.426 145.917 90.7325 143.802 89.4323C143.002 88.9408 142.824 85.653 143.329 80.7526C144.45 69.872 142.596 65.1091 134.607 58.3372C124.824 50.0461 120.406 48.1064 111.49 48.1536C105.466 48.1856 102.523 48.9213 98.0404 51.5339C85.524 58.8285 77.9058 72.2351 79.9935 83.3021C80.5179 86.0823 80.271 88.4391 79.3346 89.5612C77.4168 91.8592 78.4049 100.973 81.0964 105.861C86.3842 115.464 87.5076 118.954 87.9427 127.13L88.401 135.91L76.6419 142.398C61.1742 150.93 45.7684 162.216 43.4271 166.719C42.0163 169.432 41.4873 176.057 41.7083 181.6C22.8175 163.58 11 138.215 11 110C11 55.2587 55.2587 11 110 11Z"
        placeholderPane.shape = path

        // Keep the image and background clipped to a circle matching the current height
        heightProperty().addListener { _, _, newValue ->
            backgroundPane.clip = Circle(newValue.toDouble()/2, newValue.toDouble()/2, newValue.toDouble()/2)
            avatarImage.clip = Circle(newValue.toDouble()/2, newValue.toDouble()/2, newValue.toDouble()/2)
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

        // Later children paint on top, so the overlay sits over the image and circle; it is
        // mouse-transparent, so clicks pass through to them.
        children.addAll(placeholderPane, circle, avatarImage, backgroundPane)
    }

    fun setOnAvatarClick(callback: (Double, Double) -> Unit) {
        avatarClick = callback
    }

    private fun draw() {
        // The classes are cleared before re-adding, so repeated calls never stack alpha variants.
        backgroundPane.styleClass.clear()
        if (!avatar.isNullOrEmpty() && avatar != "") {
            showPlaceholderPane(false)
            backgroundPane.styleClass.addAll("icon", "icon-camera", "icon-camera-alpha-50")
        } else {
            showPlaceholderPane(true)
            avatarImage.image = null
            backgroundPane.styleClass.addAll("icon", "icon-camera", "icon-camera-alpha-35")
        }
    }

    fun setTempImage(avatar: Image) {
        // Bumping the token makes any load still in flight drop its result, so it cannot overwrite
        // this image; the `avatar` string itself is left unchanged.
        loadToken++
        showPlaceholderPane(false)
        avatarImage.image = avatar
        backgroundPane.styleClass.clear()
        backgroundPane.styleClass.addAll("icon", "icon-camera", "icon-camera-alpha-50")
    }

    private fun showPlaceholderPane(isShow: Boolean) {
        placeholderPane.isVisible = isShow
    }


    fun onDestroy() {
        // The mouse handlers stay installed, but with the callback cleared they invoke nothing.
        avatarClick = null
    }
}
