package com.fenteno.desktop.domain.xmpp.events

/**
 * Unlike its siblings, this does not extend XmppEventListener.
 */
interface LocalPreferenceEventListener {
    suspend fun notificationsSettingsChanged() //on/off на дэво и переменные

    suspend fun onUpdateCommunication() //Входящие/исходящие звонки в дэво
}
