/*
 * Suspending Centrifuge listener receiving a key and whether it was answered.
 */
package com.fenteno.rda.interfaces

interface CentrifugePresenceListener : CentrifugeEventListener {
    /**
     * Слушатель объекта аналога Presence.
     */
    suspend fun updateCentrifugePresenceListener(key: String, isAnswered: Boolean)

}
