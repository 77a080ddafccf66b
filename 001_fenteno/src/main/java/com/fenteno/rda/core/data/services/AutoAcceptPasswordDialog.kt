package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule

/**
 * Короткое имя для авто подключения к RDA сессии [RdaControlRemoteModule]
 * [autoRdaAcceptDialog].
 */
suspend fun RdaControlRemoteModule.autoAcceptPasswordDialog(dialogId: String) {
    // Same call as autoAcceptRequestDialog; dialogId is passed through unchanged.
    autoRdaAcceptDialog(dialogId)
}
