/*
 * Declares the colleague data contract: local colleague records, per-colleague unread counters,
 * pin state for chats and the XMPP messages that announce pin changes, plus suspend calls that
 * fetch a colleague from the cloud and optionally store it.
 */
package com.fenteno.desktop.core.data.repositories.colleague

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.enums.PinType

interface IColleagueRepository {
    fun saveColleague(agentID: String)
    
    fun deleteColleague(agentID: String)
    
    fun getColleague(agentID: String): ColleagueEntity
    
    fun getColleaguesList(): List<ColleagueEntity>
    
    fun getTotalUnreadMessages(): Int
    
    fun getColleaguesUnreadCounters(): Int
    
    fun getListUnreadColleagues(): List<String>
    
    /**
     * Without newValue the counter is set to 0, so a call with only the agent ID resets it.
     */
    fun setUnreadCounter(agentID: String, newValue: Int = 0)
    
    /**
     * forceIncrement defaults to false, so callers must opt in explicitly; the message ID is
     * always passed along with the agent.
     */
    fun incrementUnreadCounter(agentID: String, messageID: String, forceIncrement: Boolean = false)
    
    fun sendPinColleagueXmppMessage(to: String, agentID: String)
    
    fun sendUnpinColleagueXmppMessage(to: String, agentID: String)
    
    fun unpinColleague(agentID: String)
    
    /**
     * position is optional and defaults to null.
     */
    fun setPinChat(state: Boolean, agentID: String, position: Int? = null)
    
    fun getPinChat(agentID: String): Int?
    
    fun sendPinOnChat(
        chatId: String,
        type: PinType? = PinType.P2P,
        position: Int?,
    )
    
    /**
     * type defaults to PinType.P2P but is nullable, so a caller may also pass null explicitly.
     */
    fun sendPinOffChat(
        chatId: String,
        type: PinType? = PinType.P2P,
    )
    
    fun renewColleaguesList(currentUserID: String)
    
    fun existsAndConnected(agentID: String): Boolean
    
    suspend fun requestCloudColleague(id: String): CloudColleagueEntity
    
    suspend fun requestAndSaveColleague(id: String, currentUserID: String)
    
    suspend fun getTotalUnread(): Int
}
