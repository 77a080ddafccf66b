package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment

import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment

/**
 * Suspends until the root model update finishes; only then are transparency and fileImage cleared.
 */
private suspend fun InfoProfileFragment.resetPreviousState(root: ProfilePageFragment) {
    //отменяем подготовку аватара, если она идёт
    prepareAvatarJob?.cancel()
    //обновляем информацию
    root.updateModel().join()
    //убираем прозрачность аватара
    controller?.setAvatarTransparent(false)
    //убираем файл
    fileImage = null
}
