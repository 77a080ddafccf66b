/*
 * Listener told whether connecting by password is currently available.
 */
package com.fenteno.rda.core.data.events

interface RdaConnectionByPasswordListener : RdaEventListener {

    fun canConnectByPassword(isAvailable: Boolean)
}
