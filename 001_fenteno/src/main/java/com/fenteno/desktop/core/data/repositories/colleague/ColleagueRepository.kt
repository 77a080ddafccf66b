package com.fenteno.desktop.core.data.repositories.colleague

import com.fenteno.db.data.AgentData
import com.fenteno.db.data.ColleagueData
import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SearchableObjectState
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.CloudColleagueEntityFactory
import com.fenteno.desktop.core.data.factory.ColleagueEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.factory.PinnedEntityFactory
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.api.responses.v2.ColleagueResponseV2
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.data.services.xmpp.messages.PinOnChat
import com.fenteno.desktop.data.services.xmpp.messages.PinnedColleagueOff
import com.fenteno.desktop.data.services.xmpp.messages.PinnedColleagueOn
import org.jivesoftware.smack.packet.Message
import javax.inject.Inject

/**
 * Colleagues of the current user's company: the local colleague rows (unread counter, pin) and
 * the requests for one colleague or the whole list.
 */
class ColleagueRepository @Inject constructor(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService,
    private val xmppService: IXmppService,
    private val currentUserRepository: ICurrentUserRepository,
    private val colleagueEntityFactory: ColleagueEntityFactory,
    private val cloudColleagueEntityFactory: CloudColleagueEntityFactory,
    private val linkedMessageInfoFactory: LinkedMessageInfoFactory,
    private val pinnedEntityFactory: PinnedEntityFactory,
    private val pinnedRepository: IPinnedRepository,
) : IColleagueRepository {

    private val queries get() = dbService.dataDatabase?.colleagueDataQueries

    private fun rows(): List<ColleagueData> = queries?.queryAll()?.executeAsList() ?: emptyList()

    private fun row(agentID: String): ColleagueData? = queries?.queryForId(agentID)?.executeAsOneOrNull()

    override fun saveColleague(agentID: String) {
        if (row(agentID) == null) {
            queries?.insert(ColleagueData(agentID, 0, SearchableObjectState.LOCAL.name, null))
        }
    }

    override fun deleteColleague(agentID: String) {
        queries?.deleteById(agentID)
    }

    override fun getColleague(agentID: String): ColleagueEntity =
        row(agentID)?.let { colleagueEntityFactory.createColleagueEntity(it) }
            ?: throw EntityNotCreatedException("No colleague found with id $agentID")

    override fun getColleaguesList(): List<ColleagueEntity> =
        rows().map { colleagueEntityFactory.createColleagueEntity(it) }

    override fun getTotalUnreadMessages(): Int = rows().sumOf { it.unreadCounter }

    override fun getColleaguesUnreadCounters(): Int = rows().count { it.unreadCounter > 0 }

    override fun getListUnreadColleagues(): List<String> = rows().filter { it.unreadCounter > 0 }.map { it.agentID }

    override fun setUnreadCounter(agentID: String, newValue: Int) {
        queries?.updateUnreadCounter(newValue, agentID)
    }

    /**
     * A message already in the cache was counted when it came, so only a new one (or a forced
     * call) adds one; the read and the write share a transaction.
     */
    override fun incrementUnreadCounter(agentID: String, messageID: String, forceIncrement: Boolean) {
        dbService.dataDatabase?.transaction {
            val cached = dbService.dataDatabase?.p2pMessageDataQueries?.queryForId(messageID)?.executeAsOneOrNull()
            if (cached == null || forceIncrement) {
                row(agentID)?.let { queries?.updateUnreadCounter(it.unreadCounter + 1, agentID) }
            }
        }
    }

    override fun sendPinColleagueXmppMessage(to: String, agentID: String) {
        xmppService.sendMessageAsync(to, Message.Type.chat, arrayOf(PinnedColleagueOn(agentID)))
    }

    override fun sendUnpinColleagueXmppMessage(to: String, agentID: String) {
        xmppService.sendMessageAsync(to, Message.Type.chat, arrayOf(PinnedColleagueOff(agentID)))
    }

    override fun unpinColleague(agentID: String) {
        queries?.removePinnedPosition(agentID)
    }

    override fun setPinChat(state: Boolean, agentID: String, position: Int?) {
        if (row(agentID) == null) return
        if (state && position != null) {
            queries?.setPinnedPosition(position, agentID)
        } else if (!state) {
            queries?.removePinnedPosition(agentID)
        }
    }

    override fun getPinChat(agentID: String): Int? = row(agentID)?.pinnedPosition

    /**
     * The pin goes to the current user's own address, so the user's other devices follow it.
     */
    override fun sendPinOnChat(chatId: String, type: PinType?, position: Int?) {
        xmppService.sendMessageAsync(
            currentUserRepository.getCurrentUser().agentEntity.xmppJid,
            Message.Type.chat,
            arrayOf(PinOnChat(chatType = type?.value, chatId = chatId, position = position))
        )
    }

    override fun sendPinOffChat(chatId: String, type: PinType?) {
        xmppService.sendMessageAsync(
            currentUserRepository.getCurrentUser().agentEntity.xmppJid,
            Message.Type.chat,
            arrayOf(PinOffChat(chatType = type?.value, chatId = chatId))
        )
    }

    /**
     * The server's list replaces the stored one; the current user is not a colleague of itself.
     */
    override fun renewColleaguesList(currentUserID: String) {
        val colleagues = connectApiService.getColleagues().filter { it.agent.id != currentUserID }
        dbService.dataDatabase?.transaction {
            queries?.deleteAll()
            colleagues.forEach { saveResponse(it) }
        }
    }

    override fun existsAndConnected(agentID: String): Boolean = row(agentID) != null

    override suspend fun requestCloudColleague(id: String): CloudColleagueEntity =
        cloudColleagueEntityFactory.createCloudColleagueEntity(connectApiService.getColleague(id))

    override suspend fun requestAndSaveColleague(id: String, currentUserID: String) {
        if (id == currentUserID) return
        val response = connectApiService.getColleague(id)
        dbService.dataDatabase?.transaction { saveResponse(response) }
    }

    override suspend fun getTotalUnread(): Int = getTotalUnreadMessages()

    private fun saveResponse(response: ColleagueResponseV2) {
        val agent = response.agent
        dbService.dataDatabase?.agentDataQueries?.insert(
            AgentData(
                id = agent.id,
                agentType = agent.agentType,
                login = agent.login,
                name = agent.name,
                surname = agent.surname,
                lastName = agent.patronymic,
                birthday = if (agent.birthday == "0001-01-01") null else agent.birthday,
                phone = agent.phone,
                email = agent.email,
                avatarOriginal = agent.avatarUrl.orEmpty(),
                avatarSmall = agent.avatarSmallUrl.orEmpty(),
                post = agent.post,
                departmentID = agent.department?.id,
                externalSipPhone = "",
                utcTimeOffset = agent.utcTimeOffset,
                timeZone = agent.timeZone,
                xmppDomain = agent.xmppDomain,
                hasMobileDevice = agent.hasMobileDevice,
                counterpartID = agent.counterpart.id,
                partnerOwnerID = agent.counterpartOwner.id,
                lastStatusChange = agent.lastSessionEnd.orEmpty()
            )
        )
        queries?.insert(
            ColleagueData(agent.id, response.unreadCount, SearchableObjectState.LOCAL.name, response.pinnedPosition)
        )
    }
}
