/*
 * Tells a history listener that a support line's history was loaded, passing only the stored ID.
 */
package com.fenteno.desktop.domain.interactors.chat

import com.fenteno.desktop.domain.interactors.chat.events.ChatEventSupportLineHistory

class LoadSupportLineHistoryAction(
    private val supportLineID: String
) {

    suspend operator fun invoke(listener : ChatEventSupportLineHistory){
        listener.supportLineNewHistoryWasLoaded(supportLineID)
    }

}
