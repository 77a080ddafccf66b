package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment

/**
 * Profile button is always reset; avatar transparency only when controller exists.
 */
private fun InfoProfileFragment.resetAvatarTransparency() {
    rootFragment.setProfileButtonState(false)
    controller?.setAvatarTransparent(false)
}
