package com.fenteno.rda.core.data.events

import com.fenteno.rda.core.data.enums.RdaConnectionType
import com.fenteno.rda.core.data.enums.RdaState

/** Интерфейс, описывающий поведение диалого */
interface RdaDialogEventListener : RdaEventListener {

    /** Эвент закрытие диалогового окна с паролем (панель управления) */
    suspend fun hideRdaDialog(
        dialogId: String,
        rdaConnectionType: RdaConnectionType
    )

    /** Покажем кастомный диалог */
    suspend fun showRdaDialog(
        dialogId: String,
        rdaConnectionType: RdaConnectionType,
        rdaState: RdaState = RdaState.REMOTE_PASSWORD_REQUEST,
        position: Pair<Double, Double>? = null,
        recipientCode: String? = null,
        customNameHost: String? = null,
        currentUserCode: String? = null
    )

    /** Закрытие кастомного окна панели при запросе на удаление сессии */
    suspend fun closeRdaDialog(dialogId: String, removeFromList: Boolean = false)
}
