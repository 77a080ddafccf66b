/*
 * Callback notified with the microphone's new state as a Boolean.
 */
package com.fenteno.media.core.services.media.listeners

interface MicrophoneStateEventListener {
    fun onMicrophoneChangeState(newState: Boolean)
}
