/*
 * Is a Call tied to no real call: its constructor fixes the call id, the type (COLLEAGUE) and the
 * direction (INACTIVE) itself, so its factory takes no arguments. It gives access to
 * callRepository for signals sent outside a live call, such as an unavailable notice to a
 * recipient or declining a conference.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models

import com.fenteno.desktop.core.data.repositories.call.ICallRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.iceserver.IIceServerRepository
import com.fenteno.media.core.enums.CallDirection
import com.fenteno.media.core.enums.CallErrorReason
import com.fenteno.media.core.enums.CallType

import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class EmptyCall @AssistedInject constructor(
    callRepository: ICallRepository,
    currentUserRepository: ICurrentUserRepository,
    iceServerRepository: IIceServerRepository,
    callAcceptRepository: ICallAcceptRepository,
) : Call("", CallType.COLLEAGUE, CallDirection.INACTIVE, callRepository, currentUserRepository, iceServerRepository, callAcceptRepository) {

    suspend fun sendCallUnavailable(recipientId: String, reason: CallErrorReason) {
        // Sends the unavailable signal to recipientId with the given reason; no call id is
        // involved.
        callRepository.sendVoiceUnavailable(recipientId, reason)
    }

    suspend fun sendConferenceRejectMessage(conferenceId: String) {
        // The conference is identified only by conferenceId; nothing from this object's own call
        // fields is sent.
        callRepository.sendConferenceRejectMessage(conferenceId)
    }

    @AssistedFactory
    interface Factory {
        fun create(): EmptyCall
    }
}
