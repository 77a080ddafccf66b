package com.fenteno.rda.managers

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.ui.remoteaccess.stages.RemoteAccessRmsStage
import com.fenteno.rda.ui.viewer.stages.ConnectViewerStage

/**
 * Keeps the remote-access windows of the remote module: one control panel for the incoming and
 * outgoing dialogs, and the viewer windows with one tab per session.
 */
class WindowManager(
    private val context: IApplicationContext,
    private val rootNavigator: IRootNavigator,
    private val logService: ILogService,
    private val localeService: ILocale,
    private val jNativeHookWrapper: JNativeHookWrapper,
    private val windowsGlobalKeyWrapper: WindowsGlobalKeyWrapper
) {
    companion object {
        private const val TAG = "WindowManager"
    }

    private var remoteAccessRmsStage: RemoteAccessRmsStage? = null
    private val viewerStages = mutableListOf<ConnectViewerStage>()

    fun openRemoteAccessRmsStage(dialogId: String) {
        val stage = remoteAccessRmsStage
        if (stage != null) {
            stage.addModelList(dialogId, 0)
            return
        }
        remoteAccessRmsStage = RemoteAccessRmsStage(context, rootNavigator, dialogId, 0, logService, localeService)
            .also { it.start() }
    }

    /** Returns true when the control panel had no dialog left and was closed. */
    fun closeRemoteAccess(dialogId: String): Boolean {
        val stage = remoteAccessRmsStage ?: return false
        if (!stage.removeModelList(dialogId)) return false
        stage.stop()
        remoteAccessRmsStage = null
        return true
    }

    fun openAspiaViewer(
        dialogId: String,
        connectionOffer: ConnectionOffer,
        infoAboutClient: InfoAboutUser,
        infoAboutHost: InfoAboutUser
    ) {
        val stage = viewerStages.firstOrNull()
            ?: ConnectViewerStage(context, rootNavigator, 0, false, null, logService, localeService)
                .also { viewerStages += it }
        stage.addSessionWindowList(dialogId, connectionOffer, infoAboutClient, infoAboutHost)
        if (stage.firstRun) stage.start()
    }

    fun showAspiaViewer(dialogId: String) {
        viewerStages.firstOrNull { it.isExistSession(dialogId) }?.showAspiaStage(dialogId)
            ?: logService.warning(TAG, "No viewer holds the session $dialogId")
    }

    fun closeAspiaViewer(dialogId: String) {
        viewerStages.filter { it.isExistSession(dialogId) }.forEach { stage ->
            // A viewer window closes with its last session.
            if (stage.removeSessionWindowList(dialogId)) {
                stage.stop()
                viewerStages -= stage
            }
        }
    }

    /** True when no remote-access window is open any more. */
    fun checkOnDestroy(): Boolean = remoteAccessRmsStage == null && viewerStages.isEmpty()

    fun onDestroy() {
        remoteAccessRmsStage?.stop()
        remoteAccessRmsStage = null
        viewerStages.toList().forEach { it.onDestroy() }
        viewerStages.clear()
    }
}
