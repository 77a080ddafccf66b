/*
 * Extends the base avatar canvas with an image fetched through the injected image loader. Setting
 * avatar first shows whatever the loader returns at once, then asks it to load the image for the
 * current key, and redraws when the callback delivers it. The callback and the setter share
 * avatar, key and avatarImage, so a late result for an older key is dropped.
 */
package com.fenteno.desktop.base.ui.controls.avatar

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.imageloader.ImageLoadCallback
import javax.inject.Inject

open class Avatar(
    initKey: String = "",
    initAvatar: String? = null
) : BaseAvatar(initKey, null, FontUtils.getFont(FontUtils.Style.SEMIBOLD, 20.0)) {

    @Inject
    lateinit var imageLoader: IImageLoader

    // Only applies the loaded image if it still belongs to the current key
    private val imageLoadCallback = ImageLoadCallback { image, avatarKey ->
        if (avatar.isNotNullOrEmpty() && avatarKey == key) {
            avatarImage = image
            draw()
        }
    }

    var loadOriginal: Boolean = false
    var avatar: String? = null
        set(value) {
            if (field == value) return

            // Null clears the image, so draw falls back to the empty image or the letter
            // placeholder.
            avatarImage = value?.let { imageLoader.get(it) }
            field = value

            if (value != null && value.isNotEmpty()) {
                imageLoader.get(
                    key,
                    value,
                    cropped = false,
                    weakCache = false,
                    loadOriginal = loadOriginal,
                    imageLoadCallback = imageLoadCallback
                )
            }

            draw()
        }

    init {
        // Injection must come before the avatar assignment, because the setter reads the lateinit
        // imageLoader; loadOriginal is still false for this first load.
        BaseUIComponent.baseUIComponent.inject(this)
        avatar = initAvatar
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
}
