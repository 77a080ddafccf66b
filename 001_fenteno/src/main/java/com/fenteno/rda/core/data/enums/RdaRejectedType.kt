/*
 * Reasons a remote session is rejected, each paired with an integer value.
 */
package com.fenteno.rda.core.data.enums

enum class RdaRejectedType(val value: Int) {
    REFUSE(0),
    OLDSERVICE(1),
    CANNOT_CONNECT_TO_USER(2),
    FILES_ARE_MISSING(6)
}
