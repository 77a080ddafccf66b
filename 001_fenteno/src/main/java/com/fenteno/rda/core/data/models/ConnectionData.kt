/*
 * Immutable endpoint description holding host, port, URL path and secure flag.
 */
package com.fenteno.rda.core.data.models

data class ConnectionData(val host: String, val port: Int, val urlPath: String, val isSecure: Boolean)
