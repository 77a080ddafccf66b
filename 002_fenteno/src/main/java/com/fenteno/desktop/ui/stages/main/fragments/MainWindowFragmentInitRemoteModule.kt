package com.fenteno.desktop.ui.stages.main.fragments

/**
 * Full-screen is switched off before the remote stage opens, even if opening it then fails.
 */
suspend fun MainWindowFragment.initRemoteModule(dialogId: String) {
    // Выходим из полноэкранного режима перед открытием окна удаленного доступа
    navigator.stage.isFullScreen = false
    this.remoteModule.openRemoteAccessRmsStage(dialogId)
}
