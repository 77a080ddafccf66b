/*
 * On a connect-as-viewer result, starts the remote desktop, using the connect id as session id.
 */
package com.fenteno.rda.data.services.rms

import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener

internal suspend fun RdaMessageFromPipeEventListener.messageConnectAgentAsViewerResult(rdaConnectId: String)
{
    //стартуем удаленный рабочий стол
    messageToStartRemoteDesktop(rdaSessionId = rdaConnectId)
}
