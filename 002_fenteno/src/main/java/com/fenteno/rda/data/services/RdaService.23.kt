package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.rda.data.enums.aspia.viewer.PowerControl
import com.fenteno.rda.data.events.RdaControlRemoteModule
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.events.RdaServiceListener
import com.fenteno.rda.data.models.aspia.Screen
import com.fenteno.rda.data.services.aspia.RDFileManager
import com.fenteno.rda.interfaces.RdaSessionConnectionStateListener
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.utils.equalsMajorVersion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class RdaService : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    private val context: IApplicationContext
    internal val aspiaRemoteAccess: AspiaRemoteAccess
    internal val eventListeners: ArrayList<RdaEventListener>
    internal var rdaSessions: HashMap<String, RdaService.RdaSession>

    override suspend fun messageGetCurrentVersion(
        rdaVersion: String
    ) {
        // While the service is not running, no listener hears anything about the version.
        if (!aspiaRemoteAccess.rdaServiceRunning()) return

        // Versions that differ only in the revision count as equal here, so a revision bump never
        // asks for an update.
        if (withoutRevision(
                context.rdaActualVersion
            ) == withoutRevision(rdaVersion)
        ) {
            if (checkComponentsExist()) {
                eventListeners.filterIsInstance<RdaServiceListener>().forEach { listener ->
                    listener.sessionIsAlive()
                }
            } else {
                eventListeners.filterIsInstance<RdaServiceListener>().forEach { listener ->
                    listener.providerNeedResetComponents()
                }
            }
        } else {
            // The major versions match but something besides the revision differs, so only the
            // components are updated; a major mismatch needs a full update.
            if (equalsMajorVersion(
                    context.rdaActualVersion, rdaVersion
                )
            ) {
                eventListeners.filterIsInstance<RdaServiceListener>().forEach { listener ->
                    listener.needUpdateServiceComponents()
                }
            } else {
                eventListeners.filterIsInstance<RdaServiceListener>().forEach { listener ->
                    listener.needUpdateServiceFull()
                }
            }
        }
    }

    private fun withoutRevision(version: String) = version.substringBeforeLast('.')

    /**
     * Отправляем событие с клавиатуры для сконкретной сессии RDA
     */
    fun sendKeyEvent(dialogId: String, usbKeyCode: Int, flags: Int) {
        aspiaRemoteAccess.sendKeyEvent(dialogId, usbKeyCode, flags)
    }

    fun sendHotkeyEvent(dialogId: String, keys: Array<Int>) {
        aspiaRemoteAccess.sendHotkeyEvent(dialogId, keys)
    }

    fun sendPowerControl(dialogId: String, powerControl: PowerControl) {
        aspiaRemoteAccess.sendPowerControl(dialogId, powerControl)
    }

    fun sendMouseEvent(dialogId: String, mask: Int, x: Int, y: Int) {
        aspiaRemoteAccess.sendMouseEvent(dialogId, mask, x, y)
    }

    fun setCurrentScreen(dialogId: String, screen: Screen) {
        aspiaRemoteAccess.setCurrentScreen(dialogId, screen)
    }

    fun setPreferredSize(dialogId: String, width: Int, height: Int) {
        aspiaRemoteAccess.setPreferredSize(dialogId, width, height)
    }

    /**
     * Создаём менеджер файлов для сконкретной сессии RDA
     */
    fun createFileManager(
        dialogId: String,
        listener: RdaSessionConnectionStateListener
    ): RDFileManager? {
        return aspiaRemoteAccess.createFileManager(dialogId, listener)
    }

    /**
     * Удаляем менеджер файлов для сконкретной сессии RDA
     */
    fun destroyFileManager(dialogId: String) {
        aspiaRemoteAccess.destroyFileManager(dialogId)
    }

    /**
     * Завершить конкретную сессию RDA
     */
    suspend fun endRdaSession(dialogId: String): Job = coroutineScope {
        // coroutineScope waits for this child before returning, so the returned Job is already
        // complete.
        launch {
            // An unknown dialogId or a session without an id ends nothing, without any error.
            val session = rdaSessions[dialogId] ?: return@launch
            session.rdaSessionId?.let { aspiaRemoteAccess.endRdaSession(it) }
        }
    }

    suspend fun openChat(key: String) {
        // Missing session or session id returns silently, and no listener is told.
        val session = rdaSessions[key] ?: return
        val sessionId = session.rdaSessionId ?: return

        val rdaType = getCurrentRdaType(sessionId, true)
        val recipientId = getRecipientId(sessionId, true)
        val supportLineId = getRdaSupportLineId(sessionId, true)

        // Every registered control module gets the same chat request; with none registered nothing
        // happens.
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.sessionOpenChat(rdaType, recipientId, supportLineId)
        }
    }

    suspend fun saveRdaPanelPosition(x: Double, y: Double) {
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.setEmbeddedControlWindowPosition(x = x, y = y)
        }
    }
}
