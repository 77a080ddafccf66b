/*
 * Forwards module teardown by calling onDestroy on the given RemoteServiceManager.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.managers.RemoteServiceManager

fun destroyRdaModuleAction(remoteControlModule: RemoteServiceManager) {
    remoteControlModule.onDestroy()
}
