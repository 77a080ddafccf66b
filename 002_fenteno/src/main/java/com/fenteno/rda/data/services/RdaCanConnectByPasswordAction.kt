/*
 * Function object that, when invoked with a listener, passes its stored availability flag to
 * canConnectByPassword.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaConnectionByPasswordListener

internal class RdaCanConnectByPasswordAction(
    private val isAvailable: Boolean
) : suspend (RdaConnectionByPasswordListener) -> Unit {

    override suspend fun invoke(data: RdaConnectionByPasswordListener) {
        data.canConnectByPassword(isAvailable)
    }
}
