/*
 * Draws a round avatar image onto the canvas that BaseAvatar provides. Assigning avatar shows
 * right away whatever ImageLoader.get(value) returns, then asks ImageLoader to load the image for
 * the current key. The result arrives through imageLoadCallback, which keeps it only if it still
 * matches. Each change or accepted load calls draw. draw clears the canvas, positions and clips
 * the circle, and paints the image, a fallback image or a placeholder.
 */
package com.fenteno.desktop.ui.custom.controls.avatars

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.ImageLoadCallback
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar
import com.fenteno.desktop.ui.stages.main.childs.lists.base.cells.viewholders.CellWithLastMessageViewHolder
import com.fenteno.desktop.domain.service.image.ImageLoader
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import javafx.animation.Animation
import javafx.scene.image.Image

open class Avatar(
    initKey: String = "",
    initAvatar: String? = null
) : BaseAvatar(
    initKey = initKey,
    font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 20.0)
) {

    /**
     * A result whose key differs from the current key is dropped, so a late load for an earlier
     * key cannot replace the picture. A result is also dropped once avatar is null or empty.
     */
    private val imageLoadCallback: ImageLoadCallback = object : ImageLoadCallback {
        override fun load(image: Image?, keyCallback: String?) {
            if (avatar.isNotNullOrEmpty() && keyCallback == key) {
                avatarImage = image
                draw()
            }
        }
    }

    /**
     * The setter reads this when it starts a load, so set it before assigning avatar.
     */
    var loadOriginal: Boolean = false

    var avatar: String? = null
        set(value) {
            // An unchanged value returns early, with no reload and no redraw.
            if (field == value)
                return

            avatarImage = if (value != null) {
                ImageLoader.get(value)
            } else {
                null
            }

            // The field is set before the load starts, because the callback checks avatar and
            // could otherwise reject the image.
            field = value

            if (!value.isNullOrEmpty())
                ImageLoader.get(key, value, loadImmediately = true, forceUpdate = false, loadOriginal = loadOriginal, callback = imageLoadCallback)

            draw()
        }

    /**
     * This runs after the property initializers above, so imageLoadCallback already exists when
     * the setter uses it.
     */
    init {
        avatar = initAvatar
    }

    open fun draw() {
        graphicsContext2D.save()
        // While the typing animation runs, only the cell and avatar areas are cleared
        if( this is CellWithLastMessageViewHolder && animatedTypingLabel != null) {
            val status = animatedTypingLabel?.timeline?.status

            if(status == Animation.Status.RUNNING) {
                clearViewHolderRect()
                clearAvatarPlace()
            } else {
                graphicsContext2D.clearRect(0.0, 0.0, width, height)
            }
        } else {
            graphicsContext2D.clearRect(0.0, 0.0, width, height)
        }

        // A null avatarX centers the image; for example width 56 and imageWidth 40 give x = 8.
        val x = avatarX ?: (width - imageWidth) / 2
        val y = avatarY ?: (height - imageHeight) / 2

        clipAvatar(x, y)

        when {
            avatarImage != null -> {
                drawImage(avatarImage, x, y)
            }
            emptyAvatarImage != null -> {
                drawImage(emptyAvatarImage, x, y)
            }
            else -> {
                drawPlaceholder(x, y)
            }
        }

        // Restoring removes the clip set by clipAvatar, so a subclass's later drawing is not
        // confined to the circle.
        graphicsContext2D.restore()
    }
}
