/*
 * Five error codes, valued 10 to 50 in steps of ten.
 */
package com.fenteno.rda.data.enums.rms

enum class RdaError(val value:Int) {
    VERSION_NOT_INITED(10),
    NOT_FENTENO_BUILD(20),
    LOGON_FAILED(30),
    SESSION_NOT_FOUND(40),
    SESSION_NOT_REGISTERED(50)
}
