/*
 * Kinds of remote connection: incoming, outgoing, a list of incoming, or by code.
 */
package com.fenteno.rda.core.data.enums

enum class RdaConnectionType {
    INCOMING,
    OUTGOING,
    LIST_OF_INCOMING,
    CODE
}
