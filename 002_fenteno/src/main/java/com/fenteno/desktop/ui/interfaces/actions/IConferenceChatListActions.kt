/*
 * Extends the shared chat-list toggles with group exit, group close, clearing and tooltip
 * controls; the tooltip and all-buttons methods do nothing unless overridden.
 */
package com.fenteno.desktop.ui.interfaces.actions

interface IConferenceChatListActions : IChatListActions {

    fun showExitFromGroupMenuItem(meInCall: Boolean, xmppConnected: Boolean)

    fun showCloseGroupMenuItem(hasActiveCall: Boolean, xmppConnected: Boolean)

    fun clearActions()

    fun clearMenuItems()

    fun showTooltipCall() {

    }

    fun showTooltipMaxMembersCallRestriction() {

    }

    fun hideTooltipMaxMembersCallRestriction() {

    }

    fun setAllActionButtons() {

    }

}
