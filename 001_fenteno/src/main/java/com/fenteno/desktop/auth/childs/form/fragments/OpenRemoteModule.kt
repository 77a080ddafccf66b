/*
 * Leaves full-screen mode before navigating to the remote view for dialogId.
 */
package com.fenteno.desktop.auth.childs.form.fragments

internal fun AuthFormFragment.openRemoteModule(dialogId: String) {
    navigator.stage.setFullScreen(false)
    navigator.navigateToRemote(dialogId)
}
