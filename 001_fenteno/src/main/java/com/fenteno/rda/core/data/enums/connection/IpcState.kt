/*
 * Four IPC states, where NOT_CONNECTED and DISCONNECTED are separate entries.
 */
package com.fenteno.rda.core.data.enums.connection

enum class IpcState {
    NOT_CONNECTED,
    CONNECTED,
    DISCONNECTED,
    NOT_AVAILABLE,
}
