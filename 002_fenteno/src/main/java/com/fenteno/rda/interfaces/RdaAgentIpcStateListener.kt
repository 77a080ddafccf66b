package com.fenteno.rda.interfaces

import com.fenteno.rda.data.enums.aspia.connection.IpcState

/**
 * Интерфейс для класса слушателя IPC исходящей и входящей сессий
 */
interface RdaAgentIpcStateListener {
    /**
     * Shared by both the host and the client session observers.
     */
    fun onIpcState(state: IpcState)
}
