/*
 * Holds a dialog id and password, and forwards both in that order to saveUserRdaPassword when
 * invoked on a module.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.core.data.events.RdaControlRemoteModule

internal class RdaSaveUserPasswordAction(
    private val dialogId: String,
    private val password: String
) : suspend (RdaControlRemoteModule) -> Unit {
    override suspend fun invoke(data: RdaControlRemoteModule) =
        data.saveUserRdaPassword(dialogId, password)
}
