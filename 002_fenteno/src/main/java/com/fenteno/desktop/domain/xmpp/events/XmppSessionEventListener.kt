/*
 * Session-termination callbacks: only onKillToken receives data, a token string, while the other
 * four take none.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppSessionEventListener : XmppEventListener {
    suspend fun onNeedLogout()
    suspend fun onKillSession()
    suspend fun onKillRestart()
    suspend fun onKillToken(token : String)
    suspend fun onKillNeedLogout()
}
