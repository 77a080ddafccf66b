package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule

/**
 * Короткое имя для авто подключения к RDA сессии [RdaControlRemoteModule]
 * [autoRdaAcceptDialog].
 */
suspend fun RdaControlRemoteModule.autoAcceptRequestDialog(dialogId: String) {
    // Same call as autoAcceptPasswordDialog; dialogId is passed through unchanged.
    autoRdaAcceptDialog(dialogId)
}
