/*
 * Connection states, running from the processing steps through the password and code authorization
 * modes to the error and rejection outcomes.
 */
package com.fenteno.rda.data.enums

enum class RdaStateConnections { //от лица отправителя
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
    UNKNOWN_ERROR
}
