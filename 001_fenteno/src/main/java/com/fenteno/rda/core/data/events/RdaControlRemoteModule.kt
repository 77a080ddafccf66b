/*
 * Suspend contract for driving a remote module: initialising it for a recipient and support line,
 * opening chat, saving a dialog's password, accepting a dialog and updating cached password
 * attempts. As an RdaEventListener, it sits alongside the other rda listeners.
 */
package com.fenteno.rda.core.data.events

import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel
import com.fenteno.rda.entities.AgentRDAEntity

/** Интейрфейс, описаюший управление удаленным модулем */
interface RdaControlRemoteModule : RdaEventListener {

    /**
     * recipientInfo may be left out, in which case it is null.
     */
    suspend fun initRemoteModule(
        recipientID: String,
        supportLineID: String,
        rdaType: RdaType,
        recipientInfo: AgentRDAEntity? = null
    )

    /** Сохранение позиции панели управления */
    suspend fun saveRdaPanelPosition(x: Double, y: Double)

    suspend fun openChat(rdaType: RdaType, recipientId: String, supportLineId: String)

    suspend fun saveUserRdaPassword(dialogId: String, password: String)

    suspend fun autoRdaAcceptDialog(dialogId: String)

    /**
     * Takes a whole list of attempt models in one call.
     */
    suspend fun updateConnectionAttemptsInCache(newItems: List<PasswordAttemptsModel>)


}
