/*
 * Internal extension wrappers that forward to existing callbacks and services: ending an incoming
 * request, disposing a native connection, closing and opening a viewer, and saving statistics,
 * each passing its arguments straight through.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaIncomingChangeState
import com.fenteno.rda.core.data.events.RdaOpenViewer
import com.fenteno.rda.core.data.events.RdaViewerClose
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.models.RdaStatisticData
import com.fenteno.rda.core.data.services.model.RdaSession

internal fun RdaIncomingChangeState.notifyIncomingRequestEnded() = onRdaIncomingRequestEnded()

internal fun RdaService.disposeNativeConnection(connectionId: String) {
    rdaRemoteAccess.disposeNative(connectionId)
}

/**
 * Only the session's recipientId reaches onViewerClose.
 */
internal fun RdaViewerClose.notifyViewerClose(session: RdaSession) = onViewerClose(session.recipientId)

internal suspend fun RdaOpenViewer.openViewerForRecipient(
    recipientId: String,
    supportLineId: String,
    connectionOffer: ConnectionOffer
) = openViewer(recipientId, supportLineId, connectionOffer)

/**
 * Only forwards the data to rda.rdaPrepareSaveAndSendStatistics; nothing else happens here.
 */
internal suspend fun RdaSession.saveStatisticsAndRemove(rdaStatisticData: RdaStatisticData) {
    rda.rdaPrepareSaveAndSendStatistics(rdaStatisticData)
}
