package com.fenteno.rda.data.services

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.rda.data.enums.rms.RdaServiceState
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.events.RdaServiceListener
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope

class RdaService(
    private val context: IApplicationContext,
    internal val aspiaRemoteAccess: AspiaRemoteAccess
) :
    CoroutineScope,
    RdaMessageFromPipeEventListener,
    RdaSessionStatisticsCallback {

    internal val eventListeners = ArrayList<RdaEventListener>()

    /**
     * Check the Aspia services on the current machine.
     */
    suspend fun checkServiceExist() {
        // On anything but Windows this returns before any listener is notified, so no state is
        // ever sent there.
        if (context.os != OSContext.OS.WINDOWS) return
        if (aspiaRemoteAccess.rdaServiceRunning()) {
            // A running service goes straight to the host, passing this instance so it can receive
            // pipe messages and session statistics; listeners get no state on this path.
            aspiaRemoteAccess.startHost(this@RdaService)
        } else {
            // Two checks pick the state: components present and service registered gives
            // NEED_START, components only gives NEED_INSTALL, service only gives
            // NEED_START_NO_FILES, neither gives NO_FILES.
            if (aspiaRemoteAccess.checkComponentsExist()) {
                if (aspiaRemoteAccess.rdaServiceExist()) {
                    eventListeners.filterIsInstance<RdaServiceListener>()
                        .forEach {
                            it.sendRdaServiceState(
                                RdaServiceState.NEED_START,
                                "",
                                aspiaRemoteAccess.getRdaServiceAction()
                            )
                        }
                } else {
                    // The version is reset only when no service is registered, and before
                    // listeners are told.
                    aspiaRemoteAccess.resetVersion()
                    eventListeners.filterIsInstance<RdaServiceListener>()
                        .forEach {
                            it.sendRdaServiceState(
                                RdaServiceState.NEED_INSTALL,
                                "",
                                aspiaRemoteAccess.getRdaServiceAction()
                            )
                        }
                }
            } else {
                if (aspiaRemoteAccess.rdaServiceExist()) {
                    eventListeners.filterIsInstance<RdaServiceListener>()
                        .forEach {
                            it.sendRdaServiceState(
                                RdaServiceState.NEED_START_NO_FILES,
                                "",
                                aspiaRemoteAccess.getRdaServiceAction()
                            )
                        }
                } else {
                    aspiaRemoteAccess.resetVersion()
                    eventListeners.filterIsInstance<RdaServiceListener>()
                        .forEach {
                            it.sendRdaServiceState(
                                RdaServiceState.NO_FILES,
                                "",
                                aspiaRemoteAccess.getRdaServiceAction()
                            )
                        }
                }
            }
        }
    }
}
