/*
 * Kinds of RDA connection: incoming, outgoing, a list of incoming, or by code.
 */
package com.fenteno.rda.data.enums

enum class RdaConnectionType {
    INCOMING,
    OUTGOING,
    LIST_OF_INCOMING,
    CODE
}
