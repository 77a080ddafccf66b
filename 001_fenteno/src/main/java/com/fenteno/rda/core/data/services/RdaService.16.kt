package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.enums.viewer.PowerControl
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.interfaces.ClientSessionWindow
import com.fenteno.rda.core.data.interfaces.RdaAgentIpcStateListener
import com.fenteno.rda.core.data.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.models.DesktopConfig
import com.fenteno.rda.core.data.models.Screen
import com.fenteno.rda.core.data.services.jni.RDFileManager
import com.fenteno.rda.core.data.services.model.RdaSession
import com.fenteno.rda.entities.AgentRDAEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime

/**
 * Forwards viewer and service calls to RdaRemoteAccess and keeps per-dialog session data for
 * lookups.
 */
class RdaService (
    private val context: IApplicationContext,
    private val logger: ILogService,
) : CoroutineScope, RdaEventListener,
    RdaSessionStatisticsCallback {

    private val rdaRemoteAccess = RdaRemoteAccess(context = context, logger = logger)
    
    /**
     * Anything the callbacks below reach must already be initialised when they run, and properties
     * declared under this block are set only after it finishes.
     */
    init {
        rdaRemoteAccess.statisticsCallback = this
        rdaRemoteAccess.userBlocked = { dialogId ->
            onUserBlocked(dialogId)
        }
    }
    
    /**
     * Entries may be null; callers filter by type, which drops them.
     */
    private val eventListeners: ArrayList<RdaEventListener?> = arrayListOf()
    
    /**
     * Session records keyed by dialogId; most lookups return null or a default when the dialog is
     * absent.
     */
    private var rdaSessions = hashMapOf<String, RdaSession>()
    
    suspend fun saveRdaPanelPosition(x: Double, y: Double) {
        // Only registered RdaControlRemoteModule listeners receive the position. Null entries and
        // other listener types are skipped, and with none registered nothing is saved.
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            saveRdaPanelPositionTo(
                remoteControlModule = it,
                x = x,
                y = y
            )
        }
    }
    
    suspend fun saveUserRdaPassword(dialogId: String, password: String) {
        // Every registered RdaControlRemoteModule receives the password. With none registered the
        // call has no effect.
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            saveUserRdaPasswordTo(
                remoteControlModule = it,
                dialogId = dialogId,
                password = password
            )
        }
    }
    
    
    fun installRecordExtension(): String? {
        return rdaRemoteAccess.installRecordExtension()
    }
    
    fun checkComponentsExist(): Boolean {
        return rdaRemoteAccess.checkComponentsExist()
    }
    
    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        if (
            arrayOf(
                RdaServiceAction.UNINSTALL,
                RdaServiceAction.INSTALL,
                RdaServiceAction.RESTART,
                RdaServiceAction.UPDATE
            )
                .contains(
                    rdaServiceAction
                )
        ) {
            // Incoming connections are stopped before the service is uninstalled, installed,
            // restarted or updated. Any other action is passed straight through with open
            // connections left as they are.
            stopAllIncomingConnections()
        }
        return rdaRemoteAccess.attemptToChangeServiceState(rdaServiceAction = rdaServiceAction)
    }
    
    suspend fun changeServiceState() {
        // Nothing is cleaned up when the state change reports false. On success the script file is
        // removed, the host stopped and the version reset before the service is checked again.
        if (!rdaRemoteAccess.changeServiceState()) return
        File(context.localDirPath, "\\RDAAsService.bat").delete()
        rdaRemoteAccess.stopHost()
        rdaRemoteAccess.resetVersion()
        checkServiceExist()
    }
    
    fun getIsExecuteBat(): Boolean {
        return rdaRemoteAccess.getIsExecuteBat()
    }
    
    fun getRdaServiceAction(): RdaServiceAction {
        return rdaRemoteAccess.getRdaServiceAction()
    }
    
    suspend fun checkServiceExist() {
        rdaRemoteAccess.checkServiceExist()
    }
    
    fun setIpcStateListener(dialogId: String, listener: RdaAgentIpcStateListener) {
        rdaRemoteAccess.setIpcStateListener(dialogId, listener)
    }
    
    fun setConnectionStateListener(
        dialogId: String,
        listener: RdaSessionConnectionStateListener
    ) {
        rdaRemoteAccess.setConnectionStateListener(dialogId, listener)
    }
    
    fun setDesktopWindow(dialogId: String, window: ClientSessionWindow) {
        rdaRemoteAccess.setDesktopWindow(dialogId, window)
    }
    
    fun setDesktopConfig(dialogId: String, config: DesktopConfig) {
        rdaRemoteAccess.setDesktopConfig(dialogId, config)
    }
    
    fun setMouseLock(dialogId: String, lock: Boolean) {
        // Locks are addressed by the session's rdaSessionId, not the dialogId. With no recorded
        // session, or a null id, the call does nothing.
        rdaSessions[dialogId]?.rdaSessionId?.let { rdaSessionId ->
            rdaRemoteAccess.setMouseLock(rdaSessionId, lock)
        }
    }
    
    fun setKeyBoardLock(dialogId: String, lock: Boolean) {
        rdaSessions[dialogId]?.rdaSessionId?.let { rdaSessionId ->
            rdaRemoteAccess.setKeyBoardLock(rdaSessionId, lock)
        }
    }
    
    fun sendKeyEvent(dialogId: String, usbKeyCode: Int, flags: Int) {
        rdaRemoteAccess.sendKeyEvent(dialogId, usbKeyCode, flags)
    }
    
    fun sendHotkeyEvent(dialogId: String, keys: Array<Int>) {
        rdaRemoteAccess.sendHotkeyEvent(dialogId, keys)
    }
    
    fun sendPowerControl(dialogId: String, powerControl: PowerControl) {
        rdaRemoteAccess.sendPowerControl(dialogId, powerControl)
    }
    
    fun sendMouseEvent(dialogId: String, mask: Int, x: Int, y: Int) {
        rdaRemoteAccess.sendMouseEvent(dialogId, mask, x, y)
    }
    
    fun setCurrentScreen(dialogId: String, screen: Screen) {
        rdaRemoteAccess.setCurrentScreen(dialogId, screen)
    }
    
    fun setPreferredSize(dialogId: String, width: Int, height: Int) {
        rdaRemoteAccess.setPreferredSize(dialogId, width, height)
    }
    
    fun createFileManager(
        dialogId: String,
        listener: RdaSessionConnectionStateListener
    ): RDFileManager? {
        return rdaRemoteAccess.createFileManager(dialogId, listener)
    }
    
    fun destroyFileManager(dialogId: String) {
        rdaRemoteAccess.destroyFileManager(dialogId)
    }
    
    fun getRdaVersion(): String {
        return rdaRemoteAccess.getRdaVersion()
    }
    
    fun setVideoRecording(dialogId: String, enable: Boolean, path: String) {
        if (enable) {
            logger.info("RdaService", "Starting screen recording for dialog: $dialogId. Save path: $path")
        } else {
            logger.info("RdaService", "Stopping screen recording for dialog: $dialogId")
        }
        rdaRemoteAccess.setVideoRecording(dialogId, enable, path)
    }
    
    fun sendInputStateEvent(dialogId: String, blocked: Boolean) {
        rdaRemoteAccess.sendInputStateEvent(dialogId, blocked)
    }
    
    fun updateTreatmentInfo(dialogId: String, treatmentId: String) {
        rdaSessions[dialogId]?.treatmentId = treatmentId
    }
    
    fun getStartSessionTime(dialogId: String): DateTime? {
        return rdaSessions[dialogId]?.startSessionDate
    }
    
    fun getRecipientInfo(dialogId: String): InfoAboutUser? {
        return rdaSessions[dialogId]?.recipientInfo
    }
    
    fun getCurrentUserInfo(dialogId: String): InfoAboutUser? {
        return rdaSessions[dialogId]?.currentUserInfo
    }
    
    fun getRecipientId(dialogId: String): String {
        // Returns an empty string, never null, for an unknown dialog.
        return rdaSessions[dialogId]?.recipientId ?: ""
    }
    
    fun getCurrentRdaType(dialogId: String): RdaType {
        // Dialogs with no recorded session report COLLEAGUE.
        return rdaSessions[dialogId]?.rdaType ?: RdaType.COLLEAGUE
    }
    
    fun getCustomName(dialogId: String): String {
        // A custom host name is preferred to the machine code. An empty string is returned when
        // neither is known.
        return rdaSessions[dialogId]?.customNameHost ?: rdaSessions[dialogId]?.machineCodeHost
        ?: ""
    }
    
    fun checkAvailableIncomingRdaConnection(): Boolean {
        // True when any recorded session is incoming.
        return rdaSessions.values.any{ it.incoming }
    }
    
    fun getActiveSessionRecipientIdByCode(code: String): String? {
        // The first matching session wins. HashMap iteration order is unspecified, so when two
        // sessions share a machine code the result is not predictable.
        return rdaSessions.values.find{ it.machineCodeHost == code }?.recipientId
    }
    
    fun checkExistAnySession(): Boolean {
        return rdaSessions.isNotEmpty()
    }
    
    fun setInfoRecipientByCode(recipientId: String, agentRDAEntity: AgentRDAEntity, osHost: IApplicationContext.OS) {
        val infoAboutRecipient = InfoAboutUser(
            id = recipientId,
            name = agentRDAEntity.name,
            surname = agentRDAEntity.surname,
            lastName = agentRDAEntity.lastName,
            post = agentRDAEntity.post,
            departmentName = agentRDAEntity.departmentName,
            counterpartName = agentRDAEntity.counterpartName,
            urlImage = agentRDAEntity.avatarUrl,
            osHost = osHost,
            clientId = "00000000-0000-0000-0000-000000000000",
            v6SessionKey = null,
            machineCode = null
        )
        
        // The map key is recipientId followed by the same clientId string written into the info
        // object above.
        setInfoRecipient(recipientId + "00000000-0000-0000-0000-000000000000", infoAboutRecipient)
    }

}
