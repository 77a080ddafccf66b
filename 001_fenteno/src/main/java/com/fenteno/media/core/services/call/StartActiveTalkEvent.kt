/*
 * Extension that delegates, with no arguments, to the listener's startActiveTalk.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.sip.events.CallActiveEventListener

suspend fun CallActiveEventListener.startActiveTalkEvent() {

    startActiveTalk()
}
