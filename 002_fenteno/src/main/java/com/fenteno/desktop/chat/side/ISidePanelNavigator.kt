/*
 * Declares the side panel's contract: an open flag, nullable callback properties that the panel UI
 * assigns, and command methods that callers use to open, close or toggle the panel and to show
 * hints or a conference member.
 */
package com.fenteno.desktop.chat.side

interface ISidePanelNavigator {
  var isSideInfoOpen: Boolean
  var sideInfoStateChange: ((Boolean) -> Unit)?
  var sideInfoShowHints: ((String) -> Unit)?
  var clearHintsEvent: (() -> Unit)?
  var sideHintsCloseEvent: (() -> Unit)?
  var sideInfoShowConferenceMember: ((String, String, Boolean) -> Unit)?
  var isSideInfoConferenceMemberOpened: (() -> Boolean)?
  var hideSideInfoMemberTabEvent: (() -> Unit)?

  fun showSideConferenceMember(conferenceId: String, agentId: String, toggleIfOpened: Boolean)
  fun isSideInfoOpenedTabMember(): Boolean
  fun hideSideInfoMemberTab()
  fun showSideHints(messageId: String)
  fun showSide()
  fun hideSide()
  fun toggleSide()
  fun clearHintsEvent()
}
