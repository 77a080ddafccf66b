/*
 * Two connection kinds, BY_CODE and BY_CONNECT_AUTH, with no extra data.
 */
package com.fenteno.rda.core.data.enums

enum class ConnectionType {
    BY_CODE,
    BY_CONNECT_AUTH,
}
