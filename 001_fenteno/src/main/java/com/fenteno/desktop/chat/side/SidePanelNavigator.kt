/*
 * Holds the side panel's open flag and forwards each request to whichever callback is set at that
 * moment; a request whose callback is null is dropped without error.
 */
package com.fenteno.desktop.chat.side

import javax.inject.Inject

class SidePanelNavigator @Inject constructor() : ISidePanelNavigator {

    override var isSideInfoOpen: Boolean = false
        set(value) {
            // Notifies sideInfoStateChange only on a real change, so calling showSide twice
            // notifies once, and a listener assigned later gets no replay of the current state.
            if (field != value) {
                field = value
                sideInfoStateChange?.invoke(value)
            }
        }

    override var sideInfoStateChange: ((Boolean) -> Unit)? = null

    override var sideInfoShowHints: ((String) -> Unit)? = null
    override var clearHintsEvent:(() -> Unit)? = null

    override var sideHintsCloseEvent:(() -> Unit)? = null

    override var sideInfoShowConferenceMember:((conferenceUuid: String, conferenceMember: String) -> Unit)? = null

    override fun showSideConferenceMember(conferenceId: String, agentId: String) {
        sideInfoShowConferenceMember?.invoke(conferenceId, agentId)
    }

    override fun showSideHints(messageId: String) {
        // Opens the panel first, so the state listener runs before the hints listener receives the
        // message id.
        showSide()
        sideInfoShowHints?.invoke(messageId)
    }

    override fun showSide() {
        isSideInfoOpen = true
    }
    override fun hideSide(){
        isSideInfoOpen = false
    }

    override fun toggleSide() {
        isSideInfoOpen = !isSideInfoOpen
    }

    override fun clearHintsEvent() {
        clearHintsEvent?.invoke();
    }

}
