/*
 * Single-method listener told when the agent's IPC state changes.
 */
package com.fenteno.rda.core.data.interfaces

import com.fenteno.rda.core.data.enums.connection.IpcState

interface RdaAgentIpcStateListener {
    fun onIpcState(state: IpcState)
}
