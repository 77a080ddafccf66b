/*
 * Keeps a local database copy of group conferences and their members in step with the HTTP API,
 * and relays conference actions over XMPP. Read methods turn database rows into ConferenceEntity
 * objects, each paired with the current user's member row when one exists. Methods that fetch from
 * the server (join, edit, create, fetch one, sync all) all follow the same sequence: call the API,
 * map the response state to a ConferenceState name, then upsert the conference row, its member
 * rows and any last or pinned message inside one database transaction. Any call that touches
 * dbService.dataDatabase does nothing, or returns an empty result, when that database is null.
 */
package com.fenteno.desktop.data.repositories.conference

import com.fenteno.db.data.ConferenceData
import com.fenteno.db.data.PinnedData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.ConferenceMemberStatus
import com.fenteno.desktop.data.enums.ConferencePermissionLevel
import com.fenteno.desktop.data.enums.ConferenceState
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.conference.models.PublicLinkResult
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.responses.v2.ConferenceResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.messages.ConferenceSetOptions
import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.data.services.xmpp.messages.PinOnChat
import com.fenteno.desktop.domain.entities.ConferenceEntity
import com.fenteno.desktop.domain.entities.ConferenceMemberEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.ui.stages.main.childs.chat.PinType
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.LinkedMessageInfo
import com.fenteno.desktop.utils.PinnedUtils
import okhttp3.MultipartBody
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.muc.MultiUserChat
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Every database call goes through dbService.dataDatabase, reached by safe calls, so a null
 * database makes most writes silent no-ops. Lookups of a single conference or member throw
 * EntityNotCreatedException instead.
 */
class ConferenceRepository(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService,
    private val xmppService: XmppService,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val pinnedRepository: IPinnedRepository,
) : IConferenceRepository {

    /**
     * Builds an entity for every stored conference, then drops hidden ones unless the user's
     * showHiddenConferences preference is on. For example, a closed conference with unreadCounter
     * 0 and pinnedPosition null is dropped. A closed one with unreadCounter 2, or with
     * pinnedPosition 0, is kept, and open conferences are never dropped.
     */
    override fun getConferencesList(): List<ConferenceEntity> {
        val entityList = mutableListOf<ConferenceEntity>()

        val preferences = currentUserRepository.applicationPreferences
        val showClosed = preferences.showHiddenConferences
        val currentUserID = currentUserRepository.currentUser.id

        // A null database gives a null list, so the loop below is skipped and an empty list is
        // returned.
        val conferenceDataList = dbService.dataDatabase?.conferenceDataQueries?.getAll()
            ?.executeAsList()

        conferenceDataList?.forEach { data ->
            val currentUserMember = try {
                // The current user's member row is optional: a missing row raises
                // EntityNotCreatedException, which is caught so the conference still appears with
                // a null member. This happens, for example, after leaveConference or
                // closeConferenceWithState has deleted the member rows.
                getConferenceMember(data.conferenceId as String, currentUserID)
            } catch (e: EntityNotCreatedException) { null }
            val conferenceEntity = ConferenceEntity(data, currentUserMember)
            entityList.add(conferenceEntity)
        }

        // closed conferences stay visible while they have unread messages or are pinned
        return if (showClosed)
            entityList
        else
            entityList.filter { !(it.isConferenceClosed && it.unreadCounter <= 0 && it.pinnedPosition == null) }

    }

    /**
     * Same entity building as getConferencesList, but the rows come from the getCommonConferences
     * query for the given agent, and closed conferences are not filtered out.
     */
    override fun getCommonConferencesList(agentId: String): List<ConferenceEntity> {
        val entityList = mutableListOf<ConferenceEntity>()

        val currentUserID = currentUserRepository.currentUser.id

        val conferenceDataList = dbService.dataDatabase?.conferenceDataQueries
            ?.getCommonConferences(agentId)
            ?.executeAsList()

        conferenceDataList?.forEach { data ->
            val currentUserMember = try {
                getConferenceMember(data.conferenceId as String, currentUserID)
            } catch (e: EntityNotCreatedException) { null }
            val conferenceEntity = ConferenceEntity(data, currentUserMember)
            entityList.add(conferenceEntity)
        }

        return entityList
    }

    /**
     * Returns every stored conference except closed ones, whatever the showHiddenConferences
     * preference says. Unread counters and pins do not keep a closed conference in this list.
     */
    override fun getOpenedConferences(): List<ConferenceEntity> {
        val entityList = mutableListOf<ConferenceEntity>()

        val currentUserID = currentUserRepository.currentUser.id

        val conferenceDataList = dbService.dataDatabase?.conferenceDataQueries?.getAll()
            ?.executeAsList()

        conferenceDataList?.forEach { data ->
            val currentUserMember = try {
                getConferenceMember(data.conferenceId as String, currentUserID)
            } catch (e: EntityNotCreatedException) { null }
            val conferenceEntity = ConferenceEntity(data, currentUserMember)
            entityList.add(conferenceEntity)
        }

        // Filtering happens after the member lookup, so a member row is still looked up for each
        // closed conference even though it is discarded.
        return entityList.filter { !it.isConferenceClosed }
    }

    /**
     * Finds a conference by its public link ID rather than its conference ID. It throws
     * EntityNotCreatedException when no row matches or the database is null.
     */
    override fun getConferenceByPublicID(publicID: String): ConferenceEntity {
        val currentUserID = currentUserRepository.currentUser.id

        val conferenceDataList = dbService.dataDatabase?.conferenceDataQueries
            ?.getByPublicID(publicID)
            ?.executeAsOneOrNull()

        conferenceDataList?.let {
            val currentUserMember = try {
                getConferenceMember(it.conferenceId as String, currentUserID)
            } catch (e: EntityNotCreatedException) { null }
            return ConferenceEntity(it, currentUserMember)
        }

        // Reached only when the lookup produced no row, because the let block above returns early
        // on a match.
        throw EntityNotCreatedException("No conference found with publicID $publicID")
    }

    /**
     * Main single-conference lookup, which joinConference, requestAndSaveNewConference,
     * leaveConference and sendConferenceOptions rely on. It throws EntityNotCreatedException when
     * the row is absent or the database is null, so callers that have just written a row get that
     * row back.
     */
    override fun getConference(conferenceID: String): ConferenceEntity {
        val currentUserID = currentUserRepository.currentUser.id

        val conferenceDataList = dbService.dataDatabase?.conferenceDataQueries
            ?.get(conferenceID)
            ?.executeAsOneOrNull()

        conferenceDataList?.let {
            val currentUserMember = try {
                getConferenceMember(it.conferenceId as String, currentUserID)
            } catch (e: EntityNotCreatedException) { null }
            return ConferenceEntity(it, currentUserMember)
        }

        throw EntityNotCreatedException("No conference found with id $conferenceID")
    }

    /**
     * Looks up the member row for the (conferenceId, agentId) pair and attaches the agent from
     * agentRepository. It throws EntityNotCreatedException when no row exists, and callers in this
     * class catch that and treat it as "not a member".
     */
    override fun getConferenceMember(conferenceId: String, agentId: String): ConferenceMemberEntity {
        dbService.dataDatabase?.conferenceMemberDataQueries?.get(conferenceId, agentId)
            ?.executeAsOneOrNull()
            .let { data ->
                return if (data != null)
                    // The agent is looked up separately from the member row, so the entity joins
                    // the two sources.
                    ConferenceMemberEntity(data, agentRepository.getAgent(data.agentId))
                else
                    throw EntityNotCreatedException("Member not found")
            }
    }

    /**
     * Returns every member row of the conference, each paired with its agent. The database must be
     * open: the non-null assertion throws when dataDatabase is null, rather than returning an
     * empty list.
     */
    override fun getConferenceMembers(conferenceID: String): List<ConferenceMemberEntity> {
        val dataList = dbService.dataDatabase?.conferenceMemberDataQueries
            ?.getAllByConferenceId(conferenceID)
            ?.executeAsList()

        return dataList!!.map {
            ConferenceMemberEntity(it, agentRepository.getAgent(it.agentId))
        }
    }

    /**
     * Returns one page of members using the limit and page values passed straight to the
     * getPaginationByConferenceId query. Like getConferenceMembers, it requires an open database.
     */
    override fun getMemberPaginationList(
        conferenceID: String,
        limit: Int,
        page: Int
    ): List<ConferenceMemberEntity> {
        val dataList = dbService.dataDatabase?.conferenceMemberDataQueries
            ?.getPaginationByConferenceId(conferenceID, limit, page)
            ?.executeAsList()

        return dataList!!.map {
            // Uses the field-by-field constructor: the raw permission level is turned into a
            // ConferencePermissionLevel with getInstanceByValue, and xmppStatus is not passed.
            ConferenceMemberEntity(
                agentRepository.getAgent(it.agentId),
                it.agentId,
                it.joinTime,
                it.leaveTime,
                ConferencePermissionLevel.getInstanceByValue(it.permissionLevel),
                it.conferenceId
            )
        }
    }

    /**
     * Counts conferences, not messages, that have unread messages and notifications turned on. For
     * example, counters 0, 5 and 2, with notifications off on the conference holding 2, give a
     * result of 1. Returns 0 when the database is null.
     */
    override fun getConferencesUnreadCounters(): Int {
        val unreadConferencesCount = dbService.dataDatabase?.conferenceDataQueries?.getAll()
            ?.executeAsList()
            ?.count { it.unreadCounter > 0 && it.notificationsEnabled } ?: 0
        return unreadConferencesCount
    }

    /**
     * Reads the SUM column of the getTotalUnreadMessages query; a null database, an empty result
     * or a null sum all give 0.
     */
    override fun getTotalUnreadMessages(): Int {
        return dbService.dataDatabase?.conferenceDataQueries
            ?.getTotalUnreadMessages()
            ?.executeAsOneOrNull()?.SUM ?: 0
    }

    /**
     * Copies the query's string results into a new list; it is empty when the database is null.
     */
    override fun getListUnreadConferences(): List<String> {
        val resultList = mutableListOf<String>()
        dbService.dataDatabase?.conferenceDataQueries
            ?.getListUnreadConferences()?.executeAsList()
            ?.forEach { resultList.add(it) }
        return resultList.toList()
    }

    /**
     * Joins a conference by public ID on the server, then stores the returned conference, its
     * members and its last and pinned messages in one transaction. It reads the conference back
     * through getConference, which throws if nothing was stored.
     */
    override suspend fun joinConference(publicID: String):ConferenceEntity {
        val response = connectApiService.joinConference(publicID)
        val currentUserID = currentUserRepository.currentUserID

        val conferenceID = response.id
        // Grouping the conference upsert, member upserts and message caching in one transaction
        // means readers never see the conference without its members.
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.conferenceDataQueries?.insertOrUpdate(
                conferenceId = response.id,
                ownerId = response.agentOwnerID,
                name = response.name,
                avatarOriginal = response.avatarUrl ?: "",
                avatarSmall = response.avatarSmallUrl ?: "",
                creationDate = response.createdAt,
                description = null,
                allowViewFullHistory = response.allowViewFullHistory,
                allowAddMembersByMembers = response.allowAddMembersByMembers,
                accessByPublicLink = response.accessByPublicLink,
                state = if (response.state == 2 && response.closedAt.isNotNullOrEmpty()) {
                    // State mapping, also used by editConference, requestAndSaveNewConference,
                    // requestAndSaveAllConferences and createAndSaveConferenceDbModel. A server
                    // state of 2 with a non-empty closedAt maps to CLOSED. State 2 with closedAt
                    // null or empty falls through to the checks below.
                    ConferenceState.CLOSED.name
                } else if (response.state == 1
                    && response.members.size == 1
                    && response.members[0].agentID == currentUserID
                    && !response.members[0].leaveTime.isNullOrEmpty()
                ) {
                    // LEFT needs all of these at once: server state 1, exactly one member, that
                    // member being the current user, and that member having a leaveTime. With two
                    // members listed, or with no leaveTime, the result is AVAILABLE.
                    ConferenceState.LEFT.name
                } else {
                    // Every other combination, including unknown state values, is stored as
                    // AVAILABLE.
                    ConferenceState.AVAILABLE.name
                },
                members = response.members.map { it.agentID }.toHashSet(),
                xmppDomain = response.xmppDomain,
                publicID = response.publicLinkID ?: "",
                publicLink = response.publicLink ?: "",
                unreadCounter = response.unreadCount,
                draftMessage = 0,
                notificationsEnabled = response.notificationsEnabled,
                pinnedPosition = response.pinnedPosition
            )

            // Member rows are keyed as "agentId-conferenceId". For example, agent "a1" in
            // conference "c9" gets id "a1-c9", so repeated joins update the same row. Every member
            // starts with OFFLINE xmpp status whatever it was before.
            response.members.forEach {  member ->
                dbService.dataDatabase?.conferenceMemberDataQueries?.insertOrUpdate(
                    conferenceId = conferenceID,
                    agentId = member.agentID,
                    joinTime = member.joinTime,
                    leaveTime = member.leaveTime,
                    permissionLevel = member.permissionLevel,
                    xmppStatus = ConferenceMemberStatus.OFFLINE.value,
                    id = member.agentID + "-" + conferenceID
                )
            }

            // The last message and the last pinned message are cached through the same path; when
            // they are the same message, the second write updates the same row.
            response.lastMessage?.let {
                saveInnerMessageToCache(conferenceID, it)
            }
            response.lastPinnedMessage?.let {
                saveInnerMessageToCache(conferenceID, it)
            }

        }
        // Re-reading through getConference, rather than building the entity from the response,
        // returns exactly what was stored, including the current user's member row.
        return getConference(conferenceID)
    }

    /**
     * Sends the changes to the server and then overwrites the local conference, members and cached
     * messages with the full response. Local state therefore follows what the server returns, not
     * the arguments.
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
        // The avatar preview parameters are renamed to avatarTopLeft and avatarSize for the API
        // call; all other arguments pass through unchanged.
        val response = connectApiService.editConference(
            id = id,
            name = name,
            allowViewFullHistory = allowViewFullHistory,
            allowAddMembersByMembers = allowAddMembersByMembers,
            accessByPublicLink = accessByPublicLink,
            notificationsEnabled = notificationsEnabled,
            avatarPart = avatarPart,
            avatarMD5 = avatarMD5,
            avatarTopLeft = avatarPreviewTopLeft,
            avatarSize = avatarPreviewSize
        )

        val currentUserID = currentUserRepository.currentUserID

        // Unlike joinConference, this uses response.id for every row, not the id argument.
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.conferenceDataQueries?.insertOrUpdate(
                conferenceId = response.id,
                ownerId = response.agentOwnerID,
                name = response.name,
                avatarOriginal = response.avatarUrl ?: "",
                avatarSmall = response.avatarSmallUrl ?: "",
                creationDate = response.createdAt,
                description = null,
                allowViewFullHistory = response.allowViewFullHistory,
                allowAddMembersByMembers = response.allowAddMembersByMembers,
                accessByPublicLink = response.accessByPublicLink,
                state = if (response.state == 2 && response.closedAt.isNotNullOrEmpty()) {
                    ConferenceState.CLOSED.name
                } else if (response.state == 1
                    && response.members.size == 1
                    && response.members[0].agentID == currentUserID
                    && !response.members[0].leaveTime.isNullOrEmpty()
                ) {
                    ConferenceState.LEFT.name
                } else {
                    ConferenceState.AVAILABLE.name
                },
                members = response.members.map { it.agentID }.toHashSet(),
                xmppDomain = response.xmppDomain,
                publicID = response.publicLinkID ?: "",
                publicLink = response.publicLink ?: "",
                unreadCounter = response.unreadCount,
                draftMessage = 0,
                notificationsEnabled = response.notificationsEnabled,
                pinnedPosition = response.pinnedPosition
            )

            response.members.forEach { member ->
                dbService.dataDatabase?.conferenceMemberDataQueries?.insertOrUpdate(
                    conferenceId = response.id,
                    agentId = member.agentID,
                    joinTime = member.joinTime,
                    leaveTime = member.leaveTime,
                    permissionLevel = member.permissionLevel,
                    xmppStatus = ConferenceMemberStatus.OFFLINE.value,
                    id = member.agentID + "-" + response.id
                )
            }

            response.lastMessage?.let {
                saveInnerMessageToCache(response.id, it)
            }
            response.lastPinnedMessage?.let {
                saveInnerMessageToCache(response.id, it)
            }
        }

    }

    /**
     * Creates the conference on the server, then stores it and returns an entity built from the
     * in-memory ConferenceData instead of re-reading the row.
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
            name,
            members,
            allowViewFullHistory,
            allowAddMembersByMembers,
            accessByPublicLink,
            avatarPart,
            avatarMD5,
            avatarPreviewTopLeft,
            avatarPreviewSize
        )

        val currentUserID = currentUserRepository.currentUserID

        // Builds the data object and writes it with its members and messages, so the member lookup
        // in the next step can find the current user's row.
        val data = createAndSaveConferenceDbModel(currentUserID, response)
        // If the database is null, nothing was written and the entity carries a null member, but
        // no exception is thrown, unlike getConference.
        return createConferenceEntity(data, currentUserID)
    }

    /**
     * Asks the server for a fresh public ID and link and wraps the response's uid and link; it
     * does not touch the database.
     */
    override fun generateConferencePublicLinkAndID(): PublicLinkResult {
        val response = connectApiService.generateConferenceID()
        return PublicLinkResult(response.uid, response.link)
    }

    /**
     * Adds members locally only: it appends them to the conference's members collection and
     * inserts a member row for each. Nothing happens when the conference row is missing.
     */
    override fun addMembersToConference(conferenceID: String, members: Collection<String>, invitedByAgent: String?) {
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.let { db ->
                val conferenceModel = db.conferenceDataQueries.get(conferenceID)
                    .executeAsOneOrNull()

                if (conferenceModel != null) {
                    // The members collection from the fetched row is changed in place, then
                    // written back whole with updateMembers.
                    conferenceModel.members.addAll(members)
                    db.conferenceDataQueries.updateMembers(
                        conferenceModel.members,
                        conferenceID
                    )
                    members.forEach {
                        // Each new member gets the current UTC time as joinTime, formatted with
                        // the same microsecond pattern the message code parses. The time is taken
                        // again for each member inside the loop, so members added together may
                        // differ by microseconds. The invitedByAgent argument is not used here.
                        val currentTimeUtc = DateTime(DateTimeZone.UTC).toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")

                        db.conferenceMemberDataQueries.insertWithParameters (
                            id = "$it-$conferenceID",
                            conferenceId = conferenceID,
                            agentId = it,
                            joinTime = currentTimeUtc,
                            leaveTime = null,
                            permissionLevel = ConferencePermissionLevel.MEMBER.value,
                            xmppStatus = ConferenceMemberStatus.OFFLINE.value
                        )
                    }
                }
            }
        }
    }

    /**
     * Mirror of addMembersToConference. It removes the agent IDs from the conference's members
     * collection and deletes their member rows in one transaction, and does nothing when the
     * conference row is missing.
     */
    override fun removeMembersFromConference(conferenceID: String, members: List<String>) {
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.let { db ->
                val conferenceModel = db.conferenceDataQueries.get(conferenceID)
                    .executeAsOneOrNull()

                if (conferenceModel != null) {
                    // removeAll is given the whole list; IDs not present in the collection are
                    // simply skipped.
                    conferenceModel.members.removeAll(members)
                    db.conferenceDataQueries.updateMembers(
                        conferenceModel.members,
                        conferenceID
                    )

                    members.forEach {
                        db.conferenceMemberDataQueries.delete(
                            conferenceId = conferenceID,
                            agentId = it
                        )
                    }
                }
            }
        }
    }

    /**
     * Single-row update of both avatar URLs; no transaction is needed.
     */
    override fun updateConferenceAvatar(conferenceID: String, avatarOriginal: String, avatarSmall: String) {
        dbService.dataDatabase?.conferenceDataQueries?.updateAvatar(avatarOriginal, avatarSmall, conferenceID)
    }

    /**
     * Changes only the stored name; the server is not contacted.
     */
    override fun changeConferenceName(conferenceID: String, newName: String) {
        dbService.dataDatabase?.conferenceDataQueries?.updateName(newName, conferenceID)
    }

    /**
     * Fetches one conference by ID from the server and stores it like joinConference. It differs
     * in resolving each member through agentRepository and using that agent's id for the member
     * row.
     */
    override suspend fun requestAndSaveNewConference(conferenceID: String):ConferenceEntity {
        val currentUserID = currentUserRepository.currentUserID
        val response = connectApiService.getConference(conferenceID)

        dbService.dataDatabase?.transaction {

            dbService.dataDatabase?.conferenceDataQueries?.insertOrUpdate(
                conferenceId = response.id,
                ownerId = response.agentOwnerID,
                name = response.name,
                avatarOriginal = response.avatarUrl ?: "",
                avatarSmall = response.avatarSmallUrl ?: "",
                creationDate = response.createdAt,
                description = null,
                allowViewFullHistory = response.allowViewFullHistory,
                allowAddMembersByMembers = response.allowAddMembersByMembers,
                accessByPublicLink = response.accessByPublicLink,
                state = if (response.state == 2 && response.closedAt.isNotNullOrEmpty()) {
                    ConferenceState.CLOSED.name
                } else if (response.state == 1
                    && response.members.size == 1
                    && response.members[0].agentID == currentUserID
                    && !response.members[0].leaveTime.isNullOrEmpty()
                ) {
                    ConferenceState.LEFT.name
                } else {
                    ConferenceState.AVAILABLE.name
                },
                members = response.members.map { it.agentID }.toHashSet(),
                xmppDomain = response.xmppDomain,
                publicID = response.publicLinkID ?: "",
                publicLink = response.publicLink ?: "",
                unreadCounter = response.unreadCount,
                draftMessage = 0,
                notificationsEnabled = response.notificationsEnabled,
                pinnedPosition = response.pinnedPosition
            )

            response.members.forEach { member ->
                val agentEntity = agentRepository.getAgent(member.agentID)
                dbService.dataDatabase?.conferenceMemberDataQueries?.insertOrUpdate(
                    conferenceId = conferenceID,
                    agentId = agentEntity.id,
                    joinTime = member.joinTime,
                    leaveTime = member.leaveTime,
                    permissionLevel = member.permissionLevel,
                    xmppStatus = ConferenceMemberStatus.OFFLINE.value,
                    id = agentEntity.id + "-" + conferenceID
                )
            }

            response.lastMessage?.let {
                saveInnerMessageToCache(conferenceID, it)
            }
            response.lastPinnedMessage?.let {
                saveInnerMessageToCache(conferenceID, it)
            }
        }
        return getConference(conferenceID)
    }

    /**
     * Sets only CLOSED or AVAILABLE; LEFT cannot be set here, and member rows are left untouched,
     * unlike closeConferenceWithState.
     */
    override fun changeConferenceState(conferenceID: String, closed: Boolean) {
        dbService.dataDatabase?.conferenceDataQueries?.updateState(
            state = if (closed) ConferenceState.CLOSED.name else ConferenceState.AVAILABLE.name,
            conference_id = conferenceID
        )
    }

    override fun updateConferenceData(
        conferenceID: String,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        publicID: String,
        publicLink: String,
        notificationsEnabled: Boolean?
    ) {
        // A null notificationsEnabled is stored as false, so callers that pass null turn
        // notifications off.
        dbService.dataDatabase?.conferenceDataQueries?.updateParams(
            allowViewFullHistory = allowViewFullHistory,
            allowAddMembersByMembers = allowAddMembersByMembers,
            accessByPublicLink = accessByPublicLink,
            publicID = publicID,
            publicLink = publicLink,
            notificationsEnabled = notificationsEnabled ?: false,
            conferenceId = conferenceID
        )
    }

    /**
     * Moves the ADMINISTRATOR level to newAdminAgentID, demotes the previous admin to MEMBER, and
     * returns the previous admin's ID. It throws EntityNotCreatedException when no admin is stored
     * or the database is null.
     */
    override fun updateConferenceAdministrator(
        conferenceID: String,
        newAdminAgentID: String
    ): String {
        // The previous admin is read before the transaction, so the demotion targets the old
        // holder even though the promotion runs first.
        val prevAdminAgentID = dbService.dataDatabase?.conferenceMemberDataQueries
            ?.getAdministrator(conferenceID)
            ?.executeAsOneOrNull()?.agentId
        // When the new and previous admin are the same agent, the second update leaves that agent
        // as MEMBER.
        prevAdminAgentID?.let { administratorId ->
            dbService.dataDatabase?.transaction {
                dbService.dataDatabase?.conferenceMemberDataQueries?.updatePermissionLevel(
                    permissionLevel = ConferencePermissionLevel.ADMINISTRATOR.value,
                    conferenceId = conferenceID,
                    agentId = newAdminAgentID
                )
                dbService.dataDatabase?.conferenceMemberDataQueries?.updatePermissionLevel(
                    permissionLevel = ConferencePermissionLevel.MEMBER.value,
                    conferenceId = conferenceID,
                    agentId = administratorId
                )
            }?.let {
                // transaction returns null only when dataDatabase is null, so reaching this return
                // means both updates ran.
                return prevAdminAgentID
            }
        }
        // Reached when there is no previous admin or when the transaction was skipped.
        throw EntityNotCreatedException("Previous admin wasn't found")
    }

    /**
     * Returns an empty string, not an exception, when the conference has no admin row or the
     * database is null.
     */
    override fun getCurrentAdministratorId(conferenceID: String): String {
        return dbService.dataDatabase?.conferenceMemberDataQueries
            ?.getAdministrator(conferenceID)
            ?.executeAsOneOrNull()?.agentId ?: ""
    }

    override fun joinToConference(
        currentUserResource: String,
        conferenceID: String,
        conferenceDomain: String
    ): MultiUserChat {
        val formattedJid = "$conferenceID@conference.$conferenceDomain"
        return xmppService.joinToRoom(formattedJid, currentUserResource)
    }

    /**
     * Contacts the server, deletes all member rows of the conference, and leaves the XMPP room
     * using the JID from the stored conference.
     */
    override fun leaveConference(conferenceID: String) {
        connectApiService.getConference(conferenceID)
        // All member rows are deleted, not just the current user's, so after this getConference
        // returns the conference with a null current-user member.
        dbService.dataDatabase?.conferenceMemberDataQueries?.deleteByConference(conferenceID)
        // getConference throws EntityNotCreatedException if the conference row is gone; in that
        // case the room is not left.
        val newConferenceEntity = getConference(conferenceID)
        xmppService.leaveRoom(newConferenceEntity.xmppJid)
    }

    /**
     * Leaves only the XMPP room. Member rows and conference state are kept, unlike
     * leaveConference.
     */
    override fun leaveConferenceRoom(conferenceID: String) {
        val newConferenceEntity = getConference(conferenceID)
        xmppService.leaveRoom(newConferenceEntity.xmppJid)
    }

    /**
     * Sets the stored unread counter to 0.
     */
    override fun resetUnreadCounter(conferenceID: String) {
        dbService.dataDatabase?.conferenceDataQueries?.updateUnreadCounter(0, conferenceID)
    }

    /**
     * Bumps the unread counter by one for a new message. A message already stored in the
     * conference message table is skipped unless forceIncrement is true. The lookup and the update
     * share one transaction.
     */
    override fun incrementUnreadCounter(conferenceID: String, messageID: String, forceIncrement: Boolean) {
        dbService.dataDatabase?.transaction {
            val messageInnerData = dbService.dataDatabase?.conferenceMessageDataQueries?.queryForId(messageID)
                ?.executeAsOneOrNull()

            // For example, with unreadCounter 3: an unseen messageID gives 4; a cached messageID
            // leaves 3; a cached messageID with forceIncrement gives 4.
            if (messageInnerData == null || forceIncrement) {
                val conferenceData = dbService.dataDatabase?.conferenceDataQueries?.get(conferenceID)
                    ?.executeAsOneOrNull()

                conferenceData?.let {
                    // The new value is read-then-written from the fetched row, which is why both
                    // steps sit inside the transaction.
                    dbService.dataDatabase?.conferenceDataQueries?.updateUnreadCounter(
                        it.unreadCounter + 1,
                        conferenceID
                    )
                }
            }
        }
    }

    /**
     * Stores or clears the pinned position of the conference whose ID is passed as agentID.
     * Nothing changes when that conference row does not exist. A true state with a null position
     * stores null through setPinnedPosition.
     */
    override fun setPinChat(state: Boolean, agentID: String, position: Int?) {
        dbService.dataDatabase?.conferenceDataQueries?.transaction {
            // The existence check runs inside the transaction so the row cannot vanish between the
            // check and the update.
            dbService.dataDatabase?.conferenceDataQueries?.get(agentID)?.executeAsOneOrNull()?.let {
                if (state == true) {
                    dbService.dataDatabase?.conferenceDataQueries?.setPinnedPosition(position, agentID)
                }
                else {
                    dbService.dataDatabase?.conferenceDataQueries?.removePinnedPosition(agentID)
                }
            }

        }
    }

    /**
     * Sends a PinOnChat extension as an asynchronous XMPP chat message addressed to the current
     * user's own JID. A null type sends a null pinFor. The local database is not changed here;
     * setPinChat does that.
     */
    override fun sendPinOnChat(chatId: String, type: PinType?, position: Int?) {
         PinOnChat(
            pinFor = type?.value,
            chatId = chatId,
            position = position
        ).apply {
            // apply makes the PinOnChat instance itself the single extension of the message.
            xmppService.sendMessageAsync(
                recipient = currentUserRepository.currentUser.agentEntity.xmppJid,
                type = Message.Type.chat,
                extensions = arrayOf(this)
            )
        }
    }

    /**
     * Counterpart of sendPinOnChat with no position: it sends PinOffChat to the current user's own
     * JID without touching the database.
     */
    override fun sendPinOffChat(chatId: String, type: PinType?) {
         PinOffChat(
            pinFor = type?.value,
            chatId = chatId
        ).apply {
            xmppService.sendMessageAsync(
                recipient = currentUserRepository.currentUser.agentEntity.xmppJid,
                type = Message.Type.chat,
                extensions = arrayOf(this)
            )
        }
    }

    /**
     * Returns null both when the conference is unpinned and when it is not stored.
     */
    override fun getPinPosition(agentID: String): Int? =
        dbService.dataDatabase?.conferenceDataQueries?.getPinnedPosition(agentID)?.executeAsOneOrNull()?.pinnedPosition

    /**
     * The call flag is stored as an integer subject value: true becomes 1 and false becomes 0.
     */
    override fun setConferenceSubject(conferenceId: String, call: Boolean) {
        dbService.dataDatabase?.conferenceDataQueries?.updateSubject(if (call) 1 else 0, conferenceId)
    }


    /**
     * Reads the same showHiddenConferences preference that getConferencesList uses for filtering.
     */
    override fun areClosedConferencesVisible(): Boolean {
        val preferences = currentUserRepository.applicationPreferences
        return preferences.showHiddenConferences
    }

    /**
     * Returns every member row of every conference, each with its agent. It falls back to an empty
     * list only when the database is null.
     */
    override suspend fun getAllConferenceMembers(): List<ConferenceMemberEntity> {
        val dataList = dbService.dataDatabase?.conferenceMemberDataQueries?.getAll()
            ?.executeAsList()
            ?.map { data ->
                val agentEntity = agentRepository.getAgent(data.agentId)
                ConferenceMemberEntity(data, agentEntity)
            }
        dataList?.let {
            return it
        }
        return emptyList()
    }

    /**
     * Full sync: downloads all conferences, rebuilds every member row, inserts each conference,
     * and deletes stored conferences the server no longer lists.
     */
    override suspend fun requestAndSaveAllConferences() {
        val response = connectApiService.getConferences()

        val forDelete = mutableListOf<String>()
        val localConferencies = dbService.dataDatabase?.conferenceDataQueries
            ?.getAll()
            ?.executeAsList()
            ?.map { it.conferenceId }

        // Computed from the database before the transaction. For example, stored {A, B} and server
        // {B, C} give forDelete = {A}.
        localConferencies?.forEach { localConferece ->
            if (!response.any { it.id == localConferece }) {
                forDelete.add(localConferece)
            }
        }

        val currentUserID = currentUserRepository.currentUserID

        dbService.dataDatabase?.transaction {
            // Member rows of all conferences are wiped first and rebuilt from the response, so
            // members removed on the server disappear locally.
            dbService.dataDatabase?.conferenceMemberDataQueries?.deleteAll()

            response.forEach {
                // Uses insertWithParameters rather than insertOrUpdate and stores an empty string
                // for description, where the other write paths store null.
                dbService.dataDatabase?.conferenceDataQueries?.insertWithParameters(
                    conferenceId = it.id,
                    ownerId = it.agentOwnerID,
                    name = it.name,
                    avatarOriginal = it.avatarUrl ?: "",
                    avatarSmall = it.avatarSmallUrl ?: "",
                    creationDate = it.createdAt,
                    description = "",
                    allowViewFullHistory = it.allowViewFullHistory,
                    allowAddMembersByMembers = it.allowAddMembersByMembers,
                    accessByPublicLink = it.accessByPublicLink,
                    state = if (it.state == 2 && it.closedAt.isNotNullOrEmpty()) {
                        ConferenceState.CLOSED.name
                    } else if (it.state == 1
                        && it.members.size == 1
                        && it.members[0].agentID == currentUserID
                        && !it.members[0].leaveTime.isNullOrEmpty()
                    ) {
                        ConferenceState.LEFT.name
                    } else {
                        ConferenceState.AVAILABLE.name
                    },
                    members = it.members.map { it.agentID }.toHashSet(),
                    xmppDomain = it.xmppDomain,
                    publicID = it.publicLinkID ?: "",
                    publicLink = it.publicLink ?: "",
                    unreadCounter = it.unreadCount,
                    draftMessage = 0,
                    notificationsEnabled = it.notificationsEnabled,
                    pinnedPosition = it.pinnedPosition
                )

                // Member row IDs follow the same "agentId-conferenceId" rule as the other write
                // paths.
                it.members.forEach { member ->
                    dbService.dataDatabase?.conferenceMemberDataQueries?.insertWithParameters(
                        id = member.agentID + "-" + it.id,
                        conferenceId = it.id,
                        agentId = member.agentID,
                        joinTime = member.joinTime,
                        leaveTime = member.leaveTime,
                        permissionLevel = member.permissionLevel,
                        xmppStatus = ConferenceMemberStatus.OFFLINE.value)
                }
            }

            // Deletion runs after the inserts but inside the same transaction, so a stale
            // conference and its replacement never show up half-applied.
            forDelete.forEach {
                dbService.dataDatabase?.conferenceDataQueries?.deleteConference(it)
            }
        }
    }

    /**
     * True only when a row with this conference ID is stored; a null database gives false.
     */
    override fun exists(conferenceID: String): Boolean {
        val data = dbService.dataDatabase?.conferenceDataQueries?.get(conferenceID)
            ?.executeAsOneOrNull()
        return data != null
    }

    /**
     * Defaults to true when the conference is not stored or the database is null, so unknown
     * conferences are treated as notifying.
     */
    override fun getConferenceNotificationsEnabled(conferenceID: String): Boolean {
        return dbService.dataDatabase?.conferenceDataQueries?.get(conferenceID)
            ?.executeAsOneOrNull()?.notificationsEnabled ?: true
    }

    /**
     * Deletes all member rows and stores the given state in one transaction; any ConferenceState,
     * including LEFT, can be set.
     */
    override fun closeConferenceWithState(conferenceID: String, state: ConferenceState) {
        dbService.dataDatabase?.transaction {
            dbService.dataDatabase?.conferenceMemberDataQueries?.deleteByConference(conferenceID)
            dbService.dataDatabase?.conferenceDataQueries?.updateState(state.name, conferenceID)
        }
    }

    /**
     * Sends only the notifications flag to the server, with every other editable field passed as
     * null. The response is discarded and the local row is not updated here.
     */
    override suspend fun sendConferenceNotificationsState(
        conferenceID: String,
        notificationsEnabled: Boolean
    ) {
        connectApiService.editConference(
            id = conferenceID,
            name = null,
            allowViewFullHistory = null,
            allowAddMembersByMembers = null,
            accessByPublicLink = null,
            notificationsEnabled = notificationsEnabled,
            avatarPart = null,
            avatarMD5 = null,
            avatarTopLeft = null,
            avatarSize = null
        )
    }

    /**
     * Local-only update of the notifications flag; pair it with sendConferenceNotificationsState
     * to keep server and cache in step.
     */
    override fun setConferenceNotificationsEnabled(conferenceID: String, notificationsEnabled: Boolean) {
        dbService.dataDatabase?.conferenceDataQueries?.updateNotificationsEnabled(
            notificationsEnabled = notificationsEnabled,
            conferenceId = conferenceID
        )
    }

    /**
     * Broadcasts the conference's current options to its room. It throws EntityNotCreatedException
     * if the conference is not stored.
     */
    override fun sendConferenceOptions(conferenceID: String, notificationsEnabled: Boolean) {
        val conference = getConference(conferenceID)

        // Sent as a groupchat message to the room JID. Every option comes from the stored
        // conference except notificationsEnabled, which comes from the argument.
        xmppService.sendMessageAsync(
            recipient = conference.xmppJid,
            type = Message.Type.groupchat,
            extensions = arrayOf(
                ConferenceSetOptions(
                    agentId = currentUserRepository.currentUserID,
                    conferenceId = conferenceID,
                    allowViewFullHistory = conference.allowViewFullHistory,
                    allowAddMembersByMembers = conference.allowAddMembersByMembers,
                    accessByPublicLink = conference.accessByPublicLink,
                    publicID = conference.publicID,
                    publicLink = conference.publicLink,
                    notificationsEnabled = notificationsEnabled
                )
            )
        )
    }

    /**
     * Builds entities for the rows matched by the getByName query, keeping closed ones, with the
     * same optional current-user member lookup as getConferencesList.
     */
    override fun getConferencesByName(conferenceName: String): List<ConferenceEntity> {
        val entityList = mutableListOf<ConferenceEntity>()

        val currentUserID = currentUserRepository.currentUser.id

        val conferenceDataList = dbService.dataDatabase?.conferenceDataQueries
            ?.getByName(conferenceName)
            ?.executeAsList()

        conferenceDataList?.forEach { data ->
            val currentUserMember = try {
                getConferenceMember(data.conferenceId as String, currentUserID)
            } catch (e: EntityNotCreatedException) { null }
            val conferenceEntity = ConferenceEntity(data, currentUserMember)
            entityList.add(conferenceEntity)
        }

        return entityList
    }

    /**
     * The mapper turns a null aggregate into 0; a null database also gives 0.
     */
    override suspend fun getTotalUnread(): Int {
        return dbService.dataDatabase?.conferenceDataQueries?.getTotalUnread { it ?: 0 }?.executeAsOne() ?: 0
    }

    /**
     * Pairs a conference row with the current user's member row, leaving the member null when the
     * lookup throws.
     */
    private fun createConferenceEntity(conference: ConferenceData, currentUserID: String): ConferenceEntity {
        var currentUserMember: ConferenceMemberEntity? = null
        try {
            currentUserMember = getConferenceMember(conference.conferenceId as String, currentUserID)
        } catch (e: EntityNotCreatedException) {
            //nothing to do
        }
        return ConferenceEntity(conference, currentUserMember)
    }

    /**
     * Builds the ConferenceData from the response with the shared state mapping, then writes it,
     * its members and its messages in one transaction. It returns the built object whether or not
     * the database was available.
     */
    private fun createAndSaveConferenceDbModel(currentUserID: String, response: ConferenceResponseV2): ConferenceData {
        // The object is constructed outside the database so it can be returned to the caller as
        // well as used for the upsert below.
        val conference = ConferenceData(
            conferenceId = response.id,
            ownerId = response.agentOwnerID,
            name = response.name,
            avatarOriginal = response.avatarUrl ?: "",
            avatarSmall = response.avatarSmallUrl ?: "",
            creationDate = response.createdAt,
            description = null,
            allowViewFullHistory = response.allowViewFullHistory,
            allowAddMembersByMembers = response.allowAddMembersByMembers,
            accessByPublicLink = response.accessByPublicLink,
            state = if (response.state == 2 && response.closedAt.isNotNullOrEmpty()) {
                ConferenceState.CLOSED.name
            } else if (response.state == 1
                && response.members.size == 1
                && response.members[0].agentID == currentUserID
                && !response.members[0].leaveTime.isNullOrEmpty()
            ) {
                ConferenceState.LEFT.name
            } else {
                ConferenceState.AVAILABLE.name
            },
            members = response.members.map { it.agentID }.toHashSet(),
            xmppDomain = response.xmppDomain,
            publicID = response.publicLinkID ?: "",
            publicLink = response.publicLink ?: "",
            unreadCounter = response.unreadCount,
            draftMessage = 0,
            notificationsEnabled = response.notificationsEnabled,
            pinnedPosition = response.pinnedPosition
        )

        // If dataDatabase is null, the block is skipped and nothing is stored, but the built
        // object is still returned.
        dbService.dataDatabase?.transaction {

            dbService.dataDatabase?.conferenceDataQueries?.insertOrUpdate(
                conferenceId = conference.conferenceId,
                ownerId = conference.ownerId,
                name = conference.name,
                avatarOriginal = conference.avatarOriginal,
                avatarSmall = conference.avatarSmall,
                creationDate = conference.creationDate,
                description = null,
                allowViewFullHistory = conference.allowViewFullHistory,
                allowAddMembersByMembers = conference.allowAddMembersByMembers,
                accessByPublicLink = conference.accessByPublicLink,
                state = conference.state,
                members = conference.members,
                xmppDomain = conference.xmppDomain,
                publicID = conference.publicID,
                publicLink = conference.publicLink,
                unreadCounter = conference.unreadCounter,
                draftMessage = 0,
                notificationsEnabled = conference.notificationsEnabled,
                pinnedPosition = conference.pinnedPosition
            )

            response.members.forEach { member ->
                dbService.dataDatabase?.conferenceMemberDataQueries?.insertOrUpdate(
                    conferenceId = response.id,
                    agentId = member.agentID,
                    joinTime = member.joinTime,
                    leaveTime = member.leaveTime,
                    permissionLevel = member.permissionLevel,
                    xmppStatus = ConferenceMemberStatus.OFFLINE.value,
                    id = member.agentID + "-" + response.id
                )
            }

            response.lastMessage?.let {
                saveInnerMessageToCache(response.id, it)
            }
            response.lastPinnedMessage?.let {
                saveInnerMessageToCache(response.id, it)
            }
        }

        // The returned object carries the values from the response, not a row re-read from the
        // database.
        return conference
    }

    /**
     * Stores one message from an API response: its linked message first, then pin info, then the
     * message row, then its file info. Callers run it inside their own transaction.
     */
    fun saveInnerMessageToCache(conferenceId: String, message: MessageResponseV2) {
        // The linked message is saved first because its linkId, or null when there is none, goes
        // into the message row below.
        val linkId = saveLinkedMessageFromResponse(message)

        // Pin info is saved only for pinned messages. Timestamps that fail to parse become 0, and
        // the pin id comes from PinnedUtils.createPinId over the message id and the pinner.
        message.pinned?.let { pinned ->
            pinnedRepository.savePinMessageInfoToCache(
                PinnedData(
                    messageId = message.id,
                    pinnedBy = pinned.by,
                    pinFor = pinned.pinFor,
                    pinnedAt = pinned.at,
                    pinnedAtTimeStamp = pinned.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
                    chatId = conferenceId,
                    chatType = "GROUP".lowercase(),
                    messageTimeStamp = message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
                    id = PinnedUtils.createPinId(message.id, pinned.by)
                )
            )
        }

        // Every cached message is marked "IS_SENT". message.time must parse with the microsecond
        // pattern, because the non-null assertion on its timestamp throws on failure. Missing
        // comment data gives counts of 0 and a commentsLastReadTime of 0.
        dbService.dataDatabase?.conferenceMessageDataQueries?.insertOrUpdate(
            conferenceId = conferenceId,
            type = message.type,
            authorId = message.authorID,
            time = message.time,
            timeStamp = message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis,
            message = message.message,
            state = "IS_SENT",
            messageState = message.state,
            readTime = message.readTime,
            computedReadTime = message.updateTime,
            totalComments = message.comments?.totalCount ?: 0,
            unreadComments = message.comments?.unreadCount ?: 0,
            commentsLastReadTime = (message.comments?.lastReadMessageTime)
                .toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
            linkId = linkId,
            id = message.id,
        )

        // Only messages with file info get a file transfer row. The stream, dimensions and preview
        // state start as null, and an unparseable upload time gives timeStamp 0.
        message.fileInfo?.let {
            dbService.dataDatabase?.conferenceFileTransferDataQueries?.insertOrUpdate(
                conferenceId = conferenceId,
                authorId = it.authorId,
                timeStamp = it.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                time = it.uploadedAt,
                name = it.name,
                size = it.size.toString(),
                hash = it.hash,
                fileId = it.fileId,
                state = it.status.toString(),
                inputStream = null,
                dimensions = null,
                previewLink = it.previewLink,
                previewSize = it.previewSizes,
                fileUrl = it.fileUrl,
                filePreviewState = null,
                id = it.id
            )
        }
    }

    /**
     * Saves the message's linked message, if any, and returns the link ID to store on the
     * referencing message. It returns null when LinkedMessageInfo.createFromHttp yields nothing.
     */
    override fun saveLinkedMessageFromResponse(response: MessageResponseV2): String? {
        val linkInfo = LinkedMessageInfo.createFromHttp(response.id, response.linkedMessage)
        // Both conditions must hold for a write: a non-null linkInfo and a non-null linkedMessage.
        // The row is keyed by the linked message's own id, and its reply coordinates and
        // derivative id come from linkInfo.
        if (linkInfo != null) {
            response.linkedMessage?.let { model ->
                dbService.dataDatabase?.linkedMessageDataQueries?.insertOrUpdate(
                    id = model.message.id,
                    chat_id = model.chatId,
                    chat_type = model.chatType,
                    action = model.action,
                    type = model.message.type,
                    author_id = model.message.authorID,
                    message = model.message.message,
                    reply_coords = linkInfo.replyCoords,
                    state = model.message.state,
                    time = model.message.time,
                    time_stamp = model.message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                    update_time = model.message.updateTime,
                    derivative_message_id = linkInfo.derivativeMessageId,
                    file_transfer_id = model.message.fileInfo?.id,
                    linkId = linkInfo.linkId
                )
            }
        }
        // The link ID is returned even when the database is null and nothing was written.
        return linkInfo?.linkId
    }

}
