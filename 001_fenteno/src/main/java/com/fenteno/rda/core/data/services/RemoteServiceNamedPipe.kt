/*
 * Declares a pipe-based service state change that reports success or failure as a Boolean sent
 * into the supplied channel.
 */
package com.fenteno.rda.core.data.services

import com.fenteno.desktop.enums.PipeWorkingStep
import com.fenteno.rda.core.data.enums.service.RdaServiceAction

import kotlinx.coroutines.channels.Channel

interface RemoteServiceNamedPipe {
    val namedPipeState: PipeWorkingStep

    suspend fun attemptToChangeServiceState(
        rdaServiceAction: RdaServiceAction,
        /** true - successfully; false - fail */
        changeStateChannel: Channel<Boolean>,
    )
}
