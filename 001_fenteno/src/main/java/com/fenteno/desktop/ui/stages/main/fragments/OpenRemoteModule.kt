/*
 * Leaves full-screen mode on the navigator's stage, then opens the remote view for the dialog and
 * agent.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.rda.entities.AgentRDAEntity

internal suspend fun MainWindowFragment.openRemoteModule(
    dialogId: String,
    currentUserRdaEntity: AgentRDAEntity,
) {
    navigator.stage.setFullScreen(false)
    navigator.navigateToRemote(dialogId,currentUserRdaEntity)
}
