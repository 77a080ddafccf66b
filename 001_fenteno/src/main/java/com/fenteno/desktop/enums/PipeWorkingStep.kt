/*
 * Lists the connection states a pipe moves through: connecting, connected, disconnected.
 */
package com.fenteno.desktop.enums

enum class PipeWorkingStep {
    PIPE_CONNECTING,
    PIPE_CONNECTED,
    PIPE_DISCONNECTED
}
