/*
 * Sends null into one image channel picked by image type: for avatars the flag selects the
 * current-user or recipient channel, otherwise the support-line channel.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.rda.data.enums.ImageType

private suspend fun MainWindowFragment.sendImageRequest(imageType: ImageType, isCurrentUserAvatar: Boolean) {
    when (imageType) {
        ImageType.AVATAR -> {
            if (isCurrentUserAvatar) {
                avatarChannelCurrentUser.send(null)
            } else {
                avatarChannelRecipient.send(null)
            }
        }
        ImageType.AVATAR_SUPPORT_LINE -> supportLineAvatarChannel.send(null)
    }
}
