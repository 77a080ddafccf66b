/*
 * Gives each call kind a fixed Int code, zero through four.
 */
package com.fenteno.media.core.services.sip.enums

enum class XCallType(val value: Int) {
    ECHO(0),
    USER(1),
    SPEC(2),
    COLLEAGUE(3),
    CONFERENCE(4)
}
