package com.fenteno.rda.data.events

/**
 * Событие на то, что определилось подключение по паролю
 */
interface RdaConnectionByPasswordListener : RdaEventListener {
    /**
     * This does not suspend, unlike most listeners here. false means password connection is
     * unavailable.
     */
    fun canConnectByPassword(isAvailable: Boolean)
}
