/*
 * On the dialog variant of the connect-as-viewer result, closes the outgoing connect dialog, then
 * refreshes that session's RDA connect state.
 */
package com.fenteno.rda.data.services.rms

import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener

internal suspend fun RdaMessageFromPipeEventListener.messageConnectAgentAsViewerResultDialog(
    rdaConnectId: String
)
{
    //Убираем окно исходящего коннекта
    messageToCloseRdaOutgoingDialog(rdaSessionId = rdaConnectId)

    //Обновляем состояние RDA
    messageToUpdateRdaConnectState(rdaSessionId = rdaConnectId)
}
