/*
 * Applies new host info to the session window whose dialogId matches the message key, then
 * refreshes that window's file manager pane and the window title.
 */
package com.fenteno.rda.ui.viewer.fragments

import com.fenteno.rda.core.data.enums.InfoAboutUser

private fun ConnectViewerFragment.changeRecipientInfo(message: Pair<String, InfoAboutUser>) {
    val window = sessionWindowList.find { it.dialogId == message.first }
    if (window != null) {
        window.infoAboutHost.assign(message.second)
        window.fileManagerStage?.changeHostTitlePane(message.second)
        updateTitleWindow()
    }
    // Runs even when no window matches, so the tab title still changes.
    controller.changeTitleTab(message.first, message.second)
}
