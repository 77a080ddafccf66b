/*
 * A listener with a single suspending, argument-less call for when a limit is exceeded.
 */
package com.fenteno.rda.data.events

interface RdaExceedLimit: RdaEventListener {
    suspend fun onRdaExceedLimit()
}
