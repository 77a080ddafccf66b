package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.rda.data.enums.ImageType

import javafx.scene.image.Image

private suspend fun MainWindowFragment.sendLoadedImage(id: String, keyCallback: String, imageType: ImageType, isCurrentUserAvatar: Boolean, image: Image?) {
    // Only deliver the image if it belongs to the request this callback was made for
    if (id == keyCallback) {
        // A mismatched id sends nothing, so channel listeners get no value for this call; a
        // matching call still sends a null image.
        when (imageType) {
            ImageType.AVATAR -> {
                if (isCurrentUserAvatar) {
                    avatarChannelCurrentUser.send(image)
                } else {
                    avatarChannelRecipient.send(image)
                }
            }
            ImageType.AVATAR_SUPPORT_LINE -> supportLineAvatarChannel.send(image)
        }
    }
}
