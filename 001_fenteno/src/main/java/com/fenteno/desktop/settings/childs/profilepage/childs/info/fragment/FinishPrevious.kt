/*
 * Cancels any pending avatar preparation, waits for the root profile model update, then restores
 * avatar opacity and clears the chosen image.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment

internal suspend fun InfoProfileFragment.finishPrevious(root: ProfilePageFragment) {
    prepareAvatarJob?.cancel()
    root.updateModel().join()
    controller?.setAvatarTransparent(false)
    fileImage = null
}
