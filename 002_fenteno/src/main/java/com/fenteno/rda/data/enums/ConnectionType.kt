/*
 * Two ways a connection is made: by code or by connect authorization.
 */
package com.fenteno.rda.data.enums

enum class ConnectionType {
    BY_CODE,
    BY_CONNECT_AUTH
}
