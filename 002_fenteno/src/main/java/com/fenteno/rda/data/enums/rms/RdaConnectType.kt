/*
 * Three plain constants, VIEWER, HOST and UNKNOWN, with no values.
 */
package com.fenteno.rda.data.enums.rms

enum class RdaConnectType {
    VIEWER,HOST, UNKNOWN
}
