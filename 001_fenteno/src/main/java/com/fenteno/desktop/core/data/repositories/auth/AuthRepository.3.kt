package com.fenteno.desktop.core.data.repositories.auth

import com.fenteno.db.data.AgentData
import com.fenteno.db.data.BusinessContactData
import com.fenteno.db.data.ClientUserData
import com.fenteno.db.data.ColleagueData
import com.fenteno.db.data.CommentData
import com.fenteno.db.data.ConferenceData
import com.fenteno.db.data.ConferenceFileTransferData
import com.fenteno.db.data.ConferenceMemberData
import com.fenteno.db.data.ConferenceMessageData
import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.CounterpartDetailData
import com.fenteno.db.data.CounterpartParameterData
import com.fenteno.db.data.CounterpartResponsiblePersonsData
import com.fenteno.db.data.DepartmentData
import com.fenteno.db.data.LastReadMessageData
import com.fenteno.db.data.NotificationData
import com.fenteno.db.data.P2pFileTransferData
import com.fenteno.db.data.P2pMessageData
import com.fenteno.db.data.PinnedData
import com.fenteno.db.data.ReportData
import com.fenteno.db.data.SupportLineData
import com.fenteno.db.data.SupportLineFileTransferData
import com.fenteno.db.data.SupportLineMessageData
import com.fenteno.db.data.SupportLineScheduleData
import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.db.data.TreatmentQualityData
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.app.enums.ConferenceState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.ConferenceMemberStatus
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.api.exceptions.AuthException
import com.fenteno.desktop.core.data.services.database.DatabaseService

class AuthRepository(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val currentUserRepository: ICurrentUserRepository,
) : IAuthRepository {
    // Loads support lines, contacts, agents, counterparts and ticket data from the server
    // and writes everything to the local database in one transaction.
    override suspend fun loadData() {
        // Every message and ticket step needs the current user id. If it is not stored, the load
        // stops with SAVING_USER before any server request.
        val currentUserID = dbService.sharedDatabase.authDataQueries
            .getCurrentUserId()
            .executeAsOneOrNull() ?: throw AuthException(AuthException.Type.SAVING_USER)

        // Agents are keyed by id, so a person who is a client, colleague, business contact and
        // conference member is stored once. The entry written last wins, in the order client
        // lists, colleagues, business contacts, batch fetch.
        val agentDatabaseModels = HashMap<String, AgentData>()
        // These are agents referenced only by id, such as specialists and conference members,
        // which are fetched in full later.
        val shortAgentIDs = HashSet<String>()
        val counterpartDatabaseModels = ArrayList<CounterpartData>()
        val counterpartDetailsDatabaseModels = HashMap<String, CounterpartDetailData>()
        val counterpartParameterDatabaseModels = ArrayList<CounterpartParameterData>()
        val counterpartResponsiblePersonDatabaseModels = ArrayList<CounterpartResponsiblePersonsData>()
        // Counterpart ids are gathered from every source into one set so that duplicates are
        // requested once in the single counterpart fetch.
        val shortCounterpartIDs = HashSet<String>()
        // Departments are keyed by id, so a department shared by many agents yields one row.
        val departmentDatabaseModels = HashMap<String, DepartmentData>()
        val supportLineDatabaseModels = ArrayList<SupportLineData>()
        val supportLineScheduleDatabaseModels = ArrayList<SupportLineScheduleData>()
        val clientUserDatabaseModels = ArrayList<ClientUserData>()
        val colleagueDatabaseModels = ArrayList<ColleagueData>()
        val businessContactDatabaseModels = ArrayList<BusinessContactData>()
        val conferenceDatabaseModels = ArrayList<ConferenceData>()
        val conferenceMemberDatabaseModels = ArrayList<ConferenceMemberData>()
        val supportLineMessageDatabaseModels = ArrayList<SupportLineMessageData>()
        val p2pMessageDatabaseModels = ArrayList<P2pMessageData>()
        val conferenceMessageDatabaseModels = ArrayList<ConferenceMessageData>()
        val lastReadMessageDatabaseModels = ArrayList<LastReadMessageData>()
        val p2pFileTransferDatabaseModels = ArrayList<P2pFileTransferData>()
        val supportLineFileTransferDatabaseModels = ArrayList<SupportLineFileTransferData>()
        val conferenceFileTransferDatabaseModels = ArrayList<ConferenceFileTransferData>()
        val treatmentQualityDatabaseModels = ArrayList<TreatmentQualityData>()
        val reportDatabaseModels = ArrayList<ReportData>()
        val notificationDatabaseModels = ArrayList<NotificationData>()
        val commentDatabaseModels = ArrayList<CommentData>()
        val ticketDatabaseModels = ArrayList<TicketData>()
        val ticketChannelDatabaseModels = ArrayList<TicketChannelsData>()
        val ticketKindDatabaseModels = ArrayList<TicketKindsData>()
        val ticketStatusDatabaseModels = ArrayList<TicketStatusesData>()
        val ticketTypeDatabaseModels = ArrayList<TicketTypesData>()
        // This list receives unread ticket ids from either ticket branch below.
        val unreadTicketsList = ArrayList<String>()
        val pinnedData = ArrayList<PinnedData>()

        // The preferred communication period is passed to the server and bounds which support
        // lines it returns.
        val communicationPeriod = currentUserRepository.getApplicationPreferences().communicationPeriod
        val supportLines = connectApiService.getSupportLines(communicationPeriod)

        supportLines.received.forEach { supportLine ->
            val botMenu: MutableList<List<String>> = mutableListOf()
            // Each bot menu row keeps only its button texts. A null menu gives an empty list.
            supportLine.botMenu?.forEach { elem -> botMenu.add(elem.map { it.text }) }
            supportLineDatabaseModels.add(
                SupportLineData(
                    supportLineID = supportLine.line.id,
                    avatarURL = supportLine.line.avatarUrl.orEmpty(),
                    avatarSmallURL = supportLine.line.avatarSmallUrl.orEmpty(),
                    supportLineType = SupportLineType.RECEIVED.value,
                    name = supportLine.line.name,
                    isVoiceAvailable = supportLine.line.isVoiceAvailable,
                    isChatAvailable = supportLine.line.isChatAvailable,
                    isRDAAvailable = supportLine.line.isRdaAvailable,
                    notifyExpireBefore = supportLine.line.notifyExpireBeforeDays,
                    description = supportLine.line.description,
                    webLink = supportLine.line.webLink,
                    vendorCounterpartId = supportLine.line.vendor?.id,
                    potentialUsers = 0,
                    clientUsers = HashSet(),
                    treatmentID = supportLine.appointedInfo?.treatmentID,
                    treatmentStart = supportLine.appointedInfo?.treatmentStart,
                    specialistId = supportLine.appointedInfo?.specialist?.id,
                    subscriptionPeriodEnd = supportLine.subscriptionExpiresAt,
                    isFirstLineAvailable = supportLine.line.isFirstLineAvailable,
                    subscriptionSet = supportLine.subscriptionState,
                    onlineSpecialists = HashSet(),
                    unreadMessagesCount = supportLine.unreadCount,
                    publicLinkID = supportLine.line.publicLinkID,
                    botAvailable = supportLine.line.isBotAvailable,
                    counterpartId = supportLine.line.partnerID ?: supportLine.line.counterpart.id,
                    isAdvertising = supportLine.line.isAdvertising,
                    botMenu = botMenu,
                    allowAiHelpForSpec = supportLine.line.isAllowAiHelpForSpec,
                    allowAiHelpForUser = supportLine.line.isAllowAiHelpForUser,
                    isAllowSpecDraftUsage = supportLine.line.isAllowSpecAddDraft,
                    fileSizeLimit = supportLine.line.fileSizeLimit,
                    pinnedPosition = supportLine.pinnedPosition
                )
            )
            // The line's own counterpart id is collected even when partnerID replaces it as
            // counterpartId, so that counterpart is still fetched.
            shortCounterpartIDs.add(supportLine.line.counterpart.id)
            supportLine.line.vendor?.let { vendor -> shortCounterpartIDs.add(vendor.id) }
            supportLine.appointedInfo?.specialist?.let { specialist -> shortAgentIDs.add(specialist.id) }
            // Schedule row ids join line id, day name and vendor flag. For line "L1" and day D
            // this gives "L1-D-false" for the own schedule and "L1-D-true" for the vendor
            // schedule, so both rows for the same day can coexist.
            supportLine.line.schedule?.let { supportLineScheduleDatabaseModels.addAll(it.map { response ->
                SupportLineScheduleData(
                    id = supportLine.line.id + "-" + response.day.name + "-false",
                    supportLineID = supportLine.line.id,
                    day = response.day.name,
                    from = response.start,
                    to = response.end,
                    isVendor = false
                )
            }) }
            supportLine.line.vendorSchedule?.let { supportLineScheduleDatabaseModels.addAll(it.map { response ->
                SupportLineScheduleData(
                    id = supportLine.line.id + "-" + response.day.name + "-true",
                    supportLineID = supportLine.line.id,
                    day = response.day.name,
                    from = response.start,
                    to = response.end,
                    isVendor = true
                )
            }) }
            // The last message and the last pinned message go through the same processor, which
            // fills the message, file, notification, report, quality, ticket and pinned lists. The
            // receiver is null here because the dialog is the received line itself.
            processSupportLineMessage(
                currentUserID,
                supportLine.line.id,
                null,
                supportLine.lastMessage,
                supportLineMessageDatabaseModels,
                supportLineFileTransferDatabaseModels,
                notificationDatabaseModels,
                reportDatabaseModels,
                treatmentQualityDatabaseModels,
                ticketDatabaseModels,
                ticketChannelDatabaseModels,
                ticketStatusDatabaseModels,
                ticketKindDatabaseModels,
                ticketTypeDatabaseModels,
                pinnedData
            )
            processSupportLineMessage(
                currentUserID,
                supportLine.line.id,
                null,
                supportLine.lastPinnedMessage,
                supportLineMessageDatabaseModels,
                supportLineFileTransferDatabaseModels,
                notificationDatabaseModels,
                reportDatabaseModels,
                treatmentQualityDatabaseModels,
                ticketDatabaseModels,
                ticketChannelDatabaseModels,
                ticketStatusDatabaseModels,
                ticketKindDatabaseModels,
                ticketTypeDatabaseModels,
                pinnedData
            )
            // A last-read marker is stored only when the server reports one. For a received line,
            // the dialog id is the line id.
            supportLine.lastReadMessageID?.let {
                lastReadMessageDatabaseModels.add(
                    LastReadMessageData(
                        dialogID = supportLine.line.id,
                        messageID = it,
                        dialogType = "SUPPORT_LINE",
                        messageSendingStatus = "IS_SENT"
                    )
                )
            }
        }

        supportLines.provided.forEach { line ->
            val users = HashSet<String>()
            // The set collapses repeated client agent ids for the line.
            line.clients.forEach { users.add(it.agent.id) }
            // A provided line has no subscription, treatment or pinned position of its own, and
            // its unread count is 0. Those values are kept per client in the client rows instead.
            supportLineDatabaseModels.add(
                SupportLineData(
                    supportLineID = line.line.id,
                    avatarURL = line.line.avatarUrl.orEmpty(),
                    avatarSmallURL = line.line.avatarSmallUrl.orEmpty(),
                    supportLineType = SupportLineType.PROVIDED.value,
                    name = line.line.name,
                    isVoiceAvailable = line.line.isVoiceAvailable,
                    isChatAvailable = line.line.isChatAvailable,
                    isRDAAvailable = line.line.isRdaAvailable,
                    notifyExpireBefore = line.line.notifyExpireBeforeDays,
                    description = line.line.description,
                    webLink = line.line.webLink,
                    vendorCounterpartId = line.line.vendor?.id,
                    treatmentID = null,
                    treatmentStart = null,
                    specialistId = null,
                    subscriptionPeriodEnd = null,
                    isFirstLineAvailable = line.line.isFirstLineAvailable,
                    subscriptionSet = null,
                    onlineSpecialists = HashSet(),
                    unreadMessagesCount = 0,
                    publicLinkID = line.line.publicLinkID,
                    botAvailable = line.line.isBotAvailable,
                    counterpartId = line.line.partnerID ?: line.line.counterpart.id,
                    isAdvertising = line.line.isAdvertising,
                    botMenu = mutableListOf(),
                    potentialUsers = line.potentialUsers,
                    clientUsers = users,
                    allowAiHelpForSpec = line.line.isAllowAiHelpForSpec,
                    allowAiHelpForUser = line.line.isAllowAiHelpForUser,
                    isAllowSpecDraftUsage = line.line.isAllowSpecAddDraft,
                    fileSizeLimit = line.line.fileSizeLimit,
                    pinnedPosition = null
                )
            )
            shortCounterpartIDs.add(line.line.counterpart.id)
            line.line.vendor?.let { vendor -> shortCounterpartIDs.add(vendor.id) }
            // Client rows have the id "agentId-lineId", e.g. "A1-L1". The last-read marker below
            // uses the same string as its dialog id, so the two stay linked.
            line.clients.forEach { client ->
                clientUserDatabaseModels.add(
                    ClientUserData(
                        id = client.agent.id + "-" + line.line.id,
                        supportLineID = line.line.id,
                        agentID = client.agent.id,
                        subscriptionSet = client.subscriptionSet,
                        subscriptionPeriodEnd = client.subscriptionExpiresAt.orEmpty(),
                        isFavorite = client.isFavorite,
                        isWidgetVisible = false,
                        treatmentID = client.appointedInfo?.treatmentID,
                        treatmentStart = client.appointedInfo?.treatmentStart,
                        specialistId = client.appointedInfo?.specialist?.id,
                        unreadMessagesCount = client.unreadCount,
                        lastTimeOnline = client.lastActiveTime,
                        initialsColor = "LOCAL",
                        isContact = false,
                        pinnedPosition = client.pinnedPosition
                    )
                )
                // The date "0001-01-01" stands for no birthday and is stored as null. The same
                // rule applies wherever agents are mapped.
                agentDatabaseModels[client.agent.id] = AgentData(
                    agentID = client.agent.id,
                    agentType = client.agent.agentType,
                    avatarSmallURL = client.agent.avatarSmallUrl.orEmpty(),
                    avatarURL = client.agent.avatarUrl.orEmpty(),
                    counterpartID = client.agent.counterpart.id,
                    counterpartOwnerID = client.agent.counterpartOwner.id,
                    birthday = if (client.agent.birthday == "0001-01-01") null else client.agent.birthday,
                    email = client.agent.email,
                    initialsColor = "",
                    login = client.agent.login,
                    name = client.agent.name,
                    patronymic = client.agent.patronymic,
                    phone = client.agent.phone,
                    post = client.agent.post,
                    surname = client.agent.surname,
                    timeZone = client.agent.timeZone,
                    hasMobileDevice = client.agent.hasMobileDevice,
                    utcTimeOffset = client.agent.utcTimeOffset,
                    xmppDomain = client.agent.xmppDomain,
                    departmentId = client.agent.department?.id,
                    lastSessionEnd = client.agent.lastSessionEnd.orEmpty()
                )
                client.agent.department?.let { department ->
                    departmentDatabaseModels[department.id] = DepartmentData(
                        id = department.id,
                        name = department.name
                    )
                }
                // An appointed specialist may not be delivered in full anywhere else, so the id is
                // queued for the batch fetch.
                client.appointedInfo?.specialist?.let { specialist -> shortAgentIDs.add(specialist.id) }
                shortCounterpartIDs.add(client.agent.counterpart.id)
                shortCounterpartIDs.add(client.agent.counterpartOwner.id)
                // The client's agent id is passed as receiver so the message belongs to that
                // client's dialog on the provided line.
                processSupportLineMessage(
                    currentUserID,
                    line.line.id,
                    client.agent.id,
                    client.lastMessage,
                    supportLineMessageDatabaseModels,
                    supportLineFileTransferDatabaseModels,
                    notificationDatabaseModels,
                    reportDatabaseModels,
                    treatmentQualityDatabaseModels,
                    ticketDatabaseModels,
                    ticketChannelDatabaseModels,
                    ticketStatusDatabaseModels,
                    ticketKindDatabaseModels,
                    ticketTypeDatabaseModels,
                    pinnedData
                )
                processSupportLineMessage(
                    currentUserID,
                    line.line.id,
                    client.agent.id,
                    client.lastPinnedMessage,
                    supportLineMessageDatabaseModels,
                    supportLineFileTransferDatabaseModels,
                    notificationDatabaseModels,
                    reportDatabaseModels,
                    treatmentQualityDatabaseModels,
                    ticketDatabaseModels,
                    ticketChannelDatabaseModels,
                    ticketStatusDatabaseModels,
                    ticketKindDatabaseModels,
                    ticketTypeDatabaseModels,
                    pinnedData
                )
                client.lastReadMessageID?.let {
                    lastReadMessageDatabaseModels.add(
                        LastReadMessageData(
                            dialogID = client.agent.id + "-" + line.line.id,
                            messageID = it,
                            dialogType = "CLIENT_USER",
                            messageSendingStatus = "IS_SENT"
                        )
                    )
                }
            }
            // Provided-line schedule ids take the form "L1,-D-false", which differs from the
            // received-line form "L1-D-false".
            line.line.schedule?.let { supportLineScheduleDatabaseModels.addAll(it.map { response ->
                SupportLineScheduleData(
                    id = line.line.id + "," + "-" + response.day.name + "-false",
                    supportLineID = line.line.id,
                    day = response.day.name,
                    from = response.start,
                    to = response.end,
                    isVendor = false
                )
            }) }
            line.line.vendorSchedule?.let { supportLineScheduleDatabaseModels.addAll(it.map { response ->
                SupportLineScheduleData(
                    id = line.line.id + "," + "-" + response.day.name + "-true",
                    supportLineID = line.line.id,
                    day = response.day.name,
                    from = response.start,
                    to = response.end,
                    isVendor = true
                )
            }) }
        }

        // Contacts are requested after support lines. Agents from both must already be in the map
        // before conference members are checked at the membership step.
        val contactsResponse = connectApiService.getContacts()

        contactsResponse.colleagues.forEach { colleagueResponse ->
            colleagueDatabaseModels.add(
                ColleagueData(
                    agentID = colleagueResponse.agent.id,
                    unreadMessagesCount = colleagueResponse.unreadCount,
                    initialsColor = "LOCAL",
                    pinnedPosition = colleagueResponse.pinnedPosition
                )
            )
            // A colleague's agent overwrites any entry written for the same id from a client list.
            colleagueResponse.agent.let { agent ->
                agentDatabaseModels[agent.id] = AgentData(
                    agentID = agent.id,
                    agentType = agent.agentType,
                    avatarSmallURL = agent.avatarSmallUrl.orEmpty(),
                    avatarURL = agent.avatarUrl.orEmpty(),
                    counterpartID = agent.counterpart.id,
                    counterpartOwnerID = agent.counterpartOwner.id,
                    birthday = if (agent.birthday == "0001-01-01") null else agent.birthday,
                    email = agent.email,
                    initialsColor = "",
                    login = agent.login,
                    name = agent.name,
                    patronymic = agent.patronymic,
                    phone = agent.phone,
                    post = agent.post,
                    surname = agent.surname,
                    timeZone = agent.timeZone,
                    hasMobileDevice = agent.hasMobileDevice,
                    utcTimeOffset = agent.utcTimeOffset,
                    xmppDomain = agent.xmppDomain,
                    departmentId = agent.department?.id,
                    lastSessionEnd = agent.lastSessionEnd.orEmpty()
                )
                agent.department?.let { department ->
                    departmentDatabaseModels[department.id] = DepartmentData(
                        id = department.id,
                        name = department.name
                    )
                }
                // processColleagueMessage takes currentUserID after the list arguments, while
                // processBusinessContactMessage takes it third. Keep the orders distinct when
                // editing these calls.
                processColleagueMessage(
                    agent.id,
                    colleagueResponse.lastMessage,
                    p2pMessageDatabaseModels,
                    p2pFileTransferDatabaseModels,
                    currentUserID,
                    pinnedData
                )
                processColleagueMessage(
                    agent.id,
                    colleagueResponse.lastPinnedMessage,
                    p2pMessageDatabaseModels,
                    p2pFileTransferDatabaseModels,
                    currentUserID,
                    pinnedData
                )
                shortCounterpartIDs.add(agent.counterpart.id)
                shortCounterpartIDs.add(agent.counterpartOwner.id)
                colleagueResponse.lastReadMessageID?.let {
                    lastReadMessageDatabaseModels.add(
                        LastReadMessageData(
                            dialogID = agent.id,
                            messageID = it,
                            dialogType = "COLLEAGUE",
                            messageSendingStatus = "IS_SENT"
                        )
                    )
                }
            }
        }
        contactsResponse.businessContacts.forEach { businessContactResponse ->
            businessContactDatabaseModels.add(
                BusinessContactData(
                    agentID = businessContactResponse.agent.id,
                    myCard = businessContactResponse.myState,
                    theirCard = businessContactResponse.theirState,
                    isHideInfo = businessContactResponse.hideInfo,
                    unreadMessagesCount = businessContactResponse.unreadCount,
                    initialsColor = "LOCAL",
                    pinnedPosition = businessContactResponse.pinnedPosition
                )
            )
            // A business contact's agent overwrites entries from client lists and colleagues with
            // the same id.
            businessContactResponse.agent.let { agent ->
                agentDatabaseModels[agent.id] = AgentData(
                    agentID = agent.id,
                    agentType = agent.agentType,
                    avatarSmallURL = agent.avatarSmallUrl.orEmpty(),
                    avatarURL = agent.avatarUrl.orEmpty(),
                    counterpartID = agent.counterpart.id,
                    counterpartOwnerID = agent.counterpartOwner.id,
                    birthday = if (agent.birthday == "0001-01-01") null else agent.birthday,
                    email = agent.email,
                    initialsColor = "",
                    login = agent.login,
                    name = agent.name,
                    patronymic = agent.patronymic,
                    phone = agent.phone,
                    post = agent.post,
                    surname = agent.surname,
                    timeZone = agent.timeZone,
                    hasMobileDevice = agent.hasMobileDevice,
                    utcTimeOffset = agent.utcTimeOffset,
                    xmppDomain = agent.xmppDomain,
                    departmentId = agent.department?.id,
                    lastSessionEnd = agent.lastSessionEnd.orEmpty()
                )
                agent.department?.let { department ->
                    departmentDatabaseModels[department.id] = DepartmentData(
                        id = department.id,
                        name = department.name
                    )
                }
                processBusinessContactMessage(
                    agent.id,
                    businessContactResponse.lastMessage,
                    currentUserID,
                    p2pMessageDatabaseModels,
                    p2pFileTransferDatabaseModels,
                    pinnedData
                )
                processBusinessContactMessage(
                    agent.id,
                    businessContactResponse.lastPinnedMessage,
                    currentUserID,
                    p2pMessageDatabaseModels,
                    p2pFileTransferDatabaseModels,
                    pinnedData
                )
                shortCounterpartIDs.add(agent.counterpart.id)
                shortCounterpartIDs.add(agent.counterpartOwner.id)
                businessContactResponse.lastReadMessageID?.let {
                    lastReadMessageDatabaseModels.add(
                        LastReadMessageData(
                            dialogID = agent.id,
                            messageID = it,
                            dialogType = "BUSINESS",
                            messageSendingStatus = "IS_SENT"
                        )
                    )
                }
            }
        }
        contactsResponse.conferences.forEach { conferenceResponse ->
            val members = HashSet(conferenceResponse.members.map { it.agentID })
            // Conference state comes from the server's numeric state code and the member list.
            // Code 2 with a non-empty closedAt gives CLOSED. Code 1 where the only member is the
            // current user gives LEFT if that member has a leave time, otherwise AVAILABLE. Every
            // other combination, including code 2 without closedAt, is AVAILABLE.
            val conferenceState = when {
                conferenceResponse.state == 2 && conferenceResponse.closedAt.isNotNullOrEmpty() -> ConferenceState.CLOSED
                conferenceResponse.state == 1 &&
                        conferenceResponse.members.size == 1 &&
                        conferenceResponse.members[0].agentID == currentUserID ->
                    if ((conferenceResponse.members[0].leaveTime.orEmpty()).isNotEmpty()) ConferenceState.LEFT else ConferenceState.AVAILABLE
                else -> ConferenceState.AVAILABLE
            }
            conferenceDatabaseModels.add(
                ConferenceData(
                    conferenceID = conferenceResponse.id,
                    agentOwnerID = conferenceResponse.agentOwnerID,
                    name = conferenceResponse.name,
                    avatarURL = conferenceResponse.avatarUrl.orEmpty(),
                    avatarSmallURL = conferenceResponse.avatarSmallUrl.orEmpty(),
                    createdAt = conferenceResponse.createdAt,
                    closedAt = "",
                    allowViewFullHistory = conferenceResponse.allowViewFullHistory,
                    allowAddMembersByMembers = conferenceResponse.allowAddMembersByMembers,
                    accessByPublicLink = conferenceResponse.accessByPublicLink,
                    conferenceSet = conferenceState.name,
                    members = members,
                    xmppDomain = conferenceResponse.xmppDomain,
                    publicLinkID = conferenceResponse.publicLinkID.orEmpty(),
                    publicLink = conferenceResponse.publicLink.orEmpty(),
                    unreadMessagesCount = conferenceResponse.unreadCount,
                    isWidgetVisible = 0,
                    notificationsEnabled = conferenceResponse.notificationsEnabled,
                    pinnedPosition = conferenceResponse.pinnedPosition
                )
            )
            // Member rows have the id "agentId-conferenceId", and every member starts with status
            // OFFLINE.
            conferenceResponse.members.forEach { conferenceMemberResponse ->
                conferenceMemberDatabaseModels.add(
                    ConferenceMemberData(
                        id = conferenceMemberResponse.agentID + "-" + conferenceResponse.id,
                        conferenceID = conferenceResponse.id,
                        agentID = conferenceMemberResponse.agentID,
                        joinTime = conferenceMemberResponse.joinTime,
                        leaveTime = conferenceMemberResponse.leaveTime,
                        permissionLevel = conferenceMemberResponse.permissionLevel,
                        status = ConferenceMemberStatus.OFFLINE.value
                    )
                )
                // Only members not yet present in full are queued for the batch fetch. Conferences
                // are processed after lines, colleagues and business contacts, so every agent
                // those delivered is already in the map by this point.
                if (!agentDatabaseModels.containsKey(conferenceMemberResponse.agentID)) shortAgentIDs.add(
                    conferenceMemberResponse.agentID
                )
            }
            // A conference's last message is null-checked here, whereas the other processors
            // receive the nullable message directly.
            conferenceResponse.lastMessage?.let {
                processConferenceMessage(
                    conferenceResponse.id,
                    it,
                    conferenceMessageDatabaseModels,
                    conferenceFileTransferDatabaseModels,
                    pinnedData
                )
            }
            conferenceResponse.lastPinnedMessage?.let {
                processConferenceMessage(
                    conferenceResponse.id,
                    it,
                    conferenceMessageDatabaseModels,
                    conferenceFileTransferDatabaseModels,
                    pinnedData
                )
            }
            conferenceResponse.lastReadMessageID?.let {
                lastReadMessageDatabaseModels.add(
                    LastReadMessageData(
                        dialogID = conferenceResponse.id,
                        messageID = it,
                        dialogType = "CONFERENCE",
                        messageSendingStatus = "IS_SENT"
                    )
                )
            }
        }

        // All agents known only by id are fetched in one request after every source has been
        // walked, and the request is skipped when nothing is queued. Fetched agents overwrite
        // earlier entries and add their counterparts to the set, which is why counterparts are
        // fetched only after this step.
        if (shortAgentIDs.isNotEmpty()) {
            connectApiService.getAgents(shortAgentIDs).forEach {
                agentDatabaseModels[it.id] = AgentData(
                    agentID = it.id,
                    agentType = it.agentType,
                    avatarSmallURL = it.avatarSmallUrl.orEmpty(),
                    avatarURL = it.avatarUrl.orEmpty(),
                    counterpartID = it.counterpart.id,
                    counterpartOwnerID = it.counterpartOwner.id,
                    birthday = if (it.birthday == "0001-01-01") null else it.birthday,
                    email = it.email,
                    initialsColor = "",
                    login = it.login,
                    name = it.name,
                    patronymic = it.patronymic,
                    phone = it.phone,
                    post = it.post,
                    surname = it.surname,
                    timeZone = it.timeZone,
                    hasMobileDevice = it.hasMobileDevice,
                    utcTimeOffset = it.utcTimeOffset,
                    xmppDomain = it.xmppDomain,
                    departmentId = it.department?.id,
                    lastSessionEnd = it.lastSessionEnd.orEmpty()
                )
                it.department?.let { department ->
                    departmentDatabaseModels[department.id] = DepartmentData(
                        id = department.id,
                        name = department.name
                    )
                }
                shortCounterpartIDs.add(it.counterpart.id)
                shortCounterpartIDs.add(it.counterpartOwner.id)
            }
        }

        // The current user's own counterpart is always added, so it is stored even when no line or
        // contact refers to it.
        val currentCounterpartID = currentUserRepository.getCurrentUser().agentEntity.counterpartId

        if (!shortCounterpartIDs.contains(currentCounterpartID)) shortCounterpartIDs.add(currentCounterpartID)

        if (shortCounterpartIDs.isNotEmpty()) {
            connectApiService.getCounterparts(shortCounterpartIDs).forEach {
                counterpartDatabaseModels.add(
                    CounterpartData(
                        id = it.id,
                        shortName = it.shortName,
                        brandName = it.brandName,
                        nameOfRegion = it.nameOfRegion
                    )
                )
                // Only the first tin and the first its info entry are kept. Empty lists give null
                // fields.
                counterpartDetailsDatabaseModels[it.id] = CounterpartDetailData(
                    id = it.id,
                    tin = it.tin.firstOrNull(),
                    numberOfRegistration = it.itsInfo.firstOrNull()?.regNumber,
                    levelOfSupport = it.itsInfo.firstOrNull()?.level,
                    startOfServicePeriod = it.itsInfo.firstOrNull()?.from,
                    endOfServicePeriod = it.itsInfo.firstOrNull()?.to
                )
                // Parameters whose value is null or empty are dropped. The row id joins the
                // counterpart id, the hash codes of name, value and color, and the parameter id,
                // e.g. "C1-h1-h2-h3-P1". A parameter whose value changes therefore gets a new row
                // id.
                counterpartParameterDatabaseModels.addAll(
                    it.parameters.filter { parameter -> parameter.value.isNotNullOrEmpty() }
                        .map { parameter ->
                            CounterpartParameterData(
                                id = it.id + "-" + parameter.name.hashCode() + "-" + parameter.value.hashCode() + "-" + parameter.color.hashCode() + "-" + parameter.id,
                                name = parameter.name,
                                value = parameter.value,
                                color = parameter.color,
                                counterpartID = it.id,
                                parameterID = parameter.id
                            )
                        }
                )
                // Responsible person rows have the id "agentId-counterpartId".
                counterpartResponsiblePersonDatabaseModels.addAll(
                    it.responsible.map { responsible ->
                        CounterpartResponsiblePersonsData(
                            id = responsible.agent.id + "-" + it.id,
                            agentID = responsible.agent.id,
                            counterpartID = it.id,
                            post = responsible.post,
                            postType = responsible.postType
                        )
                    }
                )
            }
        }

        // Without Service Desk access and without provided lines only the unread tickets are kept
        val response = dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()
            ?.executeAsOneOrNull()?.let { currentUserData ->
                if (!currentUserData.accessToServiceDesk && !supportLineDatabaseModels.any { it.supportLineType != SupportLineType.RECEIVED.value }) {
                    // Without Service Desk access and with only received lines, ticket data is
                    // requested just to collect the unread ticket ids. The block then yields null,
                    // so channels, kinds, statuses and types are not stored. The current user's
                    // agent is read from the local database, not from the agents collected above,
                    // so if that row is missing no request is made.
                    val currentUserAgent = dbService.dataDatabase?.agentDataQueries?.getAgentsById(currentUserID)
                        ?.executeAsOneOrNull()
                    if (currentUserAgent != null) {
                        val ticketData = connectApiService.getTicketsData(currentUserAgent.counterpartID)
                        ticketData?.unreadTickets?.let { unreadTicketsList.addAll(it) }
                    }
                    null
                } else {
                    dbService.dataDatabase?.agentDataQueries?.getAgentsById(currentUserID)
                        ?.executeAsOneOrNull()?.let { currentUserAgent ->
                            connectApiService.getTicketsData(currentUserAgent.counterpartID)
                        }
                }
            }
        // Any ticket dictionary the server omits is stored as an empty list.
        response?.let { ticketsData ->
            ticketChannelDatabaseModels.addAll(ticketsData.channels?.map { response ->
                TicketChannelsData(
                    ticketChannelsId = response.id,
                    ownerID = response.ownerID,
                    name = response.name,
                    type = response.type,
                    isDefault = response.isDefault,
                    isDeleted = response.isDeleted
                )
            } ?: emptyList())
            // The server's supportLineIDs are stored as availabilityZoneIDs.
            ticketKindDatabaseModels.addAll(ticketsData.kinds?.map { response ->
                TicketKindsData(
                    ticketKindsId = response.id,
                    ownerID = response.ownerID,
                    name = response.name,
                    description = response.description,
                    isDeleted = response.isDeleted,
                    typeIDs = response.typeIDs?.toHashSet() ?: HashSet(),
                    availabilityZoneIDs = response.supportLineIDs?.toHashSet() ?: HashSet()
                )
            } ?: emptyList())
            // nextStatusesForReceiverIDs feed receiverStatuses and nextStatusesIDs feed
            // senderStatuses. Null lists become empty sets.
            ticketStatusDatabaseModels.addAll(ticketsData.statuses?.map { response ->
                TicketStatusesData(
                    ticketStatusesId = response.id,
                    ownerID = response.ownerID,
                    name = response.name,
                    type = response.type,
                    receiverStatuses = response.nextStatusesForReceiverIDs?.toHashSet() ?: HashSet(),
                    senderStatuses = response.nextStatusesIDs?.toHashSet() ?: HashSet(),
                    isDeleted = response.isDeleted
                )
            } ?: emptyList())
            ticketTypeDatabaseModels.addAll(ticketsData.types?.map { response ->
                TicketTypesData(
                    ticketTypesId = response.id,
                    ownerID = response.ownerID,
                    name = response.name,
                    additionalFields = response.additionalFields?.map {
                        TicketDbAdditionalField(
                            id = it.id,
                            name = it.name,
                            hint = it.hint,
                            isVisible = it.isVisible
                        )
                    } ?: emptyList(),
                    isDeleted = response.isDeleted
                )
            } ?: emptyList())
            // In the full branch, unread ids come from the same response. In the restricted branch
            // they were already added above.
            unreadTicketsList.addAll(ticketsData.unreadTickets ?: emptyList())
        }
        // All rows are written inside one transaction, and every network call has finished before
        // it starts, so the transaction never waits on the server. If a write fails, none of the
        // loaded data is committed. When dataDatabase is null, nothing is written at all.
        dbService.dataDatabase?.transaction {
            saveLoadedData(
                this@AuthRepository,
                supportLineDatabaseModels,
                supportLineScheduleDatabaseModels,
                clientUserDatabaseModels,
                colleagueDatabaseModels,
                businessContactDatabaseModels,
                conferenceDatabaseModels,
                conferenceMemberDatabaseModels,
                agentDatabaseModels,
                counterpartDatabaseModels,
                counterpartDetailsDatabaseModels,
                counterpartParameterDatabaseModels,
                counterpartResponsiblePersonDatabaseModels,
                supportLineMessageDatabaseModels,
                p2pMessageDatabaseModels,
                lastReadMessageDatabaseModels,
                conferenceMessageDatabaseModels,
                departmentDatabaseModels,
                p2pFileTransferDatabaseModels,
                supportLineFileTransferDatabaseModels,
                conferenceFileTransferDatabaseModels,
                notificationDatabaseModels,
                reportDatabaseModels,
                treatmentQualityDatabaseModels,
                commentDatabaseModels,
                ticketDatabaseModels,
                ticketChannelDatabaseModels,
                ticketKindDatabaseModels,
                ticketStatusDatabaseModels,
                ticketTypeDatabaseModels,
                unreadTicketsList,
                pinnedData,
                this
            )
        }
    }
}
