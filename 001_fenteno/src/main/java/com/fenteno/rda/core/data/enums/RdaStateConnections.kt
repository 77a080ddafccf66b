/*
 * Stages and results of a remote connection attempt: processing steps, authentication modes, and
 * error or rejection outcomes, plus a catch-all unknown error.
 */
package com.fenteno.rda.core.data.enums

enum class RdaStateConnections {
    PROCESSING_WAITING,
    PROCESSING_INIT,
    PROCESSING_CONNECTING,
    PROCESSING_AUTH,
    PROCESSING_COMPONENT_ERROR,
    EXCEED_LIMIT_ERROR,
    PASSWORD_AUTH,
    PASSWORD_ERROR,
    REMOTE_CONNECTION_ATTEMPTS_ENDED_ERROR,
    AUTH_ERROR,
    REJECT,
    FILE_RDA_MISSING,
    CODE_AUTH,
    UNKNOWN_ERROR;
}
