/*
 * Three connection types, VIEWER, HOST or UNKNOWN, without numeric codes.
 */
package com.fenteno.rda.core.data.enums.connection

enum class RdaConnectType {
    VIEWER,
    HOST,
    UNKNOWN
}
