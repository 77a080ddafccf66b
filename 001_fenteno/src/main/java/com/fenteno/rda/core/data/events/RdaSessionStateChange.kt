/*
 * Suspend notification of an rda session state change, with no parameters.
 */
package com.fenteno.rda.core.data.events

interface RdaSessionStateChange : RdaEventListener {

    suspend fun onRdaSessionStateChange()
}
