/*
 * A callback that receives the microphone's new state as a Boolean.
 */
package com.fenteno.media.data.services.media.listeners

interface MicrophoneStateEventListener {
    fun onMicrophoneChangeState(newState : Boolean)
}
