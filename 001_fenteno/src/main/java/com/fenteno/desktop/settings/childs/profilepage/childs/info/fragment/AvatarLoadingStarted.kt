/*
 * A no-argument callback that passes true to the root fragment's profile button state and makes
 * the avatar transparent; the avatar step is skipped when the fragment has no controller.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

class AvatarLoadingStarted(
    private val fragment: InfoProfileFragment
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            rootFragment.setProfileButtonState(true)
            controller?.setAvatarTransparent(true)
        }
    }
}
