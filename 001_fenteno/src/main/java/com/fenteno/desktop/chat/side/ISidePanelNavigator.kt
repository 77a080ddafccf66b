/*
 * Declares a side panel's open flag, the callback slots through which open state, hint, clear and
 * conference member requests reach a listener, and the methods that raise them.
 */
package com.fenteno.desktop.chat.side

interface ISidePanelNavigator {

    var isSideInfoOpen: Boolean

    var sideInfoStateChange: ((Boolean) -> Unit)?

    var sideInfoShowHints: ((String) -> Unit)?

    var clearHintsEvent: (() -> Unit)?
    var sideHintsCloseEvent: (() -> Unit)?

    var sideInfoShowConferenceMember: ((conferenceUuid: String, conferenceMember: String) -> Unit)?

    fun showSideConferenceMember(conferenceId: String, agentId: String)

    fun showSideHints(messageId: String)

    fun showSide()

    fun hideSide()

    fun toggleSide()

    fun clearHintsEvent()
}
