/*
 * Declares the call controls offered to callers: microphone state and its listeners, call event
 * listeners, and accepting, rejecting and stopping calls.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.media.listeners.MicrophoneStateEventListener
import com.fenteno.media.core.services.sip.events.CallEventListener

interface ICallProcessManager {
    val currentMicState: Boolean

    fun addMicrophoneEventListener(listener: MicrophoneStateEventListener)

    fun removeMicrophoneEventListener(listener: MicrophoneStateEventListener)

    fun registerCallEventListener(listener: CallEventListener)

    fun unregisterCallEventListener(listener: CallEventListener)

    fun acceptIncomingCall()

    fun rejectIncomingCall()

    fun stopCall(byUser: Boolean, onLogout: Boolean)

    /**
     * This is a suspend function, so the microphone toggle must be called from a coroutine or
     * another suspend function.
     */
    suspend fun changeMicState()
}
