/*
 * Keeps a local SQLDelight cache of client subscriptions to support lines, and links that cache to
 * the server API and to XMPP. Reads go through dbService.dataDatabase queries, and a lazily
 * resolved factory turns the rows into entities. Writes either go straight to the database or, for
 * favorite, treatment and pin changes, are sent as XMPP extension messages. Every client row is
 * keyed by a subscription ID of the form "agentID-supportLineID", and the same string also keys
 * hints, cached messages and pins. Server fetches write their results into the cache before
 * returning. When dataDatabase is null, most reads return empty or null and writes do nothing.
 */
package com.fenteno.desktop.core.data.repositories.client

import com.fenteno.db.data.AiDraftsForSend
import com.fenteno.db.data.ClientUserData
import com.fenteno.db.data.GetPaginationBySupportLine
import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.clients.DraftForAiEntity
import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SearchableObjectState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.ClientShadowing
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.ClientUserEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.v2.ClientUsersSearchResponseV2
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.NssAppointed
import com.fenteno.desktop.data.services.xmpp.messages.NssRemoved
import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.data.services.xmpp.messages.PinOnChat
import com.fenteno.desktop.core.data.services.xmpp.messages.ShadowingToggle
import com.fenteno.desktop.data.services.xmpp.messages.UpdateSubscription
import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import com.fenteno.desktop.core.utils.parseTicketResponse
import com.fenteno.desktop.core.utils.PinnedUtils
import com.fenteno.desktop.date.toDateTime
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.logger.ILogService

import java.util.UUID

import javax.inject.Inject
import javax.inject.Provider

import org.jivesoftware.smack.packet.Message
import org.joda.time.DateTime

/**
 * Joda-Time pattern for timestamps exchanged with the server: the date, a literal 'T', the time
 * with six fractional-second digits, then a zone offset that ZZ writes with a colon. The same
 * pattern formats lastActiveTime and parses message, pin, file and comment times, so a stored
 * value can be read back with it.
 */
private const val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"

/**
 * Holds no mutable state of its own apart from the two lazy factories, so every call reflects what
 * is in the database at that moment.
 */
class ClientUserRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val xmppService: IXmppService,
    private val connectApiService: ConnectApiService,
    private val counterpartRepository: ICounterpartRepository,
    private val dateTimeUtils: IDateTimeUtils,
    providerClientUserEntityFactory: Provider<ClientUserEntityFactory>,
    providerProvidedSupportLineEntityFactory: Provider<ProvidedSupportLineEntityFactory>,
    private val linkedMessageInfoFactory: LinkedMessageInfoFactory,
    private val logService: ILogService,
) : IClientUserRepository {

    /**
     * Taken from the Provider on first use instead of in the constructor. After that, the same
     * factory instance serves every later call.
     */
    private val clientUserEntityFactory by lazy {
        providerClientUserEntityFactory.get()
    }
    /**
     * Resolved the same way, and used only by getSupportLine.
     */
    private val providedSupportLineEntityFactory by lazy {
        providerProvidedSupportLineEntityFactory.get()
    }

    /**
     * Chooses one of two paths. A non-empty searchQuery goes to the database search and ignores
     * all four filter flags. An empty query goes through in-memory filtering and slicing, where
     * page is 1-based. Both paths widen page and limit to Long for the queries.
     */
    override fun getProvidedSupportLineClients(
        supportLineID: String,
        searchQuery: String,
        page: Int,
        limit: Int,
        filterFavorite: Boolean,
        filterTreatment: Boolean,
        filterUnread: Boolean,
        filterMyClient: Boolean,
    ): MutableList<ClientUserEntity> {
        // Only emptiness is checked, so a query of a single space still takes the search path, and
        // the filters are then skipped.
        return if (searchQuery.isNotEmpty()) {
            getSearchListClientUserData(
                supportLineID = supportLineID, limit = limit.toLong(), page = page.toLong(), searchQuery = searchQuery
            )
        } else {
            getListClientUserData(
                supportLineID = supportLineID,
                limit = limit.toLong(),
                page = page.toLong(),
                filterFavorite = filterFavorite,
                filterTreatment = filterTreatment,
                filterUnread = filterUnread,
                filterMyClient = filterMyClient
            )
        }
    }

    /**
     * Paging is left to the query: page is passed as n unchanged. If there is no database the
     * result is an empty list.
     */
    override fun getClientsForTicket(
        supportLineID: String,
        searchQuery: String,
        page: Int,
        limit: Int
    ): List<ClientUserEntity> {
        return dbService.dataDatabase?.clientUserDataQueries
            ?.getPaginationForTicket(
                value_ = searchQuery,
                supportLine = supportLineID,
                limit = limit.toLong(),
                n = page.toLong()
            )
            ?.executeAsList()
            ?.map {
                // The query's row type is a separate class from ClientUserData, so the columns are
                // copied one by one. A column added to the table has to be added here and in the
                // two identical copies in getListClientUserData and getSearchListClientUserData.
                clientUserEntityFactory.createClientUserEntity(
                    model = ClientUserData(
                        subscriptionID = it.subscriptionID,
                        supportLineID = it.supportLineID,
                        agentID = it.agentID,
                        purchaseDate = it.purchaseDate,
                        expirationDate = it.expirationDate,
                        shadowing = it.shadowing,
                        thirdPartyClients = it.thirdPartyClients,
                        treatmentID = it.treatmentID,
                        treatmentInitialized = it.treatmentInitialized,
                        appointedID = it.appointedID,
                        unreadCounter = it.unreadCounter,
                        lastActiveTime = it.lastActiveTime,
                        state = it.state,
                        waitingNss = it.waitingNss,
                        pinnedPosition = it.pinnedPosition
                    )
                )
            } ?: listOf()
    }

    /**
     * Loads every row of the line, filters them in memory, then cuts out the requested page. The
     * cost therefore grows with the size of the line, not with the size of the page. Pinned rows
     * are appended after the page.
     */
    private fun getListClientUserData(
        supportLineID: String,
        limit: Long,
        page: Long,
        filterFavorite: Boolean,
        filterTreatment: Boolean,
        filterUnread: Boolean,
        filterMyClient: Boolean,
    ) : MutableList<ClientUserEntity> {
        // Read once per call and captured by the lazy responsibility check below.
        val currentUserID = currentUserRepository.getCurrentUser().id
        val resultList = mutableListOf<ClientUserEntity>()
        // page is 1-based. For example, page 3 with limit 20 gives offset 40, and page 1 gives
        // offset 0.
        val offset = (page - 1) * limit

        // Each filter term has the form (flag && cond || !flag), which equals !flag || cond. A
        // disabled filter passes every row, and an enabled one keeps only the rows that match. The
        // four terms are ANDed. For example, with only filterUnread on, just the rows with
        // unreadCounter above 0 remain.
        val clientLine = dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getPaginationBySupportLine(supportLine = supportLineID)
            ?.executeAsList()
            ?.filter { clientUserData ->
                val responsibleToClient by lazy {
                    // Declared lazy, so the counterpart lookup runs only when filterMyClient is
                    // true; otherwise the && short-circuits first. It is true when any
                    // responsibility of the client's counterpart has the current user's agentID.
                    counterpartRepository
                        .getCounterpart(clientUserData.counterpartID)
                        .responsibilities
                        .find { it?.agentID == currentUserID } != null
                }

                (filterFavorite && clientUserData.shadowing || !filterFavorite) &&
                        (filterTreatment && clientUserData.treatmentID.isNotNullOrEmpty() || !filterTreatment) &&
                        (filterUnread && clientUserData.unreadCounter > 0 || !filterUnread) &&
                        (filterMyClient && responsibleToClient || !filterMyClient)
            }

        // An offset at or past the filtered count gives an empty result. With 45 rows and limit
        // 20, page 3 returns rows 40 to 44, while page 4 (offset 60) returns nothing, not even the
        // pinned clients.
        if (clientLine != null && offset < clientLine.size) {
            // End index (exclusive), clamped to the list size. With 45 rows, offset 20 leaves 25,
            // which is at least 20, so upper is 40. Offset 40 leaves 5, so upper is 45.
            val upper = if ((clientLine.size - offset) >= limit) offset.toInt() + limit.toInt() else clientLine.size
            // Copied into a new mutable list because subList is only a view, and pinned rows are
            // appended to this list next.
            val paginatedList: MutableList<GetPaginationBySupportLine> =
                clientLine.subList(offset.toInt(), upper).toMutableList()

            // Pinned clients are always included, even outside the current page
            clientLine.filter { it.pinnedPosition != null }.forEach {
                // contains uses the equality of the generated row class, so a pinned row already
                // on this page is not added twice. Pinned rows from other pages go after the page
                // in query order, so a page can hold more than limit entries.
                if (paginatedList.contains(it).not()) {
                    paginatedList.add(it)
                }
            }

            // Turns each selected row, pinned extras included, into an entity in list order.
            paginatedList.forEach {
                val clientUserData = ClientUserData(
                    subscriptionID = it.subscriptionID,
                    supportLineID = it.supportLineID,
                    agentID = it.agentID,
                    purchaseDate = it.purchaseDate,
                    expirationDate = it.expirationDate,
                    shadowing = it.shadowing,
                    thirdPartyClients = it.thirdPartyClients,
                    treatmentID = it.treatmentID,
                    treatmentInitialized = it.treatmentInitialized,
                    appointedID = it.appointedID,
                    unreadCounter = it.unreadCounter,
                    lastActiveTime = it.lastActiveTime,
                    state = it.state,
                    waitingNss = it.waitingNss,
                    pinnedPosition = it.pinnedPosition
                )
                val clientUser = clientUserEntityFactory.createClientUserEntity(clientUserData)
                resultList.add(clientUser)
            }
        }

        return resultList
    }

    /**
     * Paging, matching and ordering all happen in the query; page goes in as n unchanged. No
     * filter flags apply and no pinned rows are added.
     */
    private fun getSearchListClientUserData(
        supportLineID: String,
        limit: Long,
        page: Long,
        searchQuery: String,
    ) : MutableList<ClientUserEntity> {
        val resultList = mutableListOf<ClientUserEntity>()

        // With no database the forEach never runs and an empty list is returned.
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getSearchBySupportLine(
                value_ = searchQuery,
                supportLineID = supportLineID,
                limit = limit,
                n = page
            )
            ?.executeAsList()
            ?.forEach {
            val clientUserData = ClientUserData(
                subscriptionID = it.subscriptionID,
                supportLineID = it.supportLineID,
                agentID = it.agentID,
                purchaseDate = it.purchaseDate,
                expirationDate = it.expirationDate,
                shadowing = it.shadowing,
                thirdPartyClients = it.thirdPartyClients,
                treatmentID = it.treatmentID,
                treatmentInitialized = it.treatmentInitialized,
                appointedID = it.appointedID,
                unreadCounter = it.unreadCounter,
                lastActiveTime = it.lastActiveTime,
                state = it.state,
                waitingNss = it.waitingNss,
                pinnedPosition = it.pinnedPosition
            )
            val clientUser = clientUserEntityFactory.createClientUserEntity(clientUserData)
            resultList.add(clientUser)
        }
        return resultList
    }

    /**
     * Builds the subscription key from its two parts. For example, agent "a1" on line "s9" gives
     * "a1-s9".
     */
    override fun getClientUserBySubscriptionID(supportLineID: String, agentID: String): ClientUserEntity {
        return getClientUserBySubscriptionID("$agentID-$supportLineID")
    }

    /**
     * Throws EntityNotCreatedException when there is no database or no row with that ID. The
     * message includes the current thread's stack trace. The toggle, nssRemove and saveClientUser
     * methods pass this exception on to their callers.
     */
    override fun getClientUserBySubscriptionID(subscriptionID: String): ClientUserEntity {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.queryForId(subscriptionID)
            ?.executeAsOneOrNull()
            ?.let { clientUserEntityFactory.createClientUserEntity(it) }
            ?: throw EntityNotCreatedException(
                "Client wasn't found with subscriptionID \"$subscriptionID\". stack=${Thread.currentThread().stackTrace.joinToString("\n")}"
            )
    }

    /**
     * Upserts the agent row and the subscription row inside one transaction, so both are committed
     * together or not at all. It then reads the row back keyed by clientAgentID. The row just
     * written is keyed by entity.agentEntity.id, so the two must be equal, or the read-back
     * throws.
     */
    override fun saveClientUser(
        entity: ClientUserEntity,
        supportLineID: String,
        clientAgentID: String,
        state: String,
    ): ClientUserEntity {
        // With no database the transaction never runs, and the read-back at the end then throws.
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase
                ?.agentDataQueries
                ?.apply {
                    // Name parts are trimmed. A birthday whose string form is "0001-01-01" is
                    // stored as null. externalSipPhone is always written empty, and a null
                    // utcTimeOffset becomes 0.
                    insertOrUpdate(
                        agentType = entity.agentEntity.agentType.value,
                        login = entity.agentEntity.login,
                        name = entity.agentEntity.name.trim(),
                        surname = entity.agentEntity.surname.trim(),
                        lastName = entity.agentEntity.lastName.trim(),
                        birthday = entity.agentEntity.birthday.toString().takeIf { it != "0001-01-01" },
                        phone = entity.agentEntity.phone,
                        email = entity.agentEntity.email,
                        avatarOriginal = entity.agentEntity.avatarOriginal,
                        avatarSmall = entity.agentEntity.avatarSmall,
                        post = entity.agentEntity.post,
                        departmentID = entity.agentEntity.departmentID,
                        externalSipPhone = "",
                        utcTimeOffset = entity.agentEntity.utcTimeOffset ?: 0,
                        timeZone = entity.agentEntity.timeZone,
                        xmppDomain = entity.agentEntity.xmppDomain,
                        hasMobileDevice = entity.agentEntity.hasMobileDevice,
                        counterpartID = entity.agentEntity.counterpartId,
                        partnerOwnerID = entity.agentEntity.partnerOwnerId,
                        lastStatusChange = entity.agentEntity.lastStatusChange.toString(),
                        id = entity.agentEntity.id
                    )
                }

            // On every save, thirdPartyClients and waitingNss are reset to false and a null
            // expirationDate becomes "". The stored state is the state argument, not the entity's
            // own state. treatmentInitialized and lastActiveTime are stored as their toString
            // forms.
            dbService.dataDatabase?.clientUserDataQueries?.apply {
                insertOrUpdate(
                    supportLineID = supportLineID,
                    agentID = entity.agentEntity.id,
                    purchaseDate = entity.purchaseDate,
                    expirationDate = entity.expirationDate ?: "",
                    shadowing = entity.isFavorite,
                    thirdPartyClients = false,
                    waitingNss = false,
                    treatmentID = entity.treatmentID,
                    treatmentInitialized = entity.treatmentInitialized.toString(),
                    appointedID = entity.appointedID,
                    unreadCounter = entity.unreadCounter,
                    lastActiveTime = entity.lastActiveTime.toString(),
                    state = state,
                    pinnedPosition = entity.pinnedPosition,
                    subscriptionID = "${entity.agentEntity.id}-$supportLineID"
                )
            }
        }

        // Reads the stored row back, so the caller gets what the database now holds rather than
        // the entity that was passed in.
        return getClientUserBySubscriptionID(supportLineID = supportLineID, agentID = clientAgentID)
    }

    /**
     * Fetches one client from the server, saves it, and then caches its latest message and latest
     * pinned message.
     */
    override fun requestAndSaveClientUser(
        supportLineID: String,
        clientAgentID: String,
        state: String
    ): ClientUserEntity {
        // Runs before anything is written, so a failing request leaves the cache untouched.
        val response = connectApiService.getClientUser(
            supportLineID = supportLineID,
            agentID = clientAgentID
        )

        // The entity is built with the LOCAL state, but the state column written to the database
        // comes from the state parameter.
        val entity = saveClientUser(
            entity = clientUserEntityFactory.createClientUserEntity(
                response = response,
                supportLineId = supportLineID,
                thirdPartyClients = false,
                waitingNss = false,
                state = SearchableObjectState.LOCAL
            ),
            supportLineID = supportLineID,
            clientAgentID = clientAgentID,
            state = state
        )

        // Cached only after the client row exists. Either message may be null, and a null one is
        // skipped.
        response.lastMessage?.let { saveInnerMessageToCache(clientAgentID, supportLineID, it) }
        response.lastPinnedMessage?.let { saveInnerMessageToCache(clientAgentID, supportLineID, it) }

        return entity
    }

    /**
     * Stored as text in SERVER_DATE_FORMAT so that getLastActive can parse it back with the same
     * pattern. If no row has that subscriptionID, the update changes nothing.
     */
    override fun updateLastActive(subscriptionID: String, lastActiveTime: DateTime) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.updateLastActiveTime(
                lastActiveTime.toString(SERVER_DATE_FORMAT),
                subscriptionID
            )
    }

    /**
     * Returns null when there is no database or no row. Otherwise the stored text is parsed with
     * SERVER_DATE_FORMAT.
     */
    override fun getLastActive(subscriptionID: String): DateTime? {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.queryForId(subscriptionID)
            ?.executeAsOneOrNull()
            ?.let { it.lastActiveTime.toDateTime(SERVER_DATE_FORMAT) }
    }

    /**
     * toggleClientUserTreatmentState sets this flag to true before it sends.
     * setOpenedTreatmentToClientUser and closeOpenedTreatmentForClientUser set it back to false.
     */
    override fun setWaitingNss(subscriptionID: String, waitingNss: Boolean) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.updateWaitingNss(
                waitingNss = waitingNss,
                subscriptionID = subscriptionID
            )
    }

    /**
     * The key is built from ext.userID and ext.supportLineID in the usual agent-line form. Only
     * the purchase and expiration dates change.
     */
    override fun updateClientUserInformation(ext: UpdateSubscription) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.updateClientUserInformation(
                ext.purchaseDate, ext.expirationDate, "${ext.userID}-${ext.supportLineID}"
            )
    }

    /**
     * Removes that agent's subscription rows on every support line, not just one.
     */
    override fun removeClientUserByAgentID(agentID: String) {
        dbService.dataDatabase?.clientUserDataQueries?.deleteByAgentID(agentID)
    }

    /**
     * Removes only the single row with that key.
     */
    override fun removeClientUser(subscriptionID: String) {
        dbService.dataDatabase?.clientUserDataQueries?.deleteBySubscriptionID(subscriptionID)
    }

    /**
     * Turns each row returned by getAllFavorites into an entity. The result is empty when there is
     * no database.
     */
    override fun getAllFavoriteClients(): List<ClientUserEntity> {
        val resultList = mutableListOf<ClientUserEntity>()

        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAllFavorites()
            ?.executeAsList()
            ?.forEach { client ->
            val clientUser = clientUserEntityFactory.createClientUserEntity(client)
            resultList.add(clientUser)
        }

        return resultList
    }

    /**
     * The ID list comes straight from the query. With no database this throws a
     * NullPointerException instead of returning an empty list.
     */
    override fun getAllUniqueClients(): List<String> {
        return dbService.dataDatabase?.clientUserDataQueries?.getAllUniqueClientsIDs()?.executeAsList()!!
    }

    /**
     * Entity form of the unique-clients query. It returns an empty list when there is no database.
     */
    override fun getAllUniqueClientEntities(): List<ClientUserEntity> {
        return dbService.dataDatabase?.clientUserDataQueries
            ?.getAllUniqueClients()?.executeAsList()
            ?.map(clientUserEntityFactory::createClientUserEntity) ?: emptyList()
    }

    /**
     * Built only from the cached agent, with no API call. A null utcTimeOffset becomes 0, and the
     * counterpart name is the short name of the agent's counterpart.
     */
    override fun getCloudClientFromCache(agentId: String, supportLineId: String): CloudClientUserEntity {
        return agentRepository.getAgent(agentID = agentId).let {
            CloudClientUserEntity(
                agentId = agentId, avatarOriginal = it.avatarOriginal, avatarSmall = it.avatarSmall, name = it.name,
                surname = it.surname, lastName = it.lastName, counterpartName = it.counterpartEntity.shortName,
                post = it.post, phone = it.phone, departmentId = it.departmentID, departmentName = it.departmentName,
                timeZone = it.timeZone, utcTimeOffset = it.utcTimeOffset ?: 0, xmppDomain = it.xmppDomain,
                supportLineId = supportLineId
            )
        }
    }

    /**
     * Searches the server for clients with keyset paging via lastID, leaving out the IDs in
     * exclude. It caches the results as CLOUD rows together with their counterparts, then maps the
     * same response to entities.
     */
    override fun getCloudClients(
        supportLineID: String,
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String,
        limit: Int
    ): List<CloudClientUserEntity> {
        // Runs before anything is cached, so a failing request writes nothing and returns nothing.
        val response = connectApiService.searchClients(
            query = searchQuery,
            supportLineID = supportLineID,
            exclude = exclude,
            lastID = lastID,
            limit = limit
        )

        // Saving comes before mapping. If saving throws, no list is returned.
        saveCloudClientFromResponse(
            response = response,
            supportLineID = supportLineID
        )

        // Null avatar URLs become "". A missing department leaves departmentId and departmentName
        // null.
        return response.users.map {
            CloudClientUserEntity(
                agentId = it.agent.id,
                avatarOriginal = it.agent.avatarUrl ?: "",
                avatarSmall = it.agent.avatarSmallUrl ?: "",
                name = it.agent.name,
                surname = it.agent.surname,
                lastName = it.agent.patronymic,
                counterpartName = it.agent.counterpart.shortName,
                post = it.agent.post,
                phone = it.agent.phone,
                departmentId = it.agent.department?.id,
                departmentName = it.agent.department?.name,
                timeZone = it.agent.timeZone,
                utcTimeOffset = it.agent.utcTimeOffset,
                xmppDomain = it.agent.xmppDomain,
                supportLineId = supportLineID
            )
        }
    }

    /**
     * Writes all users inside one transaction. Each user gets a row with state "CLOUD", zero
     * unread, no treatment and no lastActiveTime, keyed as agentID-supportLineID, followed by
     * upserts of its counterpart and its owner counterpart.
     */
    private fun saveCloudClientFromResponse(
        response: ClientUsersSearchResponseV2,
        supportLineID: String
    ) {
        dbService.dataDatabase?.transaction {
            response.users.forEach { user ->
                dbService.dataDatabase?.clientUserDataQueries
                    ?.insertWithParameters(
                        subscriptionID = "${user.agent.id}-$supportLineID",
                        supportLineID = supportLineID,
                        agentID = user.agent.id,
                        purchaseDate = user.subscriptionSet,
                        expirationDate = user.subscriptionExpiresAt ?: "",
                        shadowing = user.isFavorite,
                        thirdPartyClients = false,
                        waitingNss = false,
                        treatmentID = null,
                        treatmentInitialized = null,
                        appointedID = null,
                        unreadCounter = 0,
                        lastActiveTime = null,
                        state = "CLOUD",
                        pinnedPosition = user.pinnedPosition
                    )
                // Runs once per user, so a counterpart shared by several users in the response is
                // upserted that many times.
                counterpartRepository.saveOrUpdateCounterpart(
                    id = user.agent.counterpart.id,
                    shortName = user.agent.counterpart.shortName,
                    brandName = user.agent.counterpart.brandName,
                    nameOfRegion = user.agent.counterpart.nameOfRegion
                )
                // The owner counterpart is saved too.
                counterpartRepository.saveOrUpdateCounterpart(
                    id = user.agent.counterpartOwner.id,
                    shortName = user.agent.counterpartOwner.shortName,
                    brandName = user.agent.counterpartOwner.brandName,
                    nameOfRegion = user.agent.counterpartOwner.nameOfRegion
                )
            }
        }
    }

    /**
     * Changes nothing locally. It sends a ShadowingToggle that asks for the opposite of the cached
     * flag: a cached favorite asks for NONE, otherwise FAVORITE. It throws if the client row is
     * missing.
     */
    override fun toggleClientUserFavoriteState(supportLineID: String, agentID: String) {
        val clientEntity = getClientUserBySubscriptionID(
            supportLineID = supportLineID,
            agentID = agentID
        )

        val currentUserID = currentUserRepository.getCurrentUser().id

        val ext = ShadowingToggle(
            agentID = currentUserID,
            userID = clientEntity.agentEntity.id,
            supportLineID = clientEntity.supportLineID,
            shadowing = if (clientEntity.isFavorite) ClientShadowing.NONE else ClientShadowing.FAVORITE
        )

        // Addressed to the current user's own ID as a chat message, not to the client.
        xmppService.sendMessageAsync(
            to = currentUserID,
            type = Message.Type.chat,
            extensions = arrayOf(ext)
        )
    }

    override fun toggleFavoriteState(
        supportLineID: String,
        clientAgentID: String,
        isFavorite: Boolean,
    ) {
        // The stored flag is set to isFavorite. Nothing is written if the row is
        // missing.
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.queryForId(
                subscriptionID = "$clientAgentID-$supportLineID"
            )
            ?.executeAsOneOrNull()
            ?.also {
                dbService.dataDatabase
                    ?.clientUserDataQueries
                    ?.updateFavoriteState(
                        shadowing = isFavorite,
                        subscriptionID = "$clientAgentID-$supportLineID"
                    )
            }
    }

    /**
     * Picks the message by hasOpenedTreatment. An open treatment sends NssRemoved with its
     * treatmentID, and no open treatment sends NssAppointed. It also throws if the client row is
     * missing.
     */
    override fun toggleClientUserTreatmentState(supportLineID: String, agentID: String) {
        val clientEntity = getClientUserBySubscriptionID(
            supportLineID = supportLineID, agentID = agentID
        )
        val currentUserID = currentUserRepository.getCurrentUser().id

        val ext: FentenoXmppExt = if (clientEntity.hasOpenedTreatment) {
            NssRemoved(
                currentUserID = currentUserID,
                clientAgentID = clientEntity.agentEntity.id,
                supportLineID = clientEntity.supportLineID,
                treatmentID = clientEntity.treatmentID
            )
        } else {
            NssAppointed(
                currentUserID = currentUserID,
                clientAgentID = clientEntity.agentEntity.id,
                supportLineID = clientEntity.supportLineID
            )
        }

        // Local writes made before sending: the last-active time becomes now, converted by
        // dateTimeToServer, and waitingNss becomes true. setOpenedTreatmentToClientUser and
        // closeOpenedTreatmentForClientUser reset that flag.
        updateLastActive(
            subscriptionID = clientEntity.subscriptionID,
            lastActiveTime = DateTime.now().run(dateTimeUtils::dateTimeToServer)
        )
        setWaitingNss(subscriptionID = clientEntity.subscriptionID, waitingNss = true)

        // Sent as groupchat to the client's jid, unlike the favorite toggle, which is a chat to
        // the current user.
        xmppService.sendMessageAsync(
            to = clientEntity.jid,
            type = Message.Type.groupchat,
            extensions = arrayOf(ext)
        )
    }

    /**
     * The room address is the subscription ID at the conference host of the client's domain, for
     * example "a1-s9@conference." followed by that domain.
     */
    override fun joinToClientUserLineRoom(
        currentUserResource: String,
        subscriptionID: String,
        clientUserDomain: String
    ) {
        xmppService.joinToRoom(
            roomJid = "$subscriptionID@conference.$clientUserDomain",
            userResource = currentUserResource
        )
    }

    /**
     * Leaving builds the address from the current user's domain, while joining uses the client's
     * domain. Both refer to the same room only when the two domains are equal.
     */
    override fun leaveSupportLineRoom(subscriptionID: String, currentUserDomain: String) {
        xmppService.leaveRoom(roomJid = "$subscriptionID@conference.$currentUserDomain")
    }

    /**
     * Unlike toggleClientUserTreatmentState, this sends NssRemoved only when a treatment is open,
     * does nothing otherwise, and does not touch lastActive or waitingNss.
     */
    override fun nssRemove(supportLineID: String, agentID: String) {
        val clientEntity = getClientUserBySubscriptionID(
            supportLineID = supportLineID, agentID = agentID
        )
        val currentUserID = currentUserRepository.getCurrentUser().id

        if (clientEntity.hasOpenedTreatment) {
            val ext = NssRemoved(
                currentUserID = currentUserID,
                clientAgentID = clientEntity.agentEntity.id,
                supportLineID = clientEntity.supportLineID,
                treatmentID = clientEntity.treatmentID
            )

            xmppService.sendMessageAsync(
                to = clientEntity.jid,
                type = Message.Type.groupchat,
                extensions = arrayOf(ext)
            )
        }
    }

    /**
     * Writes the treatment, the appointed specialist and the initialized marker together, and
     * clears waitingNss in the same update.
     */
    override fun setOpenedTreatmentToClientUser(
        subscriptionID: String,
        treatmentID: String?,
        appointedID: String?,
        initialized: String?,
    ) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.updateAppointedAndTreatmentIDs(
                waitingNss = false,
                appointedID = appointedID,
                treatmentID = treatmentID,
                treatmentInitialized = initialized,
                subscriptionID = subscriptionID
            )
    }

    /**
     * Changes only the appointed specialist. The treatment ID and the waiting flag keep their
     * values.
     */
    override fun setNewSpecialistForTreatmentToClientUser(
        subscriptionID: String,
        newSpecialistID: String?
    ) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.updateAppointedID(appointedID = newSpecialistID, subscriptionID = subscriptionID)
    }

    /**
     * Uses the same update as setOpenedTreatmentToClientUser but sets all three treatment fields
     * to null, and also clears waitingNss.
     */
    override fun closeOpenedTreatmentForClientUser(subscriptionID: String) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.updateAppointedAndTreatmentIDs(
                waitingNss = false,
                appointedID = null,
                treatmentID = null,
                treatmentInitialized = null,
                subscriptionID = subscriptionID
            )
    }

    /**
     * Returns 0 when there is no database or the count query returns no row.
     */
    override fun getClientsWithAppointmentsCount(currentUserID: String): Int {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAllWithAppointmentsCount(appointedID = currentUserID)
            ?.executeAsOneOrNull()
            ?.toInt() ?: 0
    }

    /**
     * Restricted to the given treatment IDs. The set is copied by toSet before being passed to the
     * query.
     */
    override fun getClientsWithAppointments(
        currentUserID: String,
        treatmentsIDs: Set<String>,
    ): List<ClientUserEntity> = dbService
        .dataDatabase
        ?.clientUserDataQueries
        ?.getAllWithAppointmentsByIDs(
            appointedID = currentUserID,
            treatmentID = treatmentsIDs.toSet()
        )
        ?.executeAsList()
        ?.map { clientUserEntityFactory.createClientUserEntity(it) }
        ?: emptyList()

    /**
     * The same as the overload above, without the treatment ID restriction.
     */
    override fun getClientsWithAppointments(currentUserID: String): List<ClientUserEntity> = dbService
        .dataDatabase
        ?.clientUserDataQueries
        ?.getAllWithAppointments(appointedID = currentUserID)
        ?.executeAsList()
        ?.map { clientUserEntityFactory.createClientUserEntity(it) }
        ?: emptyList()

    /**
     * Passes all three IDs to the query as they are, and returns an empty list when there is no
     * database.
     */
    override fun getWorkByAppointedAgentLineIds(
        appointedID: String,
        agentID: String,
        supportLineID: String
    ): List<ClientUserEntity> {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getWorkByAppointedAgentLineIds(
                appointedID = appointedID,
                agentID = agentID,
                supportLineID = supportLineID
            )
            ?.executeAsList()
            ?.map { clientUserEntityFactory.createClientUserEntity(it) }
            ?: emptyList()
    }

    /**
     * Runs the query that removes cloud rows, such as the "CLOUD" rows written by
     * saveCloudClientFromResponse.
     */
    override fun clearCloudClients() {
        dbService.dataDatabase?.clientUserDataQueries?.deleteAllCloud()
    }

    /**
     * Sets an absolute value, and only after confirming the row exists. A missing subscription is
     * silently ignored.
     */
    override fun setUnreadCounter(
        supportLineID: String,
        clientAgentID: String,
        newValue: Int,
    ) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.queryForId(subscriptionID = "$clientAgentID-$supportLineID")
            ?.executeAsOneOrNull()
            ?.also {
                dbService.dataDatabase
                    ?.clientUserDataQueries
                    ?.updateUnreadCounter(
                        unreadCounter = newValue,
                        subscriptionID = "$clientAgentID-$supportLineID"
                    )
            }
    }

    /**
     * Increments only when the message is not yet cached locally, or when forceIncrement is set,
     * so a message already stored is not counted twice. For example, a counter of 3 becomes 4. A
     * missing client row means nothing happens.
     */
    override fun incrementUnreadCounter(
        supportLineID: String,
        clientAgentID: String,
        messageID: String,
        forceIncrement: Boolean
    ) {
        // The message check, the counter read and the counter write run in one transaction, as a
        // single unit.
        dbService.dataDatabase?.transaction {
            val localMessage = dbService.dataDatabase
                ?.supportLineMessageDataQueries
                ?.queryForId(messageID)
                ?.executeAsOneOrNull()

            if (localMessage == null || forceIncrement) {
                dbService.dataDatabase
                    ?.clientUserDataQueries
                    ?.queryForId(subscriptionID = "$clientAgentID-$supportLineID")
                    ?.executeAsOneOrNull()
                    ?.also {
                        dbService.dataDatabase
                            ?.clientUserDataQueries
                            ?.updateUnreadCounter(
                                unreadCounter = it.unreadCounter + 1,
                                subscriptionID = "$clientAgentID-$supportLineID"
                            )
                    }
            }
        }
    }

    /**
     * Counts clients, meaning rows whose counter is above 0. It does not add up their messages,
     * and it reads every row to do so.
     */
    override fun getUnreadClients(): Int {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.count { it.unreadCounter > 0 } ?: 0
    }

    /**
     * Takes the query's SUM column. A null sum, or no database, gives 0.
     */
    override fun getTotalUnreadMessages(): Int {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getTotalUnreadMessages()
            ?.executeAsOneOrNull()
            ?.SUM
            ?.toInt()
            ?: 0
    }

    /**
     * Returns the subscription IDs of every row whose counter is above 0, as a read-only copy.
     */
    override fun getListUnreadClients(): List<String> {
        val clients = mutableListOf<String>()

        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.forEach {
            if (it.unreadCounter > 0) {
                clients.add(it.subscriptionID)
            }
        }

        return clients.toList()
    }

    /**
     * Adds up the counters of the line's rows, so the result counts unread messages, not clients.
     * A line with no rows gives 0.
     */
    override fun getUnreadClientsFromSupportLine(supportLineID: String): Int {
        var unreadCount = 0

        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getAllBySupportLine(supportLineID = supportLineID)
            ?.executeAsList()
            ?.forEach {
            unreadCount += it.unreadCounter
        }

        return unreadCount
    }

    /**
     * Sets the state column to "LOCAL", the value that distinguishes these rows from the "CLOUD"
     * rows written by saveCloudClientFromResponse.
     */
    override fun setClientUserConnected(subscriptionID: String) {
        dbService.dataDatabase
            ?.clientUserDataQueries
            ?.updateClientUserConnected(state = "LOCAL", subscriptionID = subscriptionID)
    }

    /**
     * Pairs each subscriptionID with its supportLineID for the given member. With no database this
     * throws a NullPointerException.
     */
    override fun getSupportLinesWithClientByMemberId(memberId: String) =
        dbService.dataDatabase?.clientUserDataQueries
            ?.getLinesByAgentId(agentID = memberId)?.executeAsList()
            ?.map { it.subscriptionID to it.supportLineID }!!

    /**
     * Loads the first support line of type PROVIDED and returns null if there is none. Its
     * lastActiveTime is computed from the cached clients instead of being taken from the stored
     * line.
     */
    override fun getSupportLine(supportLineID: String): ProvidedSupportLineEntity? {
        val response = dbService.dataDatabase?.supportLineDataQueries
            ?.getBySupportLinetypeFirst(supportLineID = supportLineID, supportLineType = SupportLineType.PROVIDED.value)
            ?.executeAsOneOrNull() ?: return null

        val entity = providedSupportLineEntityFactory.createProvidedSupportLineFactory(response)
        var lineLastActive: DateTime? = null

        // Checks each member of the line through the agentID-supportLineID key. Members without a
        // row or without a time are skipped.
        response.users.forEach { userAgentID ->
            val clientLastActive = getLastActive(subscriptionID = "$userAgentID-${response.supportLineID}")
            // Keeps the latest time seen. For times of 10:00, null and 12:00, the result is 12:00.
            // If every time is missing, it stays null.
            if (clientLastActive != null && (lineLastActive == null || lineLastActive?.isBefore(clientLastActive) == true)) {
                lineLastActive = clientLastActive
            }
        }

        // Replaces whatever last-active value the factory put on the entity.
        entity.lastActiveTime = lineLastActive
        return entity
    }

    override fun removeAllClientsInSupportLine(supportLineID: String) {
        dbService.dataDatabase?.clientUserDataQueries?.deleteAllBySupportLine(supportLineID)
    }

    /**
     * Sends a ShadowingToggle with an explicit state to the given address, with the current user
     * as sender.
     */
    override fun sendClientUserShadowingStateXmppMessage(
        to: String,
        supportLineID: String,
        agentID: String,
        shadowing: ClientShadowing
    ) {
        val currentUserID = currentUserRepository.currentUserID
        val ext = ShadowingToggle(
            agentID = currentUserID, userID = agentID, supportLineID = supportLineID, shadowing = shadowing
        )

        xmppService.sendMessageAsync(
            to = to,
            type = Message.Type.chat,
            extensions = arrayOf(ext)
        )
    }

    /**
     * Fetches hints for a message from the server, deletes any cached hints for that message, and
     * stores the new ones under the owner's subscription key. When the server returns no hints, it
     * stores a placeholder row instead. The returned list holds only the hints from the server.
     */
    override suspend fun loadHintsForMessage(messageId: String): List<HintForSpecialistEntity> {
        val loadedHints = connectApiService.getSupportLineHintForSpecialist(messageId)
        val localMessage = dbService.dataDatabase?.supportLineMessageDataQueries
            ?.queryForId(messageId)?.executeAsOneOrNull()
        // If the message is not cached, both parts are empty and the key becomes "-". The error is
        // logged, but the hints are still stored under that key.
        val (ownerUserId, supportLineId) = localMessage?.let {
            it.ownerUserID to it.supportLineID
        } ?: ("" to "")

        if (ownerUserId.isEmpty() || supportLineId.isEmpty()) {
            logService.error("Hints load error", "Message from cache is NULL=$messageId")
        }

        // Replaces rather than appends, so calling again does not pile up hints. This runs only
        // after the API call has succeeded, so a failed fetch keeps the old hints.
        clearHintsForMessage(messageId)

        val sln = "$ownerUserId-$supportLineId"
        val hints = mutableListOf<HintForSpecialistEntity>()

        loadedHints.forEach {
            // Converts the fraction to a whole percent by truncation. For example, 0.876 becomes
            // 87.
            val accuracy = (it.accuracy * 100).toInt()
            hints.add(
                HintForSpecialistEntity(
                    id = it.id,
                    name = it.name,
                    answer = it.answer,
                    accuracy = accuracy,
                    requestId = it.requestId,
                    subscriptionId = sln,
                )
            )

            // The row ID is the key, the message ID and the hint ID joined by dashes, so saving
            // the same hint for the same message updates a single row.
            dbService.dataDatabase?.supportLineHintsForSpecialistQueries
                ?.insertOrUpdate(
                    hintID = it.id,
                    messageID = messageId,
                    subscriptionID = sln,
                    name = it.name,
                    answer = it.answer,
                    accuracy = accuracy.toLong(),
                    requestId = it.requestId,
                    id = "$sln-$messageId-${it.id}"
                )
        }

        // An empty record marks the message as already processed
        if (loadedHints.isEmpty()) {
            // A random UUID in the ID keeps the placeholder from colliding with any other row. Its
            // hintID is empty.
            val uuid = UUID.randomUUID().toString()
            dbService.dataDatabase?.supportLineHintsForSpecialistQueries?.insertOrUpdate(
                hintID = "",
                messageID = messageId,
                subscriptionID = sln,
                name = "",
                answer = "",
                accuracy = 0,
                requestId = "",
                id = "$sln-$messageId-${uuid}"
            )
        }

        return hints
    }

    /**
     * Maps every cached hint row, placeholders included, which come back with empty fields and 0
     * accuracy.
     */
    override fun getAllHintsFromCache(): List<HintForSpecialistEntity> {
        val hints = mutableListOf<HintForSpecialistEntity>()

        dbService.dataDatabase?.supportLineHintsForSpecialistQueries
            ?.getAllHints()?.executeAsList()?.forEach {
            hints.add(
                HintForSpecialistEntity(
                    id = it.hintID,
                    name = it.name,
                    answer = it.answer,
                    accuracy = it.accuracy.toInt(),
                    requestId = it.requestId,
                    subscriptionId = it.subscriptionID
                )
            )
        }

        return hints
    }

    /**
     * Returns the rows for one message, including a placeholder if one was stored, or an empty
     * list when there is no database.
     */
    override fun getHintsFromCache(messageId: String): List<HintForSpecialistEntity> {
        return dbService.dataDatabase?.supportLineHintsForSpecialistQueries
            ?.getForMessage(messageId)?.executeAsList()?.map {
                HintForSpecialistEntity(
                    id = it.hintID,
                    name = it.name,
                    answer = it.answer,
                    accuracy = it.accuracy.toInt(),
                    requestId = it.requestId,
                    subscriptionId = it.subscriptionID
                )
            } ?: listOf()
    }

    /**
     * Builds the key in the agent-line form used when the hints were saved.
     */
    override fun clearHintsForSubscription(userID: String, supportLineID: String) {
        val sln = "$userID-$supportLineID"
        dbService.dataDatabase?.supportLineHintsForSpecialistQueries?.removeForSubscription(sln)
    }

    /**
     * Removes every hint row for the message, placeholders included.
     */
    override fun clearHintsForMessage(messageId: String) {
        dbService.dataDatabase?.supportLineHintsForSpecialistQueries?.removeForMessage(messageId)
    }

    /**
     * Gets a new random ID on every call, so saving the same draft twice creates two rows.
     */
    override fun saveAiDraftToCache(supportLineId: String, question: String, answer: String) {
        dbService.dataDatabase?.aiDraftsForSendQueries?.insert(
            aiDraftsForSend = AiDraftsForSend(
                id = UUID.randomUUID().toString(), supportLineId = supportLineId, question = question, answer = answer
            )
        )
    }

    /**
     * Sends the draft to the server only and leaves the local draft cache untouched.
     */
    override suspend fun addDraftForAi(supportLineId: String, question: String, answer: String) {
        connectApiService.addDraftForAi(
            question = question,
            answer = answer,
            supportLineId = supportLineId
        )
    }

    /**
     * Maps the cached drafts to entities, or returns an empty list when there is no database.
     */
    override fun getAiDraftsFromCache(): List<DraftForAiEntity> {
        return dbService.dataDatabase?.aiDraftsForSendQueries
            ?.getAll()?.executeAsList()?.map {
                DraftForAiEntity(
                    id = it.id,
                    supportLineId = it.supportLineId,
                    question = it.question,
                    answer = it.answer
                )
            } ?: arrayListOf()
    }

    override fun deleteAiDraftsFromCache() {
        dbService.dataDatabase?.aiDraftsForSendQueries?.deleteAll()
    }

    /**
     * The selected hint's ID is sent as resultId, along with the request it belongs to.
     */
    override suspend fun sendSelectedHint(requestId: String, hintId: String) {
        connectApiService.sendSpecialistHintSelected(
            resultId = hintId,
            requestId = requestId
        )
    }

    /**
     * The mapper turns a null sum into 0. executeAsOne expects exactly one result row, and no
     * database gives 0.
     */
    override suspend fun getTotalUnread(): Int {
        return dbService.dataDatabase
            ?.clientUserDataQueries
            ?.getTotalUnread { oneUnread: Int? ->
                oneUnread ?: 0
            }
            ?.executeAsOne()
            ?: 0
    }

    /**
     * Returns null, not an empty list, when there is no database.
     */
    override fun getAllLocalClientIdsBySupportLine(supportLineId: String): List<String>? {
        return dbService.dataDatabase?.clientUserDataQueries
            ?.getAllBySupportLine(supportLineId)?.executeAsList()?.map {
                it.subscriptionID
            }
    }

    /**
     * The agentID parameter is used as the subscriptionID key. It sets or clears the pinned
     * position only when the row exists, with the check and the update in one transaction.
     */
    override fun setPinChat(state: Boolean, agentID: String, position: Int?) {
        dbService.dataDatabase?.clientUserDataQueries?.transaction {
            dbService.dataDatabase
                ?.clientUserDataQueries
                ?.queryForId(subscriptionID = agentID)
                ?.executeAsOneOrNull()
                ?.also {
                    // A state of true stores the given position, and false removes it.
                    if (state)
                        dbService.dataDatabase?.clientUserDataQueries
                            ?.updatePinnedPositionById(position, agentID)
                    else
                        dbService.dataDatabase?.clientUserDataQueries?.removePinnedPosition(agentID)
                }
        }
    }

    /**
     * Sends the pin to the current user's own XMPP jid as a chat message. A null type gives a null
     * chatType.
     */
    override fun sendPinOnChat(chatId: String, type: PinType?, position: Int?) {
        val ext = PinOnChat(
            chatType = type?.value,
            chatId = chatId,
            position = position
        )
        val userId = currentUserRepository.getCurrentUser().agentEntity.xmppJid
        xmppService.sendMessageAsync(
            to = userId,
            type = Message.Type.chat,
            extensions = arrayOf(ext)
        )
    }

    /**
     * The unpin counterpart of sendPinOnChat, sent to the same own jid and carrying no position.
     */
    override fun sendPinOffChat(chatId: String, type: PinType?) {
        val ext = PinOffChat(
            chatType = type?.value,
            chatId = chatId
        )
        val userId = currentUserRepository.getCurrentUser().agentEntity.xmppJid

        xmppService.sendMessageAsync(userId, Message.Type.chat, arrayOf(ext))
    }

    /**
     * Returns null when there is no database, no row, or no pinned position.
     */
    override fun getPinPosition(agentID: String): Int? =
        dbService.dataDatabase?.clientUserDataQueries
            ?.getPinnedPosition(agentID)
            ?.executeAsOneOrNull()
            ?.pinnedPosition

    /**
     * Stores the message that the response links to and returns its link ID for the caller's own
     * row. It returns null when the factory gives no link info, and in that case nothing is
     * stored.
     */
    private fun saveLinkedMessageFromResponse(response: MessageResponseV2): String? {
        val linkInfo = linkedMessageInfoFactory.createFromHttp(response.id, response.linkedMessage) ?: return null

        // When link info exists but linkedMessage is null, nothing is stored, yet the link ID is
        // still returned.
        response.linkedMessage?.also { model ->
            dbService.dataDatabase?.linkedMessageDataQueries?.run {
                insertOrUpdate(
                    messageId = model.message.id,
                    chatId = model.chatId,
                    chatType = model.chatType,
                    action = model.action,
                    messageType = model.message.type,
                    authorId = model.message.authorID,
                    text = model.message.message,
                    replyCoords = linkInfo.getReplyCoords(),
                    state = model.message.state,
                    messageTime = model.message.time,
                    messageTimeMillis = model.message.time.toDateTime(SERVER_DATE_FORMAT)?.millis ?: 0,
                    lastUpdateTime = model.message.updateTime,
                    derivativeMessageId = linkInfo.derivativeMessageId,
                    fileTransferId = model.message.fileInfo?.id,
                    linkId = linkInfo.getLinkId()
                )
            }
        }
        return linkInfo.getLinkId()
    }

    /**
     * Writes one server message into several tables, each keyed by agentId-supportLineId, in this
     * order: linked message, pin, message row, file, notification, report, quality, ticket. No
     * transaction wraps these writes, so an exception partway through leaves the earlier tables
     * already written.
     */
    private fun saveInnerMessageToCache(agentId: String, supportLineId: String, message: MessageResponseV2) {
        // Runs first so that the message row can carry the link ID. Pin, file and comment times
        // that cannot be parsed fall back to 0 millis, but an unparseable message time throws at
        // the message row. A pin is stored with chatType "line".
        val linkId = saveLinkedMessageFromResponse(message)

        // PINNED
        message.pinned?.also { pin ->
            dbService.dataDatabase?.pinnedDataQueries?.insertOrUpdate(
                messageId = message.id,
                pinAuthorId = pin.by,
                pinFor = pin.pinFor,
                pinTime = pin.at,
                pinTimeMillis = pin.at.toDateTime(SERVER_DATE_FORMAT)?.millis ?: 0L,
                chatId = "$agentId-$supportLineId",
                chatType = "LINE".lowercase(),
                messageTimeMillis = message.time.toDateTime(SERVER_DATE_FORMAT)?.millis ?: 0L,
                pinId = PinnedUtils.createPinId(message.id, pin.by)
            )
        }

        // DATA
        dbService.dataDatabase?.supportLineMessageDataQueries?.insertOrUpdate(
            supportLineID = supportLineId,
            messageType = message.type,
            authorID = message.authorID,
            ownerUserID = agentId,
            messageTime = message.time,
            messageTimeMillis = message.time.toDateTime(SERVER_DATE_FORMAT)!!.millis,
            text = message.message,
            status = "IS_SENT",
            state = message.state,
            readTime = message.readTime,
            lastUpdateTime = message.updateTime,
            subscriptionID = "$agentId-$supportLineId",
            commentsCount = message.comments?.totalCount ?: 0,
            commentsUnread = message.comments?.unreadCount ?: 0,
            commentsLastReadTime = message.comments?.lastReadMessageTime
                .toDateTime(SERVER_DATE_FORMAT)?.millis ?: 0,
            linkId = linkId,
            messageID = message.id
        )

        // FILE INFO
        message.fileInfo?.also { fileInfo ->
            dbService.dataDatabase?.supportLineFileTransferDataQueries
                ?.insertOrUpdate(
                    ownerUserID = agentId,
                    supportLineID = supportLineId,
                    authorAgentID = fileInfo.authorId,
                    uploadedAt = fileInfo.uploadedAt,
                    uploadedAtInMillis = fileInfo.uploadedAt?.toDateTime(SERVER_DATE_FORMAT)?.millis ?: 0,
                    fileName = fileInfo.name,
                    fileSize = fileInfo.size.toString(),
                    fileChecksumMD5 = fileInfo.hash,
                    fileID = fileInfo.fileId,
                    fileStatus = fileInfo.status.toString(),
                    previewFile = null,
                    previewChecksumMD5 = null,
                    previewFileHigh = fileInfo.previewLink,
                    previewSizes = fileInfo.previewSizes,
                    fileUrl = fileInfo.fileUrl,
                    ownerChatId = null,
                    fileTransferID = fileInfo.id
                )
        }

        // NOTIFICATION
        message.notificationInfo?.also { notificationInfo ->
            dbService.dataDatabase?.partnerNotificationDataQueries
                ?.insertOrUpdate(
                    theme = notificationInfo.theme,
                    text = notificationInfo.text,
                    descriptionHint = notificationInfo.hint,
                    descriptionLink = notificationInfo.url,
                    id = notificationInfo.id
                )
        }

        // REPORT
        message.reportInfo?.also { reportInfo ->
            dbService.dataDatabase?.partnerReportDataQueries
                ?.insertOrUpdate(
                    theme = reportInfo.theme,
                    pdfLink = reportInfo.pdfFile ?: "",
                    pdfPreviewLink = reportInfo.pdfPreview ?: "",
                    pdfSize = reportInfo.pdfFileSize ?: 0,
                    previewSizes = reportInfo.previewSizes ?: "",
                    id = reportInfo.id
                )
        }

        // QUALITY
        message.quality?.also { quality ->
            dbService.dataDatabase?.treatmentQualitieDataQueries
                ?.insertWithParameters(
                    messageID = quality.id,
                    qualityValue = quality.value,
                    authorID = quality.authorID
                )
        }

        // TICKET
        message.ticket?.also {
            // Splits the ticket into its ticket, channel, statuses, kind and type records, which
            // are then inserted into five separate tables.
            val parsedTicket = parseTicketResponse(it)

            // Save result in db
            dbService.dataDatabase?.ticketsDataQueries?.insert(ticketsData = parsedTicket.ticketData)
            dbService.dataDatabase?.ticketChannelsDataQueries?.insert(
                ticketChannelsData = parsedTicket.channelData
            )
            dbService.dataDatabase?.ticketStatusesDataQueries?.insert(
                ticketStatusesData = parsedTicket.statusesData
            )
            dbService.dataDatabase?.ticketKindsDataQueries?.insert(ticketKindsData = parsedTicket.kindData)
            dbService.dataDatabase?.ticketTypesDataQueries?.insert(ticketTypesData = parsedTicket.typeData)
        }
    }
}
