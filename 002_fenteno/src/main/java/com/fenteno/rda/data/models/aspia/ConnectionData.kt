/*
 * Holds a host and port; equal pairs compare equal.
 */
package com.fenteno.rda.data.models.aspia

data class ConnectionData(val host: String, val port: Int)
