/*
 * A no-argument callback that holds one image and hands it to the fragment's controller for
 * display; nothing happens when no controller is attached.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

import javafx.scene.image.Image

class ShowAvatarImage(
    private val fragment: InfoProfileFragment,
    private val avatarImage: Image
) : () -> Unit {
    override fun invoke() {
        fragment.controller?.showAvatar(avatarImage)
    }
}
