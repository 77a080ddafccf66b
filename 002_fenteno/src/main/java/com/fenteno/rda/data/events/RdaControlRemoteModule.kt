/*
 * A listener contract that starts and stops a remote module and stores the data around it: panel
 * position, a dialog's password, host details and cached password attempts.
 */
package com.fenteno.rda.data.events

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.services.PasswordAttemptsModel
import com.fenteno.rda.domain.entites.AgentRDAEntity

interface RdaControlRemoteModule : RdaEventListener {
    /**
     * recipientInfo defaults to null, so a module can be started from ids and type alone.
     */
    suspend fun initRemoteModule(
        recipientID: String,
        supportLineID: String,
        rdaType: RdaType,
        recipientInfo: AgentRDAEntity? = null,
    )
    /**
     * The only member here that does not suspend, so it can be called outside a coroutine.
     */
    fun destroyRemoteModule()
    suspend fun saveRdaPanelPosition(x:Double, y:Double)
    suspend fun openChat(rdaType: RdaType, recipientId:String, supportLineId:String)
    suspend fun saveUserRdaPassword(dialogId: String, password:String)
    suspend fun autoRdaAcceptDialog(dialogId: String)
    suspend fun saveInfoAboutHost(recipientId: String, recipientInfo: AgentRDAEntity, osHost:AppType)
    /**
     * Takes the old info and the new entity together, so the implementer can compare or replace
     * the stored host record.
     */
    suspend fun updateInfoAboutHost(recipientId: String, oldRecipientInfo: InfoAboutUser, newRecipientInfo: AgentRDAEntity)
    suspend fun updateConnectionAttemptsInCache(newItems:List<PasswordAttemptsModel>)
}
