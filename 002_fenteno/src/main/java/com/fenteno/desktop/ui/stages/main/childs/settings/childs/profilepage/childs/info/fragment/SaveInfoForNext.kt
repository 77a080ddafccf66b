package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment

/**
 * Suspends until saveInfo returns, so callers wait for the save.
 */
private suspend fun InfoProfileFragment.saveInfoForNext() {
    //вызываем функцию сохранения информации
    saveInfo()
}
