/*
 * Rebuilds the talking panel. Any existing panel is destroyed first. A new TalkingPanelFragment
 * opens on the main window's current screen at the stored position, and each layout change writes
 * its new x and y back to preferences.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.desktop.base.ui.utils.getCurrentScreenIndex
import com.fenteno.media.ui.talkingpanel.fragment.TalkingPanelFragment

/**
 * Открываем панель в зависимости от состояния звонка
 * */
suspend fun MainWindowFragment.changeCallState() {
    // Ends the previous panel before its reference is replaced; when no panel exists yet, the call
    // is skipped.
    talkingDialog?.onDestroy()
    val screenIndex = mainWindow.getCurrentScreenIndex()
    val initialPosition = preferenceInteractor.getInitialTalkingPanelPosition()
    talkingDialog = TalkingPanelFragment(
        navigator = navigator,
        initialScreen = screenIndex,
        initialPosition = initialPosition,
        onChangeLayout = {
            preferenceInteractor.saveTalkingPanelPosition(
                x = it.first.toDouble(),
                y = it.second.toDouble()
            )
        },
        callInteractor = callInteractor,
        fillDialogInfo = fillTalkingDialogInfo(),
        OS = preferenceInteractor.getOS()
    )
}
