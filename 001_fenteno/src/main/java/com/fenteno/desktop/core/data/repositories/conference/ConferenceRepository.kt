/*
 * Keeps the local conference tables in step with the server and the XMPP layer. Reads turn query
 * rows into ConferenceEntity and ConferenceMemberEntity objects through the factories. Writes
 * either apply one local change, or take a server response, map its numeric state to a
 * ConferenceState name, and then upsert the conference row, one member row per member and any last
 * or last-pinned message (through saveInnerMessageToCache) inside one transaction. Every database
 * access goes through the nullable dataDatabase, so with no open database most reads give empty
 * values and most writes do nothing. XMPP is used to join and leave rooms and to send pin and
 * option messages.
 */
package com.fenteno.desktop.core.data.repositories.conference

import com.fenteno.db.data.ConferenceData
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.entities.PinnedEntity
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.app.enums.ConferenceState
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.ConferenceMemberStatus
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.ConferenceEntityFactory
import com.fenteno.desktop.core.data.factory.ConferenceMemberEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.conference.models.PublicLinkResult
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.api.responses.v2.ConferenceResponseV2
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceSetOptions
import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.data.services.xmpp.messages.PinOnChat
import com.fenteno.desktop.core.utils.PinnedUtils
import com.fenteno.desktop.date.toDateTime
import javax.inject.Inject
import javax.inject.Provider
import okhttp3.MultipartBody
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.muc.MultiUserChat
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Joda-Time pattern for server timestamps: date, a literal T, time with six fraction digits and a
 * ZZ offset. It is used both to parse times from responses and to format the join time that
 * addMembersToConference writes, so local and server values share one format.
 */
private const val SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"

/**
 * connectApiService is the HTTP side and xmppService the chat side. Only
 * requestAndSaveNewConference uses agentRepository, and only saveInnerMessageToCache uses
 * pinnedRepository.
 */
class ConferenceRepository @Inject constructor(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService,
    private val xmppService: IXmppService,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    conferenceEntityFactoryProvider: Provider<ConferenceEntityFactory>,
    private val conferenceMemberEntityFactory: ConferenceMemberEntityFactory,
    private val linkedMessageInfoFactory: LinkedMessageInfoFactory,
    private val pinnedRepository: IPinnedRepository
) : IConferenceRepository {

    /**
     * The factory is taken from the injected Provider on first access and reused afterwards. The
     * provider is not kept as a field, and lazy runs get() at most once per repository.
     */
    private val conferenceEntityFactory by lazy {
        conferenceEntityFactoryProvider.get()
    }

    /**
     * Reads every stored conference, builds an entity for each and then drops hidden ones, unless
     * the showHiddenConferences preference is on. Returns an empty list when there is no database.
     */
    override fun getConferencesList(): List<ConferenceEntity> {
        val showHiddenConferences =
            currentUserRepository.getApplicationPreferences().showHiddenConferences
        return dbService.dataDatabase?.conferenceDataQueries?.getAll()?.executeAsList()
            ?.map { conferenceEntityFactory.createConferenceEntity(it) }
            ?.filter {
                // A conference is hidden only when it is closed, has no unread messages and has no
                // pin position. For example, a closed conference with unreadCounter 0 and
                // pinnedPosition null is dropped, while the same one with unreadCounter 2 or
                // pinnedPosition 1 stays.
                showHiddenConferences ||
                        !(it.isConferenceClosed() && it.unreadCounter <= 0 && it.pinnedPosition == null)
            } ?: emptyList()
    }

    /**
     * Returns whatever the getCommonConferences query selects for agentId. The hidden-conference
     * preference is not applied here. Empty when there is no database.
     */
    override fun getCommonConferencesList(agentId: String): List<ConferenceEntity> =
        dbService.dataDatabase?.conferenceDataQueries?.getCommonConferences(agentId)
            ?.executeAsList()
            ?.map { conferenceEntityFactory.createConferenceEntity(it) }
            ?: emptyList()

    /**
     * Keeps every conference for which isConferenceClosed() is false and ignores
     * showHiddenConferences. So closed conferences never appear here, even when getConferencesList
     * would show them.
     */
    override fun getOpenedConferences(): List<ConferenceEntity> =
        dbService.dataDatabase?.conferenceDataQueries?.getAll()?.executeAsList()
            ?.map { conferenceEntityFactory.createConferenceEntity(it) }
            ?.filter { !it.isConferenceClosed() } ?: emptyList()

    /**
     * Unlike the list reads, a missing row or a missing database raises EntityNotCreatedException
     * instead of returning null or an empty value.
     */
    override fun getConferenceByPublicID(publicID: String): ConferenceEntity =
        (dbService.dataDatabase?.conferenceDataQueries?.getByPublicID(publicID)
            ?.executeAsOneOrNull()?.let {
                conferenceEntityFactory.createConferenceEntity(it)
            } ?: throw EntityNotCreatedException("No conference found with publicID $publicID"))

    /**
     * Same contract as getConferenceByPublicID, keyed by conference id. joinConference and
     * requestAndSaveNewConference return through it, and leaveConference, leaveConferenceRoom and
     * sendConferenceOptions need its row to find the XMPP JID.
     */
    override fun getConference(conferenceID: String): ConferenceEntity =
        (dbService.dataDatabase?.conferenceDataQueries?.get(conferenceID)
            ?.executeAsOneOrNull()?.let {
                conferenceEntityFactory.createConferenceEntity(it)
            } ?: throw EntityNotCreatedException("No conference found with id $conferenceID"))

    /**
     * Looks up one member row by conference and agent. Throws EntityNotCreatedException when the
     * pair is not stored or there is no database.
     */
    override fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity =
        (dbService.dataDatabase?.conferenceMemberDataQueries?.get(conferenceId, agentId)
            ?.executeAsOneOrNull()?.let {
                conferenceMemberEntityFactory.createConferenceEntity(it)
            } ?: throw EntityNotCreatedException("Member not found"))

    /**
     * The !! turns a missing database into a NullPointerException instead of an empty list, unlike
     * getAllConferenceMembers. A conference with no member rows gives an empty list.
     */
    override fun getConferenceMembers(conferenceID: String): List<ConferenceMemberEntity> =
        (dbService.dataDatabase?.conferenceMemberDataQueries?.getAllByConferenceId(conferenceID)
            ?.executeAsList()?.map {
                conferenceMemberEntityFactory.createConferenceEntity(it)
            })!!


    /**
     * limit and page are widened to Long and passed straight to getPaginationByConferenceId, which
     * decides how page maps to rows. As in getConferenceMembers, a missing database throws.
     */
    override fun getMemberPaginationList(conferenceID: String, limit: Int, page: Int):
            List<ConferenceMemberEntity> =
        (dbService.dataDatabase?.conferenceMemberDataQueries?.getPaginationByConferenceId(
            conferenceID, limit.toLong(), page.toLong()
        )
            ?.executeAsList()?.map {
                conferenceMemberEntityFactory.createConferenceEntity(it)
            })!!

    /**
     * Counts conferences, not messages: each row with unreadCounter above 0 and notifications
     * enabled adds one. For counters 3, 0 and 5 with notifications on, on and off, the result is
     * 1.
     */
    override fun getConferencesUnreadCounters(): Int {
        return dbService.dataDatabase?.conferenceDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.count { it.unreadCounter > 0 && it.notificationsEnabled }
            ?: 0
    }

    /**
     * Reads the SUM column of getTotalUnreadMessages. A null sum, which SQL gives for no rows, or
     * a missing database yields 0.
     */
    override fun getTotalUnreadMessages(): Int {
        return dbService.dataDatabase?.conferenceDataQueries
            ?.getTotalUnreadMessages()
            ?.executeAsOneOrNull()
            ?.SUM ?: 0
    }

    /**
     * Returns the strings the getListUnreadConferences query yields, copied into a new list. Empty
     * when there is no database.
     */
    override fun getListUnreadConferences(): List<String> {
        return dbService.dataDatabase?.conferenceDataQueries
            ?.getListUnreadConferences()
            ?.executeAsList()
            ?.toList() ?: listOf()
    }

    /**
     * Asks the server to join by public id, stores the returned conference with its members and
     * messages, then reads the row back through getConference so the caller gets the stored form.
     * If the API call throws, nothing is written.
     */
    override suspend fun joinConference(publicID: String): ConferenceEntity {
        val response = connectApiService.joinConference(publicID)
        val currentUserID = currentUserRepository.currentUserID
        // The conference upsert, the member upserts and the message caching share one transaction.
        // A throw part-way rolls all of them back, so a conference is never left stored without
        // its members.
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.conferenceDataQueries?.let {
                it.insertOrUpdate(
                    response.agentOwnerID,
                    response.name,
                    response.avatarUrl.orEmpty(),
                    response.avatarSmallUrl.orEmpty(),
                    response.createdAt,
                    null,
                    response.allowViewFullHistory,
                    response.allowAddMembersByMembers,
                    response.accessByPublicLink,
                    when {
                        // Server state 2 maps to CLOSED only when closedAt is non-empty; state 2
                        // with an empty closedAt falls through to AVAILABLE. The same mapping is
                        // repeated in editConference, requestAndSaveNewConference,
                        // requestAndSaveAllConferences and createAndSaveConferenceDbModel, so a
                        // change must be made in all five.
                        response.state == 2 && response.closedAt.isNotNullOrEmpty() ->
                            ConferenceState.CLOSED

                        // The size check comes first, so members[0] is never read on an empty
                        // list. With state 1 and the current user as the only member, a set
                        // leaveTime gives LEFT and an empty one gives AVAILABLE. Any conference
                        // with two members gives AVAILABLE.
                        response.state == 1 && response.members.size == 1 && response.members[0].agentID.equals(
                            currentUserID
                        ) -> {
                            if (response.members[0].leaveTime.isNullOrEmpty()) {
                                ConferenceState.AVAILABLE
                            }
                            else {
                                ConferenceState.LEFT
                            }
                        }

                        else -> {
                            ConferenceState.AVAILABLE
                        }
                    }.name,
                    response.members.map { member -> member.agentID }.toHashSet(),
                    response.xmppDomain,
                    response.publicLinkID ?: "",
                    response.publicLink ?: "",
                    response.unreadCount,
                    0,
                    response.notificationsEnabled,
                    response.pinnedPosition,
                    response.id
                )
            }
            // Each member row gets the key agentID-conferenceID (agent a1 in conference c9 gives
            // a1-c9) and is written with status OFFLINE.
            response.members.forEach { conferenceMember ->
                dbService.dataDatabase?.conferenceMemberDataQueries?.let {
                    it.insertOrUpdate(
                        conferenceId = response.id,
                        agentId = conferenceMember.agentID,
                        joinTime = conferenceMember.joinTime,
                        leaveTime = conferenceMember.leaveTime,
                        permissionLevel = conferenceMember.permissionLevel,
                        status = ConferenceMemberStatus.OFFLINE.value,
                        memberKey = "${conferenceMember.agentID}-${response.id}"
                    )
                }
            }
            // Messages are cached after the conference row is written, in the same transaction.
            // saveInnerMessageToCache also stores linked-message, pin and file data for each
            // message.
            response.lastMessage?.let { saveInnerMessageToCache(response.id, it) }
            response.lastPinnedMessage?.let { saveInnerMessageToCache(response.id, it) }
        }
        return getConference(conferenceID = response.id)
    }

    /**
     * Sends only the given changes to the server, passing nulls through unchanged. It then
     * overwrites the local conference with the full response, using the same writes as
     * joinConference. Nothing is returned; callers read the result back through getConference.
     */
    override suspend fun editConference(
        id: String,
        name: String?,
        allowViewFullHistory: Boolean?,
        allowAddMembersByMembers: Boolean?,
        accessByPublicLink: Boolean?,
        notificationsEnabled: Boolean?,
        avatarPart: MultipartBody.Part?,
        avatarMD5: String?,
        avatarPreviewTopLeft: Pair<Int, Int>?,
        avatarPreviewSize: Int?
    ) {
        val response = connectApiService.editConference(
            id,
            name,
            allowViewFullHistory,
            allowAddMembersByMembers,
            accessByPublicLink,
            notificationsEnabled,
            avatarPart,
            avatarMD5,
            avatarPreviewTopLeft,
            avatarPreviewSize
        )
        val currentUserID = currentUserRepository.currentUserID
        // Same transaction body as joinConference. Members in the response are upserted; member
        // rows absent from the response are left as they are.
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.conferenceDataQueries?.let {
                it.insertOrUpdate(
                    response.agentOwnerID,
                    response.name,
                    response.avatarUrl.orEmpty(),
                    response.avatarSmallUrl.orEmpty(),
                    response.createdAt,
                    null,
                    response.allowViewFullHistory,
                    response.allowAddMembersByMembers,
                    response.accessByPublicLink,
                    when {
                        response.state == 2 && response.closedAt.isNotNullOrEmpty() ->
                            ConferenceState.CLOSED

                        response.state == 1 && response.members.size == 1 && response.members[0].agentID.equals(
                            currentUserID
                        ) -> {
                            if (response.members[0].leaveTime.isNullOrEmpty()) {
                                ConferenceState.AVAILABLE
                            }
                            else {
                                ConferenceState.LEFT
                            }
                        }

                        else -> {
                            ConferenceState.AVAILABLE
                        }
                    }.name,
                    response.members.map { member -> member.agentID }.toHashSet(),
                    response.xmppDomain,
                    response.publicLinkID ?: "",
                    response.publicLink ?: "",
                    response.unreadCount,
                    0,
                    response.notificationsEnabled,
                    response.pinnedPosition,
                    response.id
                )
            }
            response.members.forEach { conferenceMember ->
                dbService.dataDatabase?.conferenceMemberDataQueries?.let {
                    it.insertOrUpdate(
                        conferenceId = response.id,
                        agentId = conferenceMember.agentID,
                        joinTime = conferenceMember.joinTime,
                        leaveTime = conferenceMember.leaveTime,
                        permissionLevel = conferenceMember.permissionLevel,
                        status = ConferenceMemberStatus.OFFLINE.value,
                        memberKey = "${conferenceMember.agentID}-${response.id}"
                    )
                }
            }
            response.lastMessage?.let { saveInnerMessageToCache(response.id, it) }
            response.lastPinnedMessage?.let { saveInnerMessageToCache(response.id, it) }
        }
    }

    /**
     * Creates the conference on the server, then builds and saves the local model in
     * createAndSaveConferenceDbModel. The returned entity is built from that in-memory
     * ConferenceData, not re-read from the database, so a result comes back even when no database
     * is open.
     */
    override suspend fun createConference(
        name: String,
        members: Set<String>,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        avatarPart: MultipartBody.Part?,
        avatarMD5: String?,
        avatarPreviewTopLeft: Pair<Int, Int>?,
        avatarPreviewSize: Int?
    ): ConferenceEntity {
        val response = connectApiService.createConference(
            name, members, allowViewFullHistory, allowAddMembersByMembers, accessByPublicLink, avatarPart, avatarMD5, avatarPreviewTopLeft, avatarPreviewSize
        )
        val currentUserID = currentUserRepository.currentUserID
        return createConferenceEntity(createAndSaveConferenceDbModel(currentUserID, response))
    }

    /**
     * Makes a non-suspending API call and returns only the server-generated uid and link. Nothing
     * is stored locally.
     */
    override fun generateConferencePublicLinkAndID(): PublicLinkResult {
        val response = connectApiService.generateConferenceID()
        return PublicLinkResult(id = response.uid, link = response.link)
    }

    /**
     * Adds members locally only. The conference's members value gets the new ids, and each id gets
     * a member row with MEMBER level, OFFLINE status and the current UTC time as joinTime. Nothing
     * happens when the conference row or the database is missing.
     */
    override fun addMembersToConference(
        conferenceID: String,
        members: Collection<String>,
        invitedByAgent: String?
    ) {
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.let { dataDatabase ->
                dataDatabase.conferenceDataQueries.get(conferenceID).executeAsOneOrNull()?.let {
                    // The members value read from the row is changed in place and then written
                    // back with updateMembers. Both writes and the member inserts share the
                    // surrounding transaction.
                    it.members.apply {
                        addAll(members)
                    }
                    dataDatabase.conferenceDataQueries.updateMembers(it.members, conferenceID)
                    members.forEach { memberID ->
                        dataDatabase.conferenceMemberDataQueries.insertWithParameters(
                            memberKey = "$memberID-$conferenceID",
                            conferenceId = conferenceID,
                            agentId = memberID,
                            joinTime = DateTime(DateTimeZone.UTC).toString(SERVER_DATE_TIME_FORMAT),
                            leaveTime = null,
                            permissionLevel = ConferencePermissionLevel.MEMBER.value,
                            status = ConferenceMemberStatus.OFFLINE.value
                        )
                    }
                }
            }
        }
    }

    /**
     * Removes the ids from the conference's members value and deletes their member rows, in one
     * transaction. A missing conference leaves everything untouched. removeAll ignores ids that
     * are not in the value.
     */
    override fun removeMembersFromConference(conferenceID: String, members: List<String>) {
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.let { dataDatabase ->
                dataDatabase.conferenceDataQueries.get(conferenceID).executeAsOneOrNull()?.let {
                    it.members.apply {
                        removeAll(members)
                    }
                    dataDatabase.conferenceDataQueries.updateMembers(it.members, conferenceID)
                    members.forEach { memberID ->
                        dataDatabase.conferenceMemberDataQueries.delete(conferenceID, memberID)
                    }
                }
            }
        }
    }

    /**
     * Local-only update of the two avatar columns. Nothing is sent to the server.
     */
    override fun updateConferenceAvatar(conferenceID: String, avatarOriginal: String, avatarSmall: String) {
        dbService.dataDatabase?.conferenceDataQueries?.updateAvatar(
            avatarOriginal,
            avatarSmall,
            conferenceID
        )
    }

    /**
     * Local-only rename. Without a database the call does nothing.
     */
    override fun changeConferenceName(conferenceID: String, newName: String) {
        dbService.dataDatabase?.conferenceDataQueries?.updateName(newName, conferenceID)
    }

    /**
     * Fetches one conference by id and stores it like joinConference, with two differences. Each
     * member is resolved through agentRepository.getAgent, and that agent's id is used for the
     * row. Member and message rows are keyed by the conferenceID argument, not response.id.
     */
    override suspend fun requestAndSaveNewConference(conferenceID: String): ConferenceEntity {
        val currentUserID = currentUserRepository.currentUserID
        val response = connectApiService.getConference(conferenceID)
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.conferenceDataQueries?.let {
                it.insertOrUpdate(
                    response.agentOwnerID,
                    response.name,
                    response.avatarUrl.orEmpty(),
                    response.avatarSmallUrl.orEmpty(),
                    response.createdAt,
                    null,
                    response.allowViewFullHistory,
                    response.allowAddMembersByMembers,
                    response.accessByPublicLink,
                    when {
                        response.state == 2 && response.closedAt.isNotNullOrEmpty() -> ConferenceState.CLOSED
                        response.state == 1 && response.members.size == 1 && response.members[0].agentID.equals(
                            currentUserID
                        ) -> {
                            if (response.members[0].leaveTime.isNullOrEmpty()) {
                                ConferenceState.AVAILABLE
                            }
                            else {
                                ConferenceState.LEFT
                            }
                        }

                        else -> ConferenceState.AVAILABLE
                    }.name,
                    response.members.map { member -> member.agentID }.toHashSet(),
                    response.xmppDomain,
                    response.publicLinkID ?: "",
                    response.publicLink ?: "",
                    response.unreadCount,
                    0,
                    response.notificationsEnabled,
                    response.pinnedPosition,
                    response.id
                )
            }
            response.members.forEach { member ->
                val agent = agentRepository.getAgent(member.agentID)
                dbService.dataDatabase?.conferenceMemberDataQueries?.let {
                    it.insertOrUpdate(
                        conferenceId = conferenceID,
                        agentId = agent.id,
                        joinTime = member.joinTime,
                        leaveTime = member.leaveTime,
                        permissionLevel = member.permissionLevel,
                        status = ConferenceMemberStatus.OFFLINE.value,
                        memberKey = "${agent.id}-${conferenceID}"
                    )
                }
            }
            response.lastMessage?.let { saveInnerMessageToCache(conferenceID, it) }
            response.lastPinnedMessage?.let { saveInnerMessageToCache(conferenceID, it) }
        }
        return getConference(conferenceID)
    }

    /**
     * Maps the flag only to CLOSED or AVAILABLE, so LEFT cannot be set here.
     * closeConferenceWithState takes any ConferenceState.
     */
    override fun changeConferenceState(conferenceID: String, closed: Boolean) {
        dbService.dataDatabase?.conferenceDataQueries?.updateState(
            state = if (closed) "CLOSED" else "AVAILABLE",
            conferenceId = conferenceID
        )
    }

    /**
     * Overwrites the option columns and the public link fields in one query. A null
     * notificationsEnabled is stored as false because of the == true check.
     */
    override fun updateConferenceData(
        conferenceID: String,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        publicID: String,
        publicLink: String,
        notificationsEnabled: Boolean?
    ) {
        dbService.dataDatabase?.conferenceDataQueries?.updateParams(
            allowViewFullHistory = allowViewFullHistory,
            allowAddMembersByMembers = allowAddMembersByMembers,
            accessByPublicLink = accessByPublicLink,
            publicLinkID = publicID,
            publicLink = publicLink,
            notificationsEnabled = notificationsEnabled == true,
            conferenceId = conferenceID
        )
    }

    /**
     * Promotes newAdminAgentID to ADMINISTRATOR and then demotes oldAdminAgentID to MEMBER, in one
     * transaction, and returns the old admin id. Because of this order, passing the same id twice
     * leaves that agent as MEMBER. The elvis throw is reached only when dataDatabase is null,
     * since transaction otherwise returns Unit.
     */
    override fun updateConferenceAdministrator(
        conferenceID: String,
        oldAdminAgentID: String,
        newAdminAgentID: String
    ): String {
        val oldAdminID = oldAdminAgentID
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.conferenceMemberDataQueries?.updatePermissionLevel(
                ConferencePermissionLevel.ADMINISTRATOR.value, conferenceID, newAdminAgentID
            )
            dbService.dataDatabase?.conferenceMemberDataQueries?.updatePermissionLevel(
                ConferencePermissionLevel.MEMBER.value, conferenceID, oldAdminID
            )
        } ?: throw EntityNotCreatedException("Previous admin wasn't found")
        return oldAdminAgentID
    }

    /**
     * Promotes one member without demoting anyone, so several rows of a conference can hold
     * ADMINISTRATOR. Returns the given id unchanged.
     */
    override fun setConferenceAdministrator(conferenceID: String, memberAgentID: String): String {
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.conferenceMemberDataQueries?.updatePermissionLevel(
                ConferencePermissionLevel.ADMINISTRATOR.value, conferenceID, memberAgentID
            )
        }
        return memberAgentID
    }

    /**
     * Demotes to MEMBER. The return value is just the input id.
     */
    override fun removeConferenceAdministrator(conferenceID: String, memberAgentID: String): String {
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.conferenceMemberDataQueries?.updatePermissionLevel(
                ConferencePermissionLevel.MEMBER.value, conferenceID, memberAgentID
            )
        }
        return memberAgentID
    }

    /**
     * Returns the agentId of the row getAdministrator yields, or an empty string when there is no
     * such row or no database.
     */
    override fun getCurrentAdministratorId(conferenceID: String): String {
        return dbService.dataDatabase?.conferenceMemberDataQueries?.getAdministrator(
            conferenceID
        )?.executeAsOneOrNull()?.agentId ?: ""
    }

    override fun joinToConference(
        currentUserResource: String,
        conferenceID: String,
        conferenceDomain: String
    ): MultiUserChat {
        val jid = "$conferenceID@conference.$conferenceDomain"
        return xmppService.joinToRoom(jid, currentUserResource)
    }

    /**
     * Deletes every local member row of the conference, then reads the conference row to leave its
     * XMPP room. The conference row and its state are not changed. Because the delete comes first,
     * a missing conference row throws only after the members are gone.
     */
    override fun leaveConference(conferenceID: String) {
        connectApiService.getConference(conferenceID)
        dbService.dataDatabase?.conferenceMemberDataQueries?.deleteByConference(conferenceID)
        val newConferenceEntity = getConference(conferenceID)
        xmppService.leaveRoom(newConferenceEntity.xmppJid)
    }

    /**
     * Leaves the XMPP room only; local tables are untouched. Throws EntityNotCreatedException when
     * the conference row is missing.
     */
    override fun leaveConferenceRoom(conferenceID: String) {
        val conferenceEntity = getConference(conferenceID)
        xmppService.leaveRoom(conferenceEntity.xmppJid)
    }

    /**
     * Sets the counter to an absolute value, unlike incrementUnreadCounter, which adds one to the
     * stored value.
     */
    override fun setUnreadCounter(conferenceID: String, newValue: Int) {
        dbService.dataDatabase?.conferenceDataQueries?.updateUnreadCounter(
            newValue, conferenceID
        )
    }

    /**
     * [messageID] — if it exists within the stored messages and [forceIncrement] is false,
     * the unread message counter does not increase
     */
    override fun incrementUnreadCounter(
        conferenceID: String, messageID: String, forceIncrement: Boolean
    ) {
        // The message lookup and the read-then-write of the counter share one transaction, so the
        // +1 is applied to the value read inside it. For example, with counter 4 and the message
        // not yet stored, the result is 5. With the message already stored and forceIncrement
        // false, it stays 4.
        dbService.dataDatabase?.transaction {
            val message =
                dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(
                    messageID
                )?.executeAsOneOrNull()
            if (message == null || forceIncrement) {
                dbService.dataDatabase?.conferenceDataQueries?.get(conferenceID)
                    ?.executeAsOneOrNull()?.let {
                        dbService.dataDatabase?.conferenceDataQueries?.updateUnreadCounter(
                            newUnreadCounter = it.unreadCounter + 1, conferenceId = conferenceID
                        )
                    }
            }
        }
    }

    /**
     * agentID is passed where other methods pass a conference id: it keys both get and the
     * pinned-position updates. state true stores position, which may be null; false clears it.
     * Nothing happens when that conference row is missing.
     */
    override fun setPinChat(state: Boolean, agentID: String, position: Int?) {
        dbService.dataDatabase?.conferenceDataQueries?.transaction {
            dbService.dataDatabase?.conferenceDataQueries?.get(agentID)
                ?.executeAsOneOrNull()?.let {
                    if (state) {
                        dbService.dataDatabase?.conferenceDataQueries?.setPinnedPosition(
                            position, agentID
                        )
                    }
                    else {
                        dbService.dataDatabase?.conferenceDataQueries?.removePinnedPosition(
                            agentID
                        )
                    }
                }
        }
    }

    /**
     * Sends a PinOnChat payload as a chat message to the current user's own XMPP JID. A null type
     * sends a null chatType. No local pin state is written here; setPinChat handles that
     * separately.
     */
    override fun sendPinOnChat(chatId: String, type: PinType?, position: Int?) {
        // TODO: предусмотреть потенциальную отправку другим аккаунтам одной компании
        xmppService.sendMessageAsync(
            to = currentUserRepository.getCurrentUser().agentEntity.xmppJid,
            type = Message.Type.chat,
            arrayOf(PinOnChat(
                chatType = type?.value, chatId = chatId, position = position
            ))
        )
    }

    /**
     * Counterpart of sendPinOnChat, sent the same way to the user's own JID, carrying no position.
     */
    override fun sendPinOffChat(chatId: String, type: PinType?) {
        // TODO: предусмотреть потенциальную отправку другим аккаунтам одной компании
        xmppService.sendMessageAsync(
            currentUserRepository.getCurrentUser().agentEntity.xmppJid,
            Message.Type.chat,
            arrayOf(PinOffChat(
                chatType = type?.value, chatId = chatId
            ))
        )
    }

    /**
     * Returns null both when the conference is not pinned and when there is no row or no database,
     * so callers cannot tell these cases apart.
     */
    override fun getPinPosition(agentID: String): Int? {
        return dbService.dataDatabase?.conferenceDataQueries?.getPinnedPosition(
            agentID
        )?.executeAsOneOrNull()?.pinnedPosition
    }

    /**
     * Stores the flag as 1 or 0 through updateSubject.
     */
    override fun setConferenceSubject(conferenceId: String, call: Boolean) {
        dbService.dataDatabase?.conferenceDataQueries?.updateSubject(
                if (call) 1 else 0, conferenceId
            )
    }

    /**
     * Reads the same preference that getConferencesList uses to decide whether closed,
     * unread-free, unpinned conferences are listed.
     */
    override fun areClosedConferencesVisible(): Boolean {
        return currentUserRepository.getApplicationPreferences().showHiddenConferences
    }

    /**
     * Every member row of every conference. Empty when there is no database.
     */
    override suspend fun getAllConferenceMembers(): List<ConferenceMemberEntity> =
        dbService.dataDatabase?.conferenceMemberDataQueries?.getAll()?.executeAsList()
            ?.map { conferenceMemberEntityFactory.createConferenceEntity(it) } ?: listOf()

    /**
     * Full sync with the server list. Ids of local conferences missing from the response are
     * collected before the transaction. Inside it, all member rows are deleted, each server
     * conference and its members are inserted, and the collected ids are deleted. For local a, b,
     * c and server b, c, d, forDelete is [a]. Unlike joinConference, no last messages are cached
     * here.
     */
    override suspend fun requestAndSaveAllConferences() {
        val response = connectApiService.getConferences()
        val forDelete = mutableListOf<String>()
        dbService.dataDatabase?.conferenceDataQueries?.getAll()?.executeAsList()
            ?.map { it.conferenceId }
            ?.forEach { id ->
                if (response.firstOrNull { remote -> remote.id == id } == null)
                    forDelete.add(id)
            }
        val currentUserID = currentUserRepository.currentUserID
        dbService.dataDatabase?.transaction {
            // All member rows are cleared first, so members dropped on the server do not survive
            // the sync. The inserts below rebuild member rows only from the response.
            dbService.dataDatabase?.conferenceMemberDataQueries?.deleteAll()
            response.forEach { conferenceResponse ->
                dbService.dataDatabase?.conferenceDataQueries?.let {
                    // Uses insertWithParameters, which takes the conference id as its first
                    // argument, instead of the insertOrUpdate used by the single-conference paths.
                    it.insertWithParameters(
                        conferenceResponse.id,
                        conferenceResponse.agentOwnerID,
                        conferenceResponse.name,
                        conferenceResponse.avatarUrl.orEmpty(),
                        conferenceResponse.avatarSmallUrl.orEmpty(),
                        conferenceResponse.createdAt,
                        "",
                        conferenceResponse.allowViewFullHistory,
                        conferenceResponse.allowAddMembersByMembers,
                        conferenceResponse.accessByPublicLink,
                        when {
                            // Same state mapping as joinConference; see the cases traced there.
                            conferenceResponse.state == 2
                                    && conferenceResponse.closedAt.isNotNullOrEmpty() ->
                                ConferenceState.CLOSED

                            conferenceResponse.state == 1 &&
                                    conferenceResponse.members.size == 1 &&
                                    conferenceResponse.members[0].agentID.equals(
                                        currentUserID
                                    ) -> {
                                if (conferenceResponse.members[0].leaveTime.isNullOrEmpty()) {
                                    ConferenceState.AVAILABLE
                                }
                                else {
                                    ConferenceState.LEFT
                                }
                            }

                            else -> {
                                ConferenceState.AVAILABLE
                            }
                        }.name,
                        conferenceResponse.members.map { member ->
                            member.agentID
                        }.toHashSet(),
                        conferenceResponse.xmppDomain,
                        conferenceResponse.publicLinkID ?: "",
                        conferenceResponse.publicLink ?: "",
                        conferenceResponse.unreadCount,
                        0,
                        conferenceResponse.notificationsEnabled,
                        conferenceResponse.pinnedPosition
                    )
                }
                conferenceResponse.members.forEach { conferenceMember ->
                    dbService.dataDatabase?.conferenceMemberDataQueries?.let {
                        it.insertWithParameters(
                            memberKey = "${conferenceMember.agentID}-${conferenceResponse.id}",
                            conferenceId = conferenceResponse.id,
                            agentId = conferenceMember.agentID,
                            joinTime = conferenceMember.joinTime,
                            leaveTime = conferenceMember.leaveTime,
                            permissionLevel = conferenceMember.permissionLevel,
                            status = ConferenceMemberStatus.OFFLINE.value
                        )
                    }
                }
            }
            // Deletion runs last, inside the same transaction. If any insert above throws, the
            // stale conferences are kept along with everything else.
            forDelete.forEach { conferenceId ->
                dbService.dataDatabase?.conferenceDataQueries?.deleteConference(conferenceId)
            }
        }
    }

    /**
     * True only when a conference row exists. Also false when there is no database.
     */
    override fun exists(conferenceID: String): Boolean {
        return dbService.dataDatabase?.conferenceDataQueries?.get(conferenceID)
            ?.executeAsOneOrNull() != null
    }

    /**
     * Defaults to true when the row or the database is missing, so an unknown conference counts as
     * having notifications enabled.
     */
    override fun getConferenceNotificationsEnabled(conferenceID: String): Boolean {
        return dbService.dataDatabase?.conferenceDataQueries?.get(conferenceID)
            ?.executeAsOneOrNull()?.notificationsEnabled ?: true
    }

    /**
     * Drops the local member rows and records the given state name in one transaction. The
     * conference row itself is kept, so reads by id still succeed.
     */
    override fun closeConferenceWithState(conferenceID: String, state: ConferenceState) {
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.conferenceMemberDataQueries?.deleteByConference(conferenceID)
            dbService.dataDatabase?.conferenceDataQueries?.updateState(state.name, conferenceID)
        }
    }

    /**
     * Sends only notificationsEnabled to the server, with every other edit field null, and
     * discards the response. The local flag is written separately by
     * setConferenceNotificationsEnabled.
     */
    override suspend fun sendConferenceNotificationsState(conferenceID: String, notificationsEnabled: Boolean) {
        connectApiService.editConference(
            id = conferenceID,
            name = null,
            allowViewFullHistory = null,
            allowAddMembersByMembers = null,
            accessByPublicLink = null,
            notificationsEnabled = notificationsEnabled,
            avatarPart = null,
            avatarMD5 = null,
            avatarPreviewTopLeft = null,
            avatarPreviewSize = null
        )
    }

    /**
     * Local-only write of the notifications flag. Nothing is sent to the server.
     */
    override fun setConferenceNotificationsEnabled(conferenceID: String, notificationsEnabled: Boolean) {
        dbService.dataDatabase?.conferenceDataQueries?.updateNotificationsEnabled(
            notificationsEnabled = notificationsEnabled,
            conferenceId = conferenceID
        )
    }

    /**
     * Sends the conference options as a groupchat message to the room JID. Every field except
     * notificationsEnabled comes from the stored conference, so the row must exist; getConference
     * throws otherwise.
     */
    override fun sendConferenceOptions(conferenceID: String, notificationsEnabled: Boolean) {
        val conference = getConference(conferenceID)
        xmppService.sendMessageAsync(
            to = conference.xmppJid,
            type = Message.Type.groupchat,
            arrayOf(ConferenceSetOptions(
                currentUserID = currentUserRepository.currentUserID,
                conferenceID = conferenceID,
                allowViewFullHistory = conference.allowViewFullHistory,
                allowAddMembersByMembers = conference.allowAddMembersByMembers,
                accessByPublicLink = conference.accessByPublicLink,
                publicID = conference.publicID,
                publicLink = conference.publicLink,
                notificationsEnabled = notificationsEnabled
            ))
        )
    }

    /**
     * Returns the rows getByName matches; how the name is compared is up to that query. Empty when
     * there is no database.
     */
    override fun getConferencesByName(conferenceName: String): List<ConferenceEntity> {
        return dbService.dataDatabase?.conferenceDataQueries?.getByName(conferenceName)
            ?.executeAsList()
            ?.map { conferenceEntityFactory.createConferenceEntity(it) } ?: listOf()
    }

    /**
     * The mapper turns a null count from the query into 0, and a missing database also gives 0.
     * executeAsOne expects exactly one row.
     */
    override suspend fun getTotalUnread(): Int =
        dbService.dataDatabase?.conferenceDataQueries?.getTotalUnread(
            mapper = { count -> count ?: 0 }
        )?.executeAsOne() ?: 0

    /**
     * Thin wrapper over the lazily created factory, used by createConference.
     */
    private fun createConferenceEntity(conferenceData: ConferenceData): ConferenceEntity {
        return conferenceEntityFactory.createConferenceEntity(conferenceData)
    }

    /**
     * Builds ConferenceData from the response, using the same state mapping as joinConference. It
     * upserts that data with its members and last messages in one transaction and returns the
     * built object. The returned value is not read back, so it holds null and 0 in the two fixed
     * slots whatever the database held before.
     */
    private fun createAndSaveConferenceDbModel(
        currentUserID: String,
        response: ConferenceResponseV2
    ): ConferenceData {
        val conf = ConferenceData(
            response.id,
            response.agentOwnerID,
            response.name,
            response.avatarUrl.orEmpty(),
            response.avatarSmallUrl.orEmpty(),
            response.createdAt,
            null,
            response.allowViewFullHistory,
            response.allowAddMembersByMembers,
            response.accessByPublicLink,
            when {
                response.state == 2 && response.closedAt.isNotNullOrEmpty() -> {
                    ConferenceState.CLOSED
                }

                response.state == 1 && response.members.size == 1 &&
                        response.members[0].agentID.equals(currentUserID) -> {
                    if (response.members[0].leaveTime.isNullOrEmpty()) {
                        ConferenceState.AVAILABLE
                    }
                    else {
                        ConferenceState.LEFT
                    }
                }

                else -> {
                    ConferenceState.AVAILABLE
                }
            }.name,
            response.members.map { member ->
                member.agentID
            }.toHashSet(),
            response.xmppDomain,
            response.publicLinkID ?: "",
            response.publicLink ?: "",
            response.unreadCount,
            0,
            response.notificationsEnabled,
            response.pinnedPosition
        )
        // The row is written from conf's own fields, so the stored row and the returned object
        // agree. With no database nothing is saved, but conf is still returned.
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.conferenceDataQueries?.let {
                it.insertOrUpdate(
                    conf.ownerId,
                    conf.name,
                    conf.avatarOriginal,
                    conf.avatarSmall,
                    conf.creationDate,
                    null,
                    conf.allowViewFullHistory,
                    conf.allowAddMembersByMembers,
                    conf.accessByPublicLink,
                    conf.state,
                    conf.members,
                    conf.xmppDomain,
                    conf.publicID,
                    conf.publicLink,
                    conf.unreadCounter,
                    0,
                    conf.notificationsEnabled,
                    conf.pinnedPosition,
                    conf.conferenceId
                )
            }
            response.members.forEach { conferenceMember ->
                dbService.dataDatabase?.conferenceMemberDataQueries?.let {
                    it.insertOrUpdate(
                        conferenceId = response.id,
                        agentId = conferenceMember.agentID,
                        joinTime = conferenceMember.joinTime,
                        leaveTime = conferenceMember.leaveTime,
                        permissionLevel = conferenceMember.permissionLevel,
                        status = ConferenceMemberStatus.OFFLINE.value,
                        memberKey = "${conferenceMember.agentID}-${response.id}"
                    )
                }
            }
            response.lastMessage?.let { saveInnerMessageToCache(response.id, it) }
            response.lastPinnedMessage?.let { saveInnerMessageToCache(response.id, it) }
        }
        return conf
    }

    /**
     * Stores the message this message links to, if there is one, and returns its link id. The
     * factory decides whether a link exists: when it returns null, nothing is written and null is
     * returned. An unparsable linked message time is stored as 0 millis.
     */
    private fun saveLinkedMessageFromResponse(response: MessageResponseV2): String? {
        val linkInfo = linkedMessageInfoFactory.createFromHttp(
            derivativeMessageId = response.id, response = response.linkedMessage
        )
            ?: return null
        // This check only unwraps linkedMessage for the insert. The link id from the factory is
        // returned even when no database is open.
        response.linkedMessage?.let { linkedMessageResponse ->
            dbService.dataDatabase?.linkedMessageDataQueries?.insertOrUpdate(
                messageId = linkedMessageResponse.message.id,
                chatId = linkedMessageResponse.chatId,
                chatType = linkedMessageResponse.chatType,
                action = linkedMessageResponse.action,
                messageType = linkedMessageResponse.message.type,
                authorId = linkedMessageResponse.message.authorID,
                text = linkedMessageResponse.message.message,
                replyCoords = linkInfo.getReplyCoords(),
                state = linkedMessageResponse.message.state,
                messageTime = linkedMessageResponse.message.time,
                messageTimeMillis = linkedMessageResponse.message.time.toDateTime(
                    SERVER_DATE_TIME_FORMAT
                )?.millis ?: 0,
                lastUpdateTime = linkedMessageResponse.message.updateTime,
                derivativeMessageId = linkInfo.derivativeMessageId,
                fileTransferId = linkedMessageResponse.message.fileInfo?.id,
                linkId = linkInfo.getLinkId()
            )
        }
        return linkInfo.getLinkId()
    }

    /**
     * Caches one server message for a conference in a set order. The linked message is stored
     * first, so its link id can go into the message row. Then any pin is saved through
     * pinnedRepository, then the message row, then its file data. The join, edit, fetch and create
     * paths here call it inside their transaction.
     */
    fun saveInnerMessageToCache(conferenceId: String, message: MessageResponseV2) {
        val linkId = saveLinkedMessageFromResponse(message)
        message.pinned?.let { pinned ->
            val id = PinnedUtils.createPinId(message.id, pinned.by)
            // The pin id is built from the message id and pinned.by. Unparsable pin and message
            // times become 0 millis in the pin entry, and chatType is stored as lowercase group.
            val pinAtDate = pinned.at.toDateTime(SERVER_DATE_TIME_FORMAT)
            pinnedRepository.savePinMessageInfoToCache(
                PinnedEntity(
                    pinId = id,
                    messageId = message.id,
                    pinAuthorId = pinned.by,
                    pinFor = pinned.pinFor,
                    pinTime = pinned.at,
                    pinTimeMillis = pinAtDate?.millis ?: 0,
                    chatId = conferenceId,
                    chatType = "GROUP".lowercase(),
                    messageTimeMillis = message.time.toDateTime(SERVER_DATE_TIME_FORMAT)
                        ?.millis ?: 0
                )
            )
        }
        // Every cached message is marked IS_SENT. Unlike the other timestamps, message.time must
        // parse: if toDateTime returns null, the !! throws, which rolls back the caller's whole
        // transaction. Missing comment data gives counts of 0 and a last-read time of 0 millis.
        dbService.dataDatabase?.conferenceMessageDataQueries?.insertOrUpdate(
            conferenceID = conferenceId,
            messageType = message.type,
            authorID = message.authorID,
            messageTime = message.time,
            messageTimeMillis = message.time.toDateTime(SERVER_DATE_TIME_FORMAT)!!.millis,
            text = message.message,
            status = "IS_SENT",
            state = message.state,
            readTime = message.readTime,
            lastUpdateTime = message.updateTime,
            commentsCount = message.comments?.totalCount ?: 0,
            commentsUnread = message.comments?.unreadCount ?: 0,
            commentsLastReadTime = message.comments?.lastReadMessageTime.toDateTime(
                SERVER_DATE_TIME_FORMAT
            )?.millis ?: 0,
            linkId = linkId,
            messageID = message.id
        )
        // Only server-side file data is stored. The preview file, its checksum and the owner chat are left null,
        // and an unparsable upload time becomes 0.
        message.fileInfo?.let { fileInfo ->
            dbService.dataDatabase?.conferenceFileTransferDataQueries?.insertOrUpdate(
                conferenceID = conferenceId,
                authorAgentID = fileInfo.authorId,
                uploadedAtInMillis = fileInfo.uploadedAt?.toDateTime(SERVER_DATE_TIME_FORMAT)?.millis
                    ?: 0,
                uploadedAt = fileInfo.uploadedAt,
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
    }
}
