/*
 * Keeps a local cache of client subscriptions and reconciles it with the remote API and XMPP
 * signalling. Every cached row is keyed by a subscription ID built as "<agentID>-<supportLineID>",
 * and that same string is used for lookups, counters, pins, hints and conference room names. Reads
 * map cached rows into ClientUserEntity, attaching the agent from IAgentRepository and the current
 * user ID from ICurrentUserRepository. Writes happen in two ways: remote responses such as client
 * details, search results and embedded messages are flattened into several tables, often inside
 * one transaction. User actions such as favourite, treatment or pin toggles are sent as XMPP
 * extensions, and separate methods apply the matching local updates.
 */
package com.fenteno.desktop.data.repositories.client

import com.fenteno.db.data.AiDraftsForSend
import com.fenteno.db.data.ClientUserData
import com.fenteno.db.data.CounterpartData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.v2.ClientUsersSearchResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.data.services.xmpp.messages.NssRemoved
import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.data.services.xmpp.messages.PinOnChat
import com.fenteno.desktop.data.services.xmpp.messages.ShadowingToggle
import com.fenteno.desktop.data.services.xmpp.messages.UpdateSubscription
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.clients.DraftForAiEntity
import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.domain.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.PinnedUtils
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.parseTicketResponse
import com.fenteno.desktop.utils.toServer
import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime
import java.util.UUID

/**
 * Almost every database access goes through dbService.dataDatabase with safe calls, so when that
 * database is null, writes do nothing and most reads fall back to an empty list, zero or null. A
 * few methods use !! instead and throw.
 */
class ClientUserRepository(
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val xmppService: XmppService,
    private val connectApiService: ConnectApiService,
    private val counterpartRepository: ICounterpartRepository
) : IClientUserRepository {

    /**
     * A non-empty search query sends the request to the SQL search with its own paging and ignores
     * all four filters. An empty query loads the whole support line and filters and pages it in
     * memory.
     */
    override fun getProvidedSupportLineClients(
        supportLineID: String,
        searchQuery: String,
        page: Int,
        limit: Int,
        filterFavorite: Boolean,
        filterTreatment: Boolean,
        filterUnread: Boolean,
        filterMyClient: Boolean
    ): List<ClientUserEntity> {
        // The two branches treat page differently. The search branch hands page straight to the
        // query, while getListClientUserData treats it as 1-based and turns it into a row offset
        // itself.
        return if (searchQuery.isNotEmpty()) {
            getSearchListClientUserData(
                supportLineID,
                limit,
                page,
                searchQuery
            )
        } else {
            getListClientUserData(
                supportLineID,
                limit,
                page,
                filterFavorite,
                filterTreatment,
                filterUnread,
                filterMyClient
            )
        }
    }

    /**
     * searchQuery, supportLineID, limit and page are passed to getPaginationForTicket unchanged,
     * so the query alone decides matching and offset semantics. A null database yields an empty
     * list.
     */
    override fun getClientsForTicket(supportLineID: String, searchQuery: String, page: Int, limit: Int): List<ClientUserEntity> {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getPaginationForTicket(
                searchQuery, supportLineID, limit.toLong(), page.toLong()
            )
            ?.executeAsList()
            ?.map {
                // This query returns its own row type, so each field is copied into a
                // ClientUserData in constructor order before wrapping. Reordering these arguments
                // would put values in the wrong columns.
                val agent = agentRepository.getAgent(it.agentID)
                ClientUserEntity(
                    ClientUserData(
                        it.subscriptionID,
                        it.supportLineID,
                        it.agentID,
                        it.purchaseDate,
                        it.expirationDate,
                        it.shadowing,
                        it.thirdPartyClients,
                        it.treatmentID,
                        it.treatmentInitialized,
                        it.appointedID,
                        it.unreadCounter,
                        it.lastActiveTime,
                        it.state,
                        it.waitingNss,
                        it.pinnedPosition
                    ),
                    agent,
                    currentUserRepository.getCurrentUser().id
                )
            } ?: emptyList()
    }

    /**
     * Paging happens after filtering, because the filters, notably the responsibility check, are
     * evaluated in Kotlin rather than in SQL. Every row of the support line is therefore loaded
     * before one page is cut out.
     */
    private fun getListClientUserData(
        supportLineID: String,
        limit: Int,
        page: Int,
        filterFavorite: Boolean,
        filterTreatment: Boolean,
        filterUnread: Boolean,
        filterMyClient: Boolean
    ): List<ClientUserEntity> {
        val currentUserID = currentUserRepository.getCurrentUser().id
        val clients = mutableListOf<ClientUserEntity>()
        // The page is 1-based. For example, page 3 with limit 10 gives from = 20, so the first row
        // returned is the 21st row that passed the filters.
        val from = (page - 1) * limit
        // getPaginationBySupportLine takes only the support line ID. All filtering and slicing
        // below runs on the full list it returns.
        val subList = dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getPaginationBySupportLine(supportLineID)
            ?.executeAsList()
            ?.filter {
                // The counterpart lookup runs only when filterMyClient is set, so the other
                // filters never pay for it. A row counts as "mine" if any responsibility on its
                // counterpart names the current user's agent ID.
                var currentUserIsResponsible = false
                // Each filter is written as (enabled && condition) || !enabled, so a disabled
                // filter passes every row and the enabled ones are ANDed together. For example,
                // favourite plus unread keeps only rows whose shadowing flag is true and whose
                // unreadCounter is above 0.
                if (filterMyClient) {
                    counterpartRepository.getCounterpart(it.counterpartID).responsibilities.forEach { responsibleEntity ->
                        if (responsibleEntity?.agentID == currentUserID) {
                            currentUserIsResponsible = true
                        }
                    }
                }
                ((filterFavorite && it.shadowing) || !filterFavorite) &&
                ((filterTreatment && it.treatmentID.isNotNullOrEmpty()) || !filterTreatment) &&
                ((filterUnread && it.unreadCounter > 0) || !filterUnread) &&
                ((filterMyClient && currentUserIsResponsible) || !filterMyClient)
            }

        // A page that starts at or beyond the end yields an empty list instead of throwing. For
        // example, 20 filtered rows with page 3 and limit 10 give from = 20, which is not less
        // than 20.
        if (subList != null && from < subList.size) {
            // The last page may be short. For example, 25 rows with page 3 and limit 10 give from
            // = 20 and 5 remaining rows, so subList(20, 25) is taken instead of (20, 30).
            val fixedToList = if (subList.size - from >= limit) {
                subList.subList(from, from + limit)
            } else {
                subList.subList(from, subList.size)
            }
            // The agent is fetched once per row on the page only, not once per filtered row.
            fixedToList.forEach {
                val agent = agentRepository.getAgent(it.agentID)
                clients.add(
                    ClientUserEntity(
                        ClientUserData(
                            it.subscriptionID,
                            it.supportLineID,
                            it.agentID,
                            it.purchaseDate,
                            it.expirationDate,
                            it.shadowing,
                            it.thirdPartyClients,
                            it.treatmentID,
                            it.treatmentInitialized,
                            it.appointedID,
                            it.unreadCounter,
                            it.lastActiveTime,
                            it.state,
                            it.waitingNss,
                            it.pinnedPosition
                        ),
                        agent,
                        currentUserID
                    )
                )
            }
        }
        return clients
    }

    /**
     * The SQL query does the matching and paging here. The method only wraps each returned row,
     * copying its fields into ClientUserData the same way getClientsForTicket does.
     */
    private fun getSearchListClientUserData(
        supportLineID: String,
        limit: Int,
        page: Int,
        searchQuery: String
    ): List<ClientUserEntity> {
        val clients = mutableListOf<ClientUserEntity>()
        val currentUserID = currentUserRepository.getCurrentUser().id
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getSearchBySupportLine(
                searchQuery, supportLineID, limit.toLong(), page.toLong()
            )?.executeAsList()?.forEach {
                val agent = agentRepository.getAgent(it.agentID)
                clients.add(
                    ClientUserEntity(
                        ClientUserData(
                            it.subscriptionID,
                            it.supportLineID,
                            it.agentID,
                            it.purchaseDate,
                            it.expirationDate,
                            it.shadowing,
                            it.thirdPartyClients,
                            it.treatmentID,
                            it.treatmentInitialized,
                            it.appointedID,
                            it.unreadCounter,
                            it.lastActiveTime,
                            it.state,
                            it.waitingNss,
                            it.pinnedPosition
                        ),
                        agent,
                        currentUserID
                    )
                )
            }
        return clients
    }

    /**
     * Builds the subscription key as "<agentID>-<supportLineID>", the same layout used for every
     * cached row. Note the argument order: the support line comes first in the parameters but
     * second in the key.
     */
    override fun getClientUserBySubscriptionID(supportLineID: String, agentID: String): ClientUserEntity {
        val subscriptionID = "$agentID-$supportLineID"
        return getClientUserBySubscriptionID(subscriptionID)
    }

    /**
     * Never returns null. A missing row, or a missing database, ends in EntityNotCreatedException,
     * so callers that need to tolerate unknown clients must catch it or check the cache first.
     */
    override fun getClientUserBySubscriptionID(subscriptionID: String): ClientUserEntity {
        val currentUserID = currentUserRepository.getCurrentUser().id
        var clientUserEntity: ClientUserEntity? = null
        val clientUserData = dbService.dataDatabase
            ?.clientUserDataQueries
            ?.queryForId(subscriptionID)
            ?.executeAsOneOrNull()
        // The agent is looked up only when the row exists.
        clientUserData?.let {
            val agent = agentRepository.getAgent(it.agentID)
            clientUserEntity = ClientUserEntity(it, agent, currentUserID)
        }
        // The early return inside let is what skips the throw below whenever an entity was built.
        clientUserEntity?.let { return it }
        // The current thread's stack trace is joined into the exception message, so the log shows
        // which caller asked for the unknown subscription.
        val stackTrace = Thread.currentThread().stackTrace
        throw EntityNotCreatedException("Client wasn't found with subscriptionID \"${subscriptionID}\". stack=${stackTrace.joinToString("\n")}")
    }

    /**
     * Fetches one client from the API and writes the agent, the subscription row and, when
     * present, its last message and last pinned message in one transaction. It then reads the row
     * back through getClientUserBySubscriptionID, which throws if nothing was stored.
     */
    override fun requestAndSaveClientUser(
        supportLineID: String,
        clientAgentID: String,
        state: String
    ): ClientUserEntity {
        // The network call happens before the transaction opens, so an API failure leaves the
        // cache untouched.
        val newClientUser = connectApiService.getClientUser(supportLineID, clientAgentID)
        dbService.dataDatabase?.transaction {
            // Name parts are trimmed before storage. A birthday equal to "0001-01-01" is stored as
            // null. lastSessionEnd is reparsed from microsecond text without an offset into the
            // offset-bearing format used elsewhere, and becomes an empty string when it cannot be
            // parsed.
            dbService.dataDatabase?.agentDataQueries?.insertOrUpdate(
                // agent_type
                agentType = newClientUser.agent.agentType,
                // agent_login
                agentLogin = newClientUser.agent.login,
                // agent_name
                name = newClientUser.agent.name.trim(),
                // agent_surname
                surname = newClientUser.agent.surname.trim(),
                // agent_patronymic
                patronymic = newClientUser.agent.patronymic.trim(),
                // agent_birthday
                birthday = if (newClientUser.agent.birthday == "0001-01-01") null else newClientUser.agent.birthday,
                // agent_phone
                agentPhone = newClientUser.agent.phone,
                // agent_email
                agentEmail = newClientUser.agent.email,
                // agent_avatar
                agentAvatar = newClientUser.agent.avatarUrl ?: "",
                // agent_avatar_small
                agentAvatarSmall = newClientUser.agent.avatarSmallUrl ?: "",
                // agent_post
                agentPost = newClientUser.agent.post,
                // department_id
                departmentID = newClientUser.agent.department?.id,
                // department_name
                departmentName = "",
                // agent_utc_time_offset
                agentUtcTimeOffset = newClientUser.agent.utcTimeOffset,
                // agent_time_zone
                agentTimeZone = newClientUser.agent.timeZone,
                // xmpp_domain
                xmppDomain = newClientUser.agent.xmppDomain,
                // has_mobile_device
                hasMobileDevice = newClientUser.agent.hasMobileDevice,
                // counterpart_id
                counterpartID = newClientUser.agent.counterpart.id,
                // counterpart_owner_id
                counterpartOwnerID = newClientUser.agent.counterpartOwner.id,
                //last_session_end
                lastSessionEnd = newClientUser.agent.lastSessionEnd
                    .toDateTime("yyyy-MM-dd HH:mm:ss.SSSSSS")
                    ?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    ?: "",
                // agent_id
                id = newClientUser.agent.id
            )
            // The subscription ID is rebuilt from the agent ID in the response. The state argument
            // is stored as given, and the favourite flag from the API goes into the shadowing
            // column. thirdPartyClients and active are always written as false.
            dbService.dataDatabase?.clientUserDataQueries?.insertOrUpdate(
                // support_line_id
                supportLineID = supportLineID,
                // user_agent_id
                agentID = newClientUser.agent.id,
                // subscription_set
                purchaseDate = newClientUser.subscriptionSet,
                // subscription_expires_at
                expirationDate = newClientUser.subscriptionExpiresAt ?: "",
                // shadowing
                shadowing = newClientUser.isFavorite,
                // third_party_clients
                thirdPartyClients = false,
                // active
                active = false,
                // treatment_id
                treatmentID = newClientUser.appointedInfo?.treatmentID,
                // treatment_initialized
                treatmentInitialized = newClientUser.appointedInfo?.treatmentStart,
                //appointed
                appointedID = newClientUser.appointedInfo?.specialist?.id,
                // unread_counter
                unreadCounter = newClientUser.unreadCount,
                //last_active_time
                lastActiveTime = newClientUser.lastActiveTime,
                //client_user_state
                clientUserState = state,
                // pinned position
                pinnedPosition = newClientUser.pinnedPosition,
                //subscription_id
                subscriptionID = "${newClientUser.agent.id}-$supportLineID"
            )
            // Both cached messages are filed under clientAgentID, the requested ID, and are
            // written inside the same transaction as the client row.
            newClientUser.lastMessage?.let {
                saveInnerMessageToCache(clientAgentID, supportLineID, it)
            }
            newClientUser.lastPinnedMessage?.let {
                saveInnerMessageToCache(clientAgentID, supportLineID, it)
            }
        }
        // Reading back through the repository means the returned entity reflects exactly what the
        // cache now holds, with its agent attached.
        return getClientUserBySubscriptionID(supportLineID, clientAgentID)
    }

    /**
     * Writes the time in the microsecond, offset-bearing format that getLastActive parses, so the
     * two round-trip. An unknown subscription ID updates no row.
     */
    override fun updateLastActive(subscriptionID: String, lastActiveTime: DateTime) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.updateLastActiveTime(
                lastActiveTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
                subscriptionID
            )
    }

    /**
     * Returns null both when the row is missing and when toDateTime yields null for the stored
     * text.
     */
    override fun getLastActive(subscriptionID: String): DateTime? {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.queryForId(subscriptionID)
            ?.executeAsOneOrNull()
            ?.let {
                it.lastActiveTime
                    .toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
            }
    }

    /**
     * Only flips the waitingNss column. toggleClientUserTreatmentState sets it to true before
     * sending its XMPP request.
     */
    override fun setWaitingNss(subscriptionID: String, waitingNss: Boolean) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.updateWaitingNss(
                waitingNss, subscriptionID
            )
    }

    /**
     * The target row is derived from the extension as "<userID>-<supportLineID>". Only the
     * purchase and expiration dates change.
     */
    override fun updateClientUserInformation(ext: UpdateSubscription) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.updateClientUserInformation(
                ext.purchaseDate, ext.expirationDate, "${ext.userID}-${ext.supportLineID}"
            )
    }

    /**
     * Deletes by agent ID, which may remove the agent's subscriptions on more than one support
     * line, unlike removeClientUser, which targets a single key.
     */
    override fun removeClientUserByAgentID(agentID: String) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.deleteByAgentID(agentID)
    }

    /**
     * Removes one subscription row by its full "<agentID>-<supportLineID>" key.
     */
    override fun removeClientUser(subscriptionID: String) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.deleteBySubscriptionID(subscriptionID)
    }

    /**
     * Which rows count as favourites is decided by the getAllFavorites query. Each row gets its
     * agent and the current user ID attached.
     */
    override fun getAllFavoriteClients(): List<ClientUserEntity> {
        val clients = mutableListOf<ClientUserEntity>()
        val currentUserID = currentUserRepository.getCurrentUser().id
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAllFavorites()
            ?.executeAsList()
            ?.forEach {
                val agent = agentRepository.getAgent(it.agentID)
                clients.add(ClientUserEntity(it, agent, currentUserID))
            }
        return clients
    }

    /**
     * Unlike most readers here, this one has no empty-list fallback: a null database makes the !!
     * throw.
     */
    override fun getAllUniqueClients(): List<String> {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAllUniqueClientsIDs()
            ?.executeAsList()!!
    }

    /**
     * Maps each unique-client row the same way as the other readers. It returns an empty list when
     * the database is absent.
     */
    override fun getAllUniqueClientEntities(): List<ClientUserEntity> {
        val currentUserID = currentUserRepository.getCurrentUser().id
        return dbService
            .dataDatabase
            ?.clientUserDataQueries
            ?.getAllUniqueClients()
            ?.executeAsList()
            ?.map { ClientUserEntity(it, agentRepository.getAgent(it.agentID), currentUserID) }
            ?: emptyList()
    }

    /**
     * Builds a cloud-style entity purely from the cached agent, with no API call, so it works
     * offline. A null UTC offset becomes 0.
     */
    override fun getCloudClientFromCache(agentId: String, supportLineId: String): CloudClientUserEntity {
        val clientAgent = agentRepository.getAgent(agentId)
        return CloudClientUserEntity(
            agentID = agentId,
            avatar = clientAgent.avatarOriginal,
            avatarSmall = clientAgent.avatarSmall,
            name = clientAgent.name,
            surname = clientAgent.surname,
            lastName = clientAgent.lastName,
            counterpartName = clientAgent.counterpartEntity.shortName,
            position = clientAgent.post,
            phone = clientAgent.phone,
            departmentID = clientAgent.departmentID,
            departmentName = clientAgent.departmentName,
            timeZone = clientAgent.timeZone,
            utcTimeOffset = clientAgent.utcTimeOffset ?: 0,
            xmppDomain = clientAgent.xmppDomain,
            supportLineID = supportLineId
        )
    }

    /**
     * Searches clients remotely and caches every result before mapping it. Callers therefore get
     * entities whose subscription rows already exist locally in the CLOUD state.
     */
    override fun getCloudClients(
        supportLineID: String,
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String,
        limit: Int
    ): List<CloudClientUserEntity> {
        // searchQuery, exclude, lastID and limit are forwarded unchanged; paging and exclusion are
        // done by the server.
        val response = connectApiService.searchClients(
            searchQuery = searchQuery,
            supportLineID = supportLineID,
            exclude = exclude,
            lastID = lastID,
            limit = limit
        ).also {
            // The cache write in also finishes before the users are mapped, so a database failure
            // there stops the whole call.
            saveCloudClientFromResponse(it, supportLineID)
        }
        // Unlike getCloudClientFromCache, the department name and null-to-empty avatar URLs come
        // straight from the response here.
        return response.users.map {
            CloudClientUserEntity(
                agentID = it.agent.id,
                avatar = it.agent.avatarUrl ?: "",
                avatarSmall = it.agent.avatarSmallUrl ?: "",
                name = it.agent.name,
                surname = it.agent.surname,
                lastName = it.agent.patronymic,
                counterpartName = it.agent.counterpart.shortName,
                position = it.agent.post,
                phone = it.agent.phone,
                departmentID = it.agent.department?.id,
                departmentName = it.agent.department?.name,
                timeZone = it.agent.timeZone,
                utcTimeOffset = it.agent.utcTimeOffset,
                xmppDomain = it.agent.xmppDomain,
                supportLineID = supportLineID
            )
        }
    }

    /**
     * Each user in the search response becomes a CLOUD row plus two counterpart records, all
     * inside one transaction.
     */
    private fun saveCloudClientFromResponse(
        response: ClientUsersSearchResponseV2,
        supportLineID: String
    ) {
        // The transaction groups the inserts for all users, so a failure partway through applies
        // none of them.
        dbService.dataDatabase?.transaction {
            response.users.forEach {
                // Rows from search get blank treatment data, an unread count of 0 and no last
                // active time, because the search response carries none of it.
                // setClientUserConnected later changes CLOUD to LOCAL.
                dbService.dataDatabase?.clientUserDataQueries?.insertWithParameters(
                    // subscription_id
                    subscriptionID = "${it.agent.id}-$supportLineID",
                    // support_line_id
                    supportLineID = supportLineID,
                    // user_agent_id
                    agentID = it.agent.id,
                    // subscription_set
                    purchaseDate = it.subscriptionSet,
                    // subscription_expires_at
                    expirationDate = it.subscriptionExpiresAt ?: "",
                    // shadowing
                    shadowing = it.isFavorite,
                    // third_party_clients
                    thirdPartyClients = false,
                    // active
                    active = false,
                    // treatment_id
                    treatmentID = null,
                    // treatment_initialized
                    treatmentInitialized = null,
                    //appointed
                    appointedID = null,
                    // unread_counter
                    unreadCounter = 0,
                    //last_active_time
                    lastActiveTime = null,
                    //client_user_state
                    clientUserState = "CLOUD",
                    // pinned position
                    pinnedPosition = it.pinnedPosition
                )

                // save counterpart
                val mainCounterpart = CounterpartData(
                    // counterpart id
                    id = it.agent.counterpart.id,
                    // short name
                    shortName = it.agent.counterpart.shortName,
                    // retail name
                    retailName = it.agent.counterpart.brandName,
                    // region name
                    regionName = it.agent.counterpart.nameOfRegion
                )

                // save counterpart
                val linePointOfSalecounterpart = CounterpartData(
                    // counterpart id
                    id = it.agent.counterpartOwner.id,
                    // short name
                    shortName = it.agent.counterpartOwner.shortName,
                    // retail name
                    retailName = it.agent.counterpartOwner.brandName,
                    // region name
                    regionName = it.agent.counterpartOwner.nameOfRegion
                )

                // Both the counterpart and its owner are saved, since the agent row points at both
                // IDs.
                counterpartRepository.saveOrUpdateCounterpart(mainCounterpart)
                counterpartRepository.saveOrUpdateCounterpart(linePointOfSalecounterpart)
            }
        }
    }

    /**
     * Changes nothing locally. It only sends the inverted shadowing state as a chat message
     * addressed to the current user's own ID, and the local flag is changed by a separate call
     * such as toggleFavoriteState.
     */
    override fun toggleClientUserFavoriteState(supportLineID: String, agentID: String) {
        val client = getClientUserBySubscriptionID(supportLineID, agentID)
        val currentUserID = currentUserRepository.getCurrentUser().id
        // The new state is the opposite of the cached one: a favourite client is sent NONE and any
        // other client is sent FAVORITE.
        val ext = ShadowingToggle(
            from = currentUserID,
            to = client.agentEntity.id,
            supportLineID = client.supportLineID,
            shadowingState = if (client.isFavorite) ClientShadowing.NONE else ClientShadowing.FAVORITE
        )
        // Throws EntityNotCreatedException before sending when the client is not cached.
        xmppService.sendMessageAsync(
            to = currentUserID,
            Message.Type.chat,
            ext
        )
    }

    /**
     * Flips the stored shadowing flag relative to its cached value and does nothing if the row is
     * missing.
     */
    override fun toggleFavoriteState(supportLineID: String, clientAgentID: String, isFavorite: Boolean) {
        dbService.dataDatabase?.clientUserDataQueries?.queryForId("$clientAgentID-$supportLineID")?.executeAsOneOrNull()?.also {
            dbService.dataDatabase?.clientUserDataQueries?.updateFavoriteState(
                shadowing = !it.shadowing,
                subscriptionID = "$clientAgentID-$supportLineID"
            )
        }
    }

    /**
     * Sends NssRemoved when a treatment is open and NssAppointed otherwise, to the client's room
     * as a groupchat message.
     */
    override fun toggleClientUserTreatmentState(supportLineID: String, agentID: String) {
        val client = getClientUserBySubscriptionID(supportLineID, agentID)
        val currentUserID = currentUserRepository.getCurrentUser().id
        // NssRemoved carries the current treatment ID so the removal targets that treatment;
        // NssAppointed needs none.
        val ext = if (client.hasOpenedTreatment) {
            NssRemoved(
                from = currentUserID,
                to = client.agentEntity.id,
                supportLineID = client.supportLineID,
                treatmentID = client.treatmentID
            )
        } else {
            NssAppointed(
                from = currentUserID,
                to = client.agentEntity.id,
                supportLineID = client.supportLineID
            )
        }
        // The last active time is bumped to now, converted with toServer, before the request goes
        // out.
        updateLastActive(
            subscriptionID = client.subscriptionID,
            lastActiveTime = DateTime.now().toServer()
        )
        // waitingNss is set before sending, so the flag is already true while the request is in
        // flight. Nothing here clears it.
        setWaitingNss(client.subscriptionID, true)
        // The message goes to client.jid as groupchat, unlike the favourite and pin messages,
        // which go to the current user as chat.
        xmppService.sendMessageAsync(
            client.jid,
            Message.Type.groupchat,
            ext
        )
    }

    override fun joinToClientUserLineRoom(currentUserResource: String, subscriptionID: String, clientUserDomain: String) {
        xmppService.joinToRoom(
            roomJID = "$subscriptionID@conference.$clientUserDomain",
            currentUserResource = currentUserResource
        )
    }

    /**
     * Must produce the same JID as the join. The name of the domain parameter differs from
     * joinToClientUserLineRoom, but the string is built the same way.
     */
    override fun leaveSupportLineRoom(subscriptionID: String, currentUserDomain: String) {
        xmppService.leaveRoom("$subscriptionID@conference.$currentUserDomain")
    }

    /**
     * Sends a removal only for an open treatment. Otherwise it does nothing, and unlike the toggle
     * it changes neither the last active time nor waitingNss.
     */
    override fun nssRemove(supportLineID: String, agentID: String) {
        val client = getClientUserBySubscriptionID(supportLineID, agentID)
        val currentUserID = currentUserRepository.getCurrentUser().id
        if (client.hasOpenedTreatment) {
            val ext = NssRemoved(
                from = currentUserID,
                to = client.agentEntity.id,
                supportLineID = client.supportLineID,
                treatmentID = client.treatmentID
            )
            xmppService.sendMessageAsync(
                client.jid,
                Message.Type.groupchat,
                ext
            )
        }
    }

    /**
     * All three treatment fields are overwritten together, so passing null for one clears it. The
     * leading false is written on every call.
     */
    override fun setOpenedTreatmentToClientUser(
        subscriptionID: String,
        treatmentID: String?,
        appointedID: String?,
        initialized: String?
    ) {
        dbService.dataDatabase?.clientUserDataQueries?.updateAppointedAndTreatmentIDs(
            false,
            appointedID,
            treatmentID,
            initialized,
            subscriptionID
        )
    }

    /**
     * Changes only the appointed specialist and leaves the treatment ID and start untouched.
     */
    override fun setNewSpecialistForTreatmentToClientUser(
        subscriptionID: String,
        newSpecialistID: String?
    ) {
        dbService.dataDatabase?.clientUserDataQueries?.updateAppointedID(
            newSpecialistID,
            subscriptionID
        )
    }

    /**
     * Same update as setOpenedTreatmentToClientUser with all three fields null, which is how a
     * treatment is marked closed in the cache.
     */
    override fun closeOpenedTreatmentForClientUser(subscriptionID: String) {
        dbService.dataDatabase?.clientUserDataQueries?.updateAppointedAndTreatmentIDs(
            false,
            null,
            null,
            null,
            subscriptionID
        )
    }

    /**
     * The count comes from SQL and is narrowed to Int. A missing result or database gives 0.
     */
    override fun getClientsWithAppointmentsCount(currentUserID: String): Int {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAllWithAppointmentsCount(currentUserID)
            ?.executeAsOneOrNull()
            ?.toInt() ?: 0
    }

    /**
     * Narrows the appointed clients to the given treatment IDs inside the query. An empty database
     * result still returns the accumulated list.
     */
    override fun getClientsWithAppointments(currentUserID: String, treatmentsIDs: Set<String>): List<ClientUserEntity> {
        val clients = mutableListOf<ClientUserEntity>()
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAllWithAppointmentsByIDs(currentUserID, treatmentsIDs.toSet())
            ?.executeAsList()
            ?.let {
                it.forEach {
                    val agent = agentRepository.getAgent(it.agentID)
                    clients.add(ClientUserEntity(it, agent, currentUserID))
                }
                clients
            } ?: emptyList()
    }

    /**
     * Same mapping as the overload above, without the treatment ID filter.
     */
    override fun getClientsWithAppointments(currentUserID: String): List<ClientUserEntity> {
        val clients = mutableListOf<ClientUserEntity>()
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAllWithAppointments(currentUserID)
            ?.executeAsList()
            ?.let {
                it.forEach {
                    val agent = agentRepository.getAgent(it.agentID)
                    clients.add(ClientUserEntity(it, agent, currentUserID))
                }
                clients
            } ?: emptyList()
    }

    /**
     * Returns raw ClientUserData rows rather than entities, so no agent lookup is done.
     */
    override fun getWorkByAppointedAgentLineIds(appointedID: String, agentID: String, supportLineID: String): List<ClientUserData> {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getWorkByAppointedAgentLineIds(
                appointedID, agentID, supportLineID
            )
            ?.executeAsList() ?: emptyList()
    }

    /**
     * Deletes only rows that the deleteAllCloud query selects; clients promoted to LOCAL are
     * expected to survive it.
     */
    override fun clearCloudClients() {
        dbService.dataDatabase?.clientUserDataQueries?.deleteAllCloud()
    }

    /**
     * Returns the counter as it was before the reset, so the caller knows how many messages were
     * just marked read. An unknown subscription returns 0 and writes nothing.
     */
    override fun resetUnreadCounter(supportLineID: String, clientAgentID: String): Int {
        var currentClientUnreadCounter = 0
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.queryForId("$clientAgentID-$supportLineID")
            ?.executeAsOneOrNull()
            ?.let {
                // The old value is captured before the update sets the counter to 0.
                currentClientUnreadCounter = it.unreadCounter
                dbService.dataDatabase
                    ?.clientUserDataQueries
                    ?.updateUnreadCounter(0, "$clientAgentID-$supportLineID")
            }
        return currentClientUnreadCounter
    }

    /**
     * Raises a client's unread counter by one, but only for a message that is not yet cached,
     * unless forceIncrement is set. The lookup and the update share one transaction.
     */
    override fun incrementUnreadCounter(
        supportLineID: String,
        clientAgentID: String,
        messageID: String,
        forceIncrement: Boolean
    ) {
        dbService.dataDatabase?.transaction {
            val message = dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageID)?.executeAsOneOrNull()
            // The message cache serves as a de-duplication check. A message that is already stored
            // is assumed to be counted already, so a repeated delivery leaves the counter as it
            // is.
            if (message == null || forceIncrement) {
                dbService.dataDatabase?.clientUserDataQueries?.queryForId("$clientAgentID-$supportLineID")?.executeAsOneOrNull()?.also {
                    dbService.dataDatabase?.clientUserDataQueries?.updateUnreadCounter(
                        unreadCounter = it.unreadCounter + 1,
                        subscriptionID = "$clientAgentID-$supportLineID"
                    )
                }
            }
        }
    }

    /**
     * Counts clients with at least one unread message, not messages. For example, counters 3, 0
     * and 1 give 2.
     */
    override fun getUnreadClients(): Int {
        var count = 0
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAll()
            ?.executeAsList()?.forEach {
                if (it.unreadCounter > 0)
                    count++
            }
        return count
    }

    /**
     * Reads the SUM column of the query. A null sum or a missing database gives 0.
     */
    override fun getTotalUnreadMessages(): Int {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getTotalUnreadMessages()
            ?.executeAsOneOrNull()
            ?.SUM ?: 0
    }

    /**
     * Returns the subscription IDs whose counter is above 0, as a read-only copy of the collected
     * list.
     */
    override fun getListUnreadClients(): List<String> {
        val clients = mutableListOf<String>()
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAll()
            ?.executeAsList()?.forEach {
                if (it.unreadCounter > 0)
                    clients.add(it.subscriptionID)
            }
        return clients.toList()
    }

    /**
     * Adds up the counters rather than counting clients. For example, counters 3, 0 and 1 on the
     * line give 4.
     */
    override fun getUnreadClientsFromSupportLine(supportLineID: String): Int {
        var unreadClientsCount = 0
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAllBySupportLine(supportLineID)
            ?.executeAsList()?.forEach {
                unreadClientsCount += it.unreadCounter
            }
        return unreadClientsCount
    }

    /**
     * Moves a row to the LOCAL state, which separates it from CLOUD rows that clearCloudClients
     * removes.
     */
    override fun setClientUserConnected(subscriptionID: String) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.updateClientUserConnected(
                clientUserState = "LOCAL",
                subscriptionID = subscriptionID
            )
    }

    /**
     * Returns pairs of subscription ID and support line ID. A null database makes the !! throw
     * rather than return an empty list.
     */
    override fun getSupportLinesWithClientByMemberId(memberId: String): List<Pair<String, String>> {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getLinesByAgentId(memberId)
            ?.executeAsList()
            ?.map { Pair(it.subscriptionID, it.supportLineID) }!!
    }

    /**
     * Loads the first support line of type PROVIDED with the given ID, attaches each colleague's
     * agent, and sets the line's last active time to the newest value among its users.
     */
    override fun getSupportLine(supportLineID: String): ProvidedSupportLineEntity? {
        return dbService.dataDatabase?.supportLineDataQueries?.getBySupportLinetypeFirst(
            supportLineID, SupportLineType.PROVIDED.value
        )?.executeAsOneOrNull()?.let { supportLineData ->
            val agentList = supportLineData.colleaguesOnThisLine.toList().map {
                agentRepository.getAgent(it)
            }.toMutableList()
            val line = ProvidedSupportLineEntity(
                supportLineData, colleaguesOnThisLine = agentList
            )
            // Users with no cached last active time are skipped. If none has one, null is passed
            // on.
            var lastActive: DateTime? = null
            supportLineData.users.forEach {
                val currentLastActive = getLastActive(
                    "$it-${supportLineData.supportLineID}"
                )
                if (currentLastActive != null) {
                    // Keeps the maximum. For example, users active at 10:00 and at 11:00 leave
                    // 11:00.
                    if (lastActive == null || lastActive!!.isBefore(currentLastActive)) {
                        lastActive = currentLastActive
                    }
                }
            }
            // Must run after the loop so the line holds the latest time found.
            line.setLastActiveTime(lastActive)
            line
        }
    }

    /**
     * Removes every cached client row of one support line.
     */
    override fun removeAllClientsInSupportLine(supportLineID: String) {
        dbService.dataDatabase?.clientUserDataQueries?.deleteAllBySupportLine(supportLineID)
    }

    /**
     * Unlike toggleClientUserFavoriteState, the caller chooses the recipient and the exact state,
     * and nothing is read from the cache first.
     */
    override fun sendClientUserShadowingStateXmppMessage(
        to: String,
        supportLineID: String,
        agentID: String,
        shadowing: ClientShadowing
    ) {
        val currentUserID = currentUserRepository.getCurrentUserID()
        val ext = ShadowingToggle(currentUserID, agentID, supportLineID, shadowing)
        xmppService.sendMessageAsync(to, Message.Type.chat, ext)
    }

    /**
     * Fetches AI hints for one message, replaces that message's cached hints with them, and
     * returns them as entities. The subscription ID is taken from the cached message's owner and
     * support line.
     */
    override suspend fun loadHintsForMessage(messageId: String): List<HintForSpecialistEntity> {
        val loadedHints = connectApiService.getSupportLineHintForSpecialist(messageId)
        // A message missing from the cache yields two empty strings. The error is only logged and
        // processing continues, so the subscription ID then becomes "-".
        val (ownerUserId, supportLineId) = dbService.dataDatabase?.supportLineMessageDataQueries?.queryForId(messageId)?.executeAsOneOrNull()?.let { Pair(it.ownerUserID, it.supportLineID) } ?: Pair("","")

        if (ownerUserId.isEmpty() || supportLineId.isEmpty()) {
            LogUtils.error(
                "Hints load error",
                "Message from cache is NULL=$messageId"
            )
        }
        // Old hints are cleared before inserting, so the cache holds only this response's hints
        // for the message.
        clearHintsForMessage(messageId)
        val subscriptionId = "$ownerUserId-$supportLineId"
        val hints = mutableListOf<HintForSpecialistEntity>()
        loadedHints.forEach {
            // The accuracy is scaled to a whole percentage and truncated. For example, 0.873
            // becomes 87, and that same integer is cached.
            val accuracy: Int = (it.accuracy * 100).toInt()
            hints.add(
                HintForSpecialistEntity(
                    it.id,
                    it.name,
                    it.answer,
                    accuracy,
                    it.requestId,
                    subscriptionId
                )
            )
            // The record ID joins the subscription, message and hint IDs, so the same hint on
            // another message gets its own row.
            val hintCacheRecordId = "$subscriptionId-$messageId-${it.id}"
            dbService.dataDatabase?.supportLineHintsForSpecialistQueries?.insertOrUpdate(
                hint_id = it.id,
                message_id = messageId,
                subscription_id = subscriptionId,
                name = it.name,
                answer = it.answer,
                accuracy = accuracy.toLong(),
                request_id = it.requestId,
                id = hintCacheRecordId
            )
        }
        if (loadedHints.isEmpty()) {
            // placeholder record marks the message as already processed
            val uuid = "${UUID.randomUUID()}"
            // A random UUID stands in for the hint ID so that the placeholder's record ID cannot
            // collide with a real hint's.
            val hintCacheRecordId = "$subscriptionId-$messageId-$uuid"
            dbService.dataDatabase?.supportLineHintsForSpecialistQueries?.insertOrUpdate(
                hint_id = "",
                message_id = messageId,
                subscription_id = subscriptionId,
                name = "",
                answer = "",
                accuracy = 0,
                request_id = "",
                id = hintCacheRecordId
            )
        }
        return hints
    }

    /**
     * Returns every cached hint, including any placeholder records, which carry empty names and
     * answers.
     */
    override fun getAllHintsFromCache(): List<HintForSpecialistEntity> {
        val hints = mutableListOf<HintForSpecialistEntity>()
        dbService.dataDatabase?.supportLineHintsForSpecialistQueries?.getAllHints()?.executeAsList()?.let { cachedHints ->
            cachedHints.forEach {
                hints.add(
                    HintForSpecialistEntity(
                        hintID = it.hintID,
                        name = it.name,
                        answer = it.answer,
                        accuracy = it.accuracy.toInt(),
                        requestId = it.requestId,
                        subscriptionID = it.subscriptionID
                    )
                )
            }
        }
        return hints
    }

    /**
     * The early return inside let makes the empty list below reachable only when the database is
     * absent.
     */
    override fun getHintsFromCache(messageId: String): List<HintForSpecialistEntity> {
        dbService.dataDatabase?.supportLineHintsForSpecialistQueries?.getForMessage(messageId)
            ?.executeAsList()?.let { cachedHints ->
                return cachedHints.map {
                    HintForSpecialistEntity(
                        hintID = it.hintID,
                        name = it.name,
                        answer = it.answer,
                        accuracy = it.accuracy.toInt(),
                        requestId = it.requestId,
                        subscriptionID = it.subscriptionID
                    )
                }
            }
        return arrayListOf()
    }

    /**
     * Rebuilds the subscription key as "<userID>-<supportLineID>" to remove all hints stored for
     * that client.
     */
    override fun clearHintsForSubscription(userID: String, supportLineID: String) {
        dbService.dataDatabase?.supportLineHintsForSpecialistQueries?.removeForSubscription(
            "$userID-$supportLineID"
        )
    }

    /**
     * Also called by loadHintsForMessage before it writes fresh hints.
     */
    override fun clearHintsForMessage(messageId: String) {
        dbService.dataDatabase?.supportLineHintsForSpecialistQueries?.removeForMessage(
            messageId
        )
    }

    /**
     * Each draft gets a fresh random ID, so saving the same question and answer twice stores two
     * rows.
     */
    override fun saveAiDraftToCache(supportLineId: String, question: String, answer: String) {
        val id = "${UUID.randomUUID()}"
        dbService.dataDatabase?.aiDraftsForSendQueries?.insert(
            AiDraftsForSend(
                id = id,
                supportLineId = supportLineId,
                question = question,
                answer = answer
            )
        )
    }

    /**
     * Sends a draft to the server directly. It does not touch the local draft cache.
     */
    override suspend fun addDraftForAi(supportLineId: String, question: String, answer: String) {
        connectApiService.addDraftForAi(
            supportLineId = supportLineId, question = question, answer = answer
        )
    }

    /**
     * Returns an empty list only when the database is absent. Otherwise it maps every cached
     * draft.
     */
    override fun getAiDraftsFromCache(): List<DraftForAiEntity> {
        dbService.dataDatabase?.aiDraftsForSendQueries?.getAll()?.executeAsList()?.let { drafts ->
            return drafts.map { DraftForAiEntity(it.id, it.supportLineId, it.question, it.answer) }
        }
        return arrayListOf()
    }

    /**
     * Clears the whole draft cache at once, not per support line.
     */
    override fun deleteAiDraftsFromCache() {
        dbService.dataDatabase?.aiDraftsForSendQueries?.deleteAll()
    }

    /**
     * Reports which hint was chosen for a hint request, using the requestId that came with the
     * hints.
     */
    override suspend fun sendSelectedHint(requestId: String, hintId: String) {
        connectApiService.sendSpecialistHintSelected(
            requestId = requestId, hintId = hintId
        )
    }

    /**
     * The mapper turns a null total into 0 before the narrowing to Int, and a missing database
     * also gives 0.
     */
    override suspend fun getTotalUnread(): Int {
        return dbService.dataDatabase?.clientUserDataQueries?.getTotalUnread {  totalUnread ->
            totalUnread ?: 0
        }?.executeAsOne()?.toInt() ?: 0
    }

    /**
     * Returns the subscription IDs of the line's cached clients, or null rather than an empty list
     * when the database is absent.
     */
    override fun getAllLocalClientIdsBySupportLine(supportLineId: String): List<String>? {
        dbService.dataDatabase?.clientUserDataQueries?.getAllBySupportLine(
            supportLineId = supportLineId
        )?.executeAsList()?.let { cachedClients ->
            return cachedClients.map {
                it.subscriptionID
            }
        }
        return null
    }

    /**
     * The agentID argument is used as the full subscription key in every query here. Nothing
     * happens when no row matches.
     */
    override fun setPinChat(state: Boolean, agentID: String, position: Int?) {
        dbService.dataDatabase?.clientUserDataQueries?.transaction {
            dbService.dataDatabase?.clientUserDataQueries?.queryForId(
                subscriptionID = agentID
            )?.executeAsOneOrNull()?.also {
                // true stores the given position, which may itself be null; false removes the
                // stored position.
                if (state) {
                    dbService.dataDatabase?.clientUserDataQueries?.updatePinnedPositionById(
                        pinnedPosition = position,
                        subscriptionID = agentID
                    )
                } else {
                    dbService.dataDatabase?.clientUserDataQueries?.removePinnedPosition(
                        subscriptionID = agentID
                    )
                }
            }
        }
    }
    /**
     * Sends the pin to the current user's own JID as chat. It does not update the cached pin
     * position, which setPinChat handles.
     */
    override fun sendPinOnChat(chatId: String, type: PinType?, position: Int?) {
        val ext = PinOnChat(
            type = type?.value,
            chat_id = chatId,
            position = position,
        )
        xmppService.sendMessageAsync(
            currentUserRepository.getCurrentUser().agentEntity.xmppJid,
            Message.Type.chat,
            ext
        )
    }

    /**
     * Mirrors sendPinOnChat without a position, also addressed to the current user.
     */
    override fun sendPinOffChat(chatId: String, type: PinType?) {
        val ext = PinOffChat(
            type =  type?.value,
            chat_id = chatId
        )
        xmppService.sendMessageAsync(
            currentUserRepository.getCurrentUser().agentEntity.xmppJid,
            Message.Type.chat,
            ext
        )
    }

    /**
     * Like setPinChat, the argument is treated as a subscription key.
     */
    override fun getPinPosition(agentID: String): Int? {
        return dbService.dataDatabase?.clientUserDataQueries?.getPinnedPosition(
            subscriptionID = agentID
        )?.executeAsOneOrNull()?.pinnedPosition
    }

    /**
     * Returns null, and stores nothing, when LinkedMessageInfo.createFromHttp returns null for
     * this response. Otherwise it returns the link ID it computed.
     */
    override fun saveLinkedMessageFromResponse(response: MessageResponseV2): String? {
        val linkedMessageInfo = LinkedMessageInfo.createFromHttp(
            response.id,
            response.linkedMessage
        ) ?: return null
        // The row stores the linked message's own ID as id and the computed link ID as id1. A time
        // that cannot be parsed gives a timeInt of 0.
        response.linkedMessage?.let { model ->
            //link
            dbService.dataDatabase?.linkedMessageDataQueries?.insertOrUpdate(
                //id
                id = model.message.id,
                //fromID
                fromID = model.chatId,
                //chatType
                chatType = model.chatType,
                //action
                action = model.action,
                //type
                type = model.message.type,
                //agentID
                agentID = model.message.authorID,
                //message
                message = model.message.message,
                //coords
                coords = linkedMessageInfo.replyCoords,
                //msgState
                msgState = model.message.state,
                //time
                time = model.message.time,
                //time int
                timeInt = model.message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                //update time
                updateTime = model.message.updateTime,
                //derivativeMessageId
                derivativeMessageId = linkedMessageInfo.derivativeMessageId,
                // fileID
                fileID = model.message.fileInfo?.id,
                //id
                id1 = linkedMessageInfo.linkId
            )
        }
        // The caller stores this link ID on the outer message so the two rows can be joined.
        return linkedMessageInfo.linkId
    }

    /**
     * Flattens one message response into the message table and any attached pin, file,
     * notification, report, quality and ticket tables, all keyed by "<agentId>-<supportLineId>".
     */
    private fun saveInnerMessageToCache(agentId: String, supportLineId: String, message: MessageResponseV2) {
        // The linked message is saved first so its ID can be written into the outer message row
        // below.
        val linkedMessageId = saveLinkedMessageFromResponse(message)
        val pinnedInfo = message.pinned
        // A pin record is written only when the response carries pin info. Its ID comes from
        // PinnedUtils.createPinId using the message and the pinning user, and its type is always
        // "line".
        if (pinnedInfo != null) {
            dbService.dataDatabase?.pinnedDataQueries?.insertOrUpdate(
                // message_id
                messageID = message.id,
                // by
                pinnedBy = pinnedInfo.by,
                // for
                pinnedFor = pinnedInfo.pinFor,
                // at
                pinnedAt = pinnedInfo.at,
                // at int
                pinnedAtInt = pinnedInfo.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                // subscription_id
                subscriptionID = "$agentId-$supportLineId",
                // type
                type = "line".lowercase(),
                // message_created_at_int
                messageCreatedAtInt = message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                // id
                id = PinnedUtils.createPinId(message.id, pinnedInfo.by)
            )
        }
        // The message is always stored as IS_SENT. Unlike the other time fields, its own time must
        // parse: the !! throws otherwise, which aborts the surrounding transaction when called
        // from requestAndSaveClientUser.
        dbService.dataDatabase?.supportLineMessageDataQueries?.insertOrUpdate(
            // support_line_id
            supportLineID = supportLineId,
            // type
            type = message.type,
            // owner_user_id
            ownerUserID = message.authorID,
            // agent_id
            agentID = agentId,
            // time
            time = message.time,
            // time int
            timeInt = message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis,
            // message
            message = message.message,
            // msg_state
            msgState = "IS_SENT",
            // state
            state = message.state,
            // read_time
            readTime = message.readTime,
            // update_time
            updateTime = message.updateTime,
            // subscription_id
            subscriptionID = "$agentId-$supportLineId",
            // comments_count
            commentsCount = message.comments?.totalCount ?: 0,
            // new_comments_count
            newCommentsCount = message.comments?.unreadCount ?: 0,
            // comments_last_read_time_int
            commentsLastReadTimeInt = message.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
            // linked_message
            linkedMessage = linkedMessageId,
            // id
            id = message.id
        )
        //fileInfo
        message.fileInfo?.let {
            // clientFile, clientName and fileUrl are stored as null, and the server URL goes into
            // file. A missing upload time gives 0.
            dbService.dataDatabase?.supportLineFileTransferDataQueries?.insertOrUpdate(
                //agent_id
                agentID = agentId,
                //support_line_id
                supportLineID = supportLineId,
                //author_id
                authorID = it.authorId,
                //uploaded_at
                uploadedAt = it.uploadedAt,
                //uploaded_at_int
                uploadedAtInt = (it.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0),
                //name
                name = it.name,
                //size
                size = it.size.toString(),
                //hash
                hash = it.hash,
                //file_id
                fileID = it.fileId,
                //status
                status = it.status.toString(),
                //client_file
                clientFile = null,
                //client_name
                clientName = null,
                //preview
                preview = it.previewLink,
                //preview_sizes
                previewSizes = it.previewSizes,
                //file
                file = it.fileUrl,
                //file_url
                fileUrl = null,
                //id
                id = it.id
            )
        }
        // Stored only when the message carries notification info, keyed by that info's own ID.
        message.notificationInfo?.let {
            dbService.dataDatabase?.partnerNotificationDataQueries?.insertOrUpdate(
                // pn_theme
                themeNotification = it.theme,
                // pn_message
                messageNotification = it.text,
                // pn_hint
                hintNotification = it.hint,
                // url
                urlNotification = it.url,
                // id
                id = it.id
            )
        }
        // Missing report fields become empty strings or a size of 0, so the row never holds nulls
        // for them.
        message.reportInfo?.let {
            dbService.dataDatabase?.partnerReportDataQueries?.insertOrUpdate(
                //theme
                theme = it.theme,
                //file_pdf
                filePdf = it.pdfFile ?: "",
                //file_preview_jpg
                filePreviewJpg = it.pdfPreview ?: "",
                //size_pdf
                sizePdf = it.pdfFileSize?.toLong() ?: 0,
                //preview_sizes
                previewSizes = it.previewSizes ?: "",
                //id
                id = it.id
            )
        }
        // Stored only when the message carries a quality rating.
        message.quality?.let {
            dbService.dataDatabase?.treatmentQualitieDataQueries?.insertOrUpdate(
                //value
                value = it.value,
                //author_id
                authorID = it.authorID,
                //id
                id = it.id
            )
        }
        // parseTicketResponse splits one ticket into five records, and each goes to its own table
        // with insert rather than insertOrUpdate.
        message.ticket?.let {
            val ticketData = parseTicketResponse(it)

            dbService.dataDatabase?.ticketsDataQueries
                ?.insert(ticketData.ticketData)

            dbService.dataDatabase?.ticketChannelsDataQueries
                ?.insert(ticketData.channelData)

            dbService.dataDatabase?.ticketStatusesDataQueries
                ?.insert(ticketData.statusesData)

            dbService.dataDatabase?.ticketKindsDataQueries
                ?.insert(ticketData.kindData)

            dbService.dataDatabase?.ticketTypesDataQueries
                ?.insert(ticketData.typeData)
        }
    }
}
