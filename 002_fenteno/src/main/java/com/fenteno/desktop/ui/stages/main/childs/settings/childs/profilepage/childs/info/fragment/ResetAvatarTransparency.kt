/*
 * Turns off the root fragment's profile button state, then makes the avatar opaque unless the
 * controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment

import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment

private fun InfoProfileFragment.resetAvatarTransparency() {
    rootFragment.setProfileButtonState(false)
    controller?.setAvatarTransparent(false)
}
