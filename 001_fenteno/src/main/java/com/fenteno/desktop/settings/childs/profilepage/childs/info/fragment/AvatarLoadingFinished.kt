/*
 * Counterpart of AvatarLoadingStarted that makes the same two calls with false, so the avatar is
 * no longer transparent; the avatar step is skipped when the fragment has no controller.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

class AvatarLoadingFinished(
    private val fragment: InfoProfileFragment
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            rootFragment.setProfileButtonState(false)
            controller?.setAvatarTransparent(false)
        }
    }
}
