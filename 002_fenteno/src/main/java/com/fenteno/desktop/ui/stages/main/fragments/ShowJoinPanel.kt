/*
 * Passes the join panel fragment straight to the controller's showJoinTalkPanel.
 */
package com.fenteno.desktop.ui.stages.main.fragments

import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment

private fun MainWindowFragment.showJoinPanel(panel: JoinPanelFragment) {
    controller.showJoinTalkPanel(panel)
}
