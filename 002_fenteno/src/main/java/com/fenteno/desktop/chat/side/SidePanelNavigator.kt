/*
 * Implements the side panel navigator as a relay: each command method forwards its arguments to a
 * callback that the panel UI assigns, and the call does nothing while that callback is null. Open
 * state lives in one property, and its setter notifies sideInfoStateChange only when the value
 * actually changes.
 */
package com.fenteno.desktop.chat.side

import javax.inject.Inject

class SidePanelNavigator @Inject constructor() : ISidePanelNavigator {

  override var isSideInfoOpen: Boolean = false
    set(value) {
      // Equal values are ignored, so calling showSide on a panel that is already open sends no
      // notification.
      if (field != value) {
        field = value
        sideInfoStateChange?.invoke(value)
      }
    }

  override var sideInfoStateChange: ((Boolean) -> Unit)? = null

  override var sideInfoShowHints: ((String) -> Unit)? = null

  override var clearHintsEvent: (() -> Unit)? = null
  override var sideHintsCloseEvent: (() -> Unit)? = null

  override var sideInfoShowConferenceMember: ((String, String, Boolean) -> Unit)? = null
  override var isSideInfoConferenceMemberOpened: (() -> Boolean)? = null
  override var hideSideInfoMemberTabEvent: (() -> Unit)? = null

  override fun showSideConferenceMember(
    conferenceId: String,
    agentId: String,
    toggleIfOpened: Boolean,
  ) {
    sideInfoShowConferenceMember?.invoke(conferenceId, agentId, toggleIfOpened)
  }

  override fun isSideInfoOpenedTabMember(): Boolean {
    // An unset callback counts as false.
    return isSideInfoConferenceMemberOpened?.invoke() == true
  }

  override fun hideSideInfoMemberTab() {
    hideSideInfoMemberTabEvent?.invoke()
  }

  override fun showSideHints(messageId: String) {
    // The panel is opened first, so the hints for messageId are requested on a panel that is
    // already visible.
    showSide()
    sideInfoShowHints?.invoke(messageId)
  }

  override fun showSide() {
    isSideInfoOpen = true
  }

  override fun hideSide() {
    isSideInfoOpen = false
  }

  override fun toggleSide() {
    isSideInfoOpen = !isSideInfoOpen
  }

  override fun clearHintsEvent() {
    clearHintsEvent?.invoke()
  }
}
