package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule

/**
 * Incoming-side alias for autoRdaAcceptDialog with the same dialog id.
 */
internal suspend fun RdaControlRemoteModule.autoAcceptIncomingDialog(dialogId: String) = autoRdaAcceptDialog(dialogId)
