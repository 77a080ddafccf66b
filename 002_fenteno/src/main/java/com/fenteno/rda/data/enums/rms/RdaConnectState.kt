/*
 * Four states valued 0, 10, 20 and 30; CANCELED computes 3 * 1000 / 100 = 30.
 */
package com.fenteno.rda.data.enums.rms

enum class RdaConnectState(val value:Int) {
    IDLE(0),
    CONNECTION(1000 / 100 * 1),
    AUTHORIZATION(1000 / 100 * 2),
    CANCELED(3 * 1000 / 100)
}
