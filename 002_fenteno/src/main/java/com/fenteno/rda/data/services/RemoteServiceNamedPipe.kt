/*
 * Contract for reading the named pipe's working step and requesting a service state change whose
 * outcome arrives on a channel.
 */
package com.fenteno.rda.data.services

import com.fenteno.desktop.base.data.enums.PipeWorkingStep
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import kotlinx.coroutines.channels.Channel

interface RemoteServiceNamedPipe {
    fun getNamedPipeState(): PipeWorkingStep
    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction, changeStateChannel: Channel<Boolean>)
}
