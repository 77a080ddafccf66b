/*
 * Non-suspending callback that receives each change in call duration as a String.
 */
package com.fenteno.media.core.services.sip.events

interface CallDurationListener: CallEventListener {
    fun onDurationChanged(value: String)
}
