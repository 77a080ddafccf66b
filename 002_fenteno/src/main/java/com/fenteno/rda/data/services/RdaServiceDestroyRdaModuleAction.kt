package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule

/**
 * Only delegates to the module; nothing else is released here.
 */
fun destroyRdaModuleAction(remoteControlModule: RdaControlRemoteModule) {
    remoteControlModule.destroyRemoteModule()
}
