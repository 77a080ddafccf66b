/*
 * Exits full screen on the navigator's stage, then opens the remote access stage for dialogId.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

internal fun AuthFormFragment.openRemoteModule(dialogId: String) {
    navigator.stage.isFullScreen = false
    remoteModule.openRemoteAccessRmsStage(dialogId)
}
