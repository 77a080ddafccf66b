package com.fenteno.rda.data.events

import com.fenteno.rda.data.enums.RdaConnectionType
import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.enums.RemoteAccessType

/**
 * Событие взаимодействия с диалоговым окном
 */
interface RdaDialogEventListener : RdaEventListener {
    /**
     * Скрыть диалог
     */
    suspend fun hideRdaDialog(dialogId:String, rdaConnectionType: RdaConnectionType)
    /**
     * Открыть диалог
     */
    suspend fun showRdaDialog(
        dialogId:String,
        rdaConnectionType: RdaConnectionType,
        rdaState:RdaState = RdaState.REMOTE_PASSWORD_REQUEST,
        position:Pair<Double, Double>? = null,
        remoteAccessType: RemoteAccessType = RemoteAccessType.ASPIA,
        recipientCode:String? = null,
        customNameHost: String? = null,
        currentUserCode: String? = null
    )
    /**
     * Закрыть диалог
     */
    suspend fun closeRdaDialog(dialogId: String, removeFromList:Boolean = false)
}
