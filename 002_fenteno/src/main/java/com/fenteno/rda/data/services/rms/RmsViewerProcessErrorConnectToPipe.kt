/*
 * Reports a failed pipe connection to the listener, tagged with the viewer connect type.
 */
package com.fenteno.rda.data.services.rms

import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener

internal suspend fun RdaMessageFromPipeEventListener.errorConnectToPipe()
{
    messageErrorConnectToPipe(RdaConnectType.VIEWER)
}
