package com.fenteno.desktop.core.data.repositories.supportline

import com.fenteno.db.data.SupportLineData
import com.fenteno.db.data.SupportLineScheduleData
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ShortSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.SuggestionForUserEntity
import com.fenteno.desktop.app.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.app.entities.supportlines.UnknownSupportLineEntity
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.exceptions.SupportLineArrangeException
import com.fenteno.desktop.core.data.factory.AdvertisingSupportLineEntityFactory
import com.fenteno.desktop.core.data.factory.ClientUserEntityFactory
import com.fenteno.desktop.core.data.factory.CloudReceivedSupportLineEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.factory.ProvidedSupportLineEntityFactory
import com.fenteno.desktop.core.data.factory.ReceivedSupportLineEntityFactory
import com.fenteno.desktop.core.data.factory.ReroutingBotOptionEntityFactory
import com.fenteno.desktop.core.data.factory.ReroutingColleagueEntityFactory
import com.fenteno.desktop.core.data.factory.ReroutingCounterpartEntityFactory
import com.fenteno.desktop.core.data.factory.ReroutingSupportLineEntityFactory
import com.fenteno.desktop.core.data.factory.SupportLineScheduleEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.core.data.services.xmpp.messages.ReactionAddMessage
import com.fenteno.desktop.core.data.services.xmpp.messages.ReactionRemoveMessage
import com.fenteno.desktop.data.repositories.supportline.models.CloudSearchSupportLinesResult
import com.fenteno.desktop.data.repositories.supportline.models.TreatmentRerouteTargetsResult
import com.fenteno.desktop.data.services.api.requests.v1.SupportLineHintForUserRequest
import com.fenteno.desktop.data.services.api.responses.v2.ProvidedSupportLineResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ReceivedSupportLineResponseV2
import com.fenteno.desktop.data.services.xmpp.messages.NssGet
import com.fenteno.desktop.data.services.xmpp.messages.PinOffChat
import com.fenteno.desktop.data.services.xmpp.messages.PinOnChat
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate
import com.fenteno.desktop.logger.ILogService
import kotlinx.coroutines.CancellationException
import org.jivesoftware.smack.packet.Message
import java.util.UUID
import javax.inject.Inject
import javax.inject.Provider

/**
 * Support lines of the current user: received lines (the user is a client of the line), provided
 * lines (the user's company serves the line) and advertising lines (offered, not yet connected).
 * Lines are kept in supportLineData; the server and XMPP keep them up to date.
 */
class SupportLineRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val xmppService: IXmppService,
    private val currentUserRepository: ICurrentUserRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val agentRepository: IAgentRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    clientUserRepository: IClientUserRepository,
    pinnedRepository: IPinnedRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val providedSupportLineEntityFactory: ProvidedSupportLineEntityFactory,
    private val receivedSupportLineEntityFactory: ReceivedSupportLineEntityFactory,
    private val cloudReceivedSupportLineEntityFactory: CloudReceivedSupportLineEntityFactory,
    private val supportLineScheduleEntityFactory: SupportLineScheduleEntityFactory,
    private val advertisingSupportLineEntityFactory: AdvertisingSupportLineEntityFactory,
    private val reroutingSupportLineEntityFactory: ReroutingSupportLineEntityFactory,
    private val reroutingBotOptionEntityFactory: ReroutingBotOptionEntityFactory,
    private val reroutingColleagueEntityFactory: ReroutingColleagueEntityFactory,
    private val reroutingCounterpartEntityFactory: ReroutingCounterpartEntityFactory,
    linkedMessageInfoFactory: LinkedMessageInfoFactory,
    providerClientUserEntityFactory: Provider<ClientUserEntityFactory>,
    logService: ILogService,
) : ISupportLineRepository {

    /** True while requestAndSaveBigProvidedSupportLines is refreshing the provided lines. */
    @Volatile
    private var isExecuteUpdateClientList = false

    private val queries get() = dbService.dataDatabase?.supportLineDataQueries

    private fun allLines(): List<SupportLineData> = queries?.getAll()?.executeAsList() ?: emptyList()

    private fun findLine(id: String): SupportLineData? = allLines().firstOrNull { it.supportLineID == id }

    private fun findLine(id: String, type: SupportLineType): SupportLineData? =
        queries?.getBySupportLinetypeFirst(id, type.value)?.executeAsOneOrNull()

    private fun linesOf(type: SupportLineType) = allLines().filter { it.supportLineType == type.value }

    private fun isAdvertisingState(line: SupportLineData) =
        line.subscriptionState == SubscriptionState.ADVERTISING.value || line.subscriptionState == SubscriptionState.WAIT.value

    /** Received lines the user is connected to; advertising offers are kept apart. */
    private fun connectedReceivedLines() = linesOf(SupportLineType.RECEIVED).filter { !isAdvertisingState(it) }

    /** Rewrites one stored line; a line that is not stored is left alone. */
    private fun updateLine(id: String, change: (SupportLineData) -> SupportLineData) {
        findLine(id)?.let { save(change(it)) }
    }

    private fun save(line: SupportLineData) = with(line) {
        queries?.insertOrUpdate(
            avatar_original = avatarOriginal,
            avatar_small = avatarSmall,
            type = supportLineType,
            name = name,
            voice_available = voiceAvailable,
            chat_available = chatAvailable,
            remote_access_available = remoteAccessAvailable,
            notify_expire_before_days = notifyExpireBeforeDays,
            description = description,
            web_link = webLink,
            vendor_id = vendorID,
            potential_users = potentialUsers,
            users = users,
            treatment_id = treatmentID,
            treatment_initialized = treatmentInitialized,
            appointed_id = appointedID,
            expiration_date = expirationDate,
            can_first_line = canFirstLine,
            subscription_state = subscriptionState,
            colleagues_on_this_line = colleaguesOnThisLine,
            unread_messages = unreadCounter,
            is_public = publicID,
            bot_available = botAvailable,
            is_advertising = isAdvertising,
            partner_id = partnerID,
            bot_menu_data = botMenuData,
            is_allow_ai_help_for_spec = isAllowAiHelpForSpec,
            is_allow_ai_help_for_user = isAllowAiHelpForUser,
            is_allow_spec_add_draft = isAllowSpecAddDraft,
            file_size_limit_for_upload = fileSizeLimitForUpload,
            pinned_position = pinnedPosition,
            support_line_id = supportLineID,
        )
        Unit
    }

    private fun saveReceivedLine(response: ReceivedSupportLineResponseV2) {
        val line = response.line
        val botMenu = ArrayList<List<String>>()
        response.botMenu?.forEach { row -> botMenu.add(row.map { it.text }) }
        save(
            SupportLineData(
                supportLineID = line.id,
                avatarOriginal = line.avatarUrl.orEmpty(),
                avatarSmall = line.avatarSmallUrl.orEmpty(),
                supportLineType = SupportLineType.RECEIVED.value,
                name = line.name,
                voiceAvailable = line.isVoiceAvailable,
                chatAvailable = line.isChatAvailable,
                remoteAccessAvailable = line.isRdaAvailable,
                notifyExpireBeforeDays = line.notifyExpireBeforeDays,
                description = line.description,
                webLink = line.webLink,
                vendorID = line.vendor?.id,
                potentialUsers = 0,
                users = HashSet(),
                treatmentID = response.appointedInfo?.treatmentID,
                treatmentInitialized = response.appointedInfo?.treatmentStart,
                appointedID = response.appointedInfo?.specialist?.id,
                expirationDate = response.subscriptionExpiresAt,
                canFirstLine = line.isFirstLineAvailable,
                subscriptionState = response.subscriptionState,
                colleaguesOnThisLine = HashSet(),
                unreadCounter = response.unreadCount,
                publicID = line.publicLinkID,
                botAvailable = line.isBotAvailable,
                isAdvertising = line.isAdvertising,
                partnerID = line.partnerID ?: line.counterpart.id,
                botMenuData = botMenu,
                isAllowAiHelpForSpec = line.isAllowAiHelpForSpec,
                isAllowAiHelpForUser = line.isAllowAiHelpForUser,
                isAllowSpecAddDraft = line.isAllowSpecAddDraft,
                fileSizeLimitForUpload = line.fileSizeLimit,
                pinnedPosition = response.pinnedPosition
            )
        )
        saveSchedule(line.id, line.schedule?.map { Triple(it.day.name, it.start, it.end) }, false)
        saveSchedule(line.id, line.vendorSchedule?.map { Triple(it.day.name, it.start, it.end) }, true)
    }

    private fun saveProvidedLine(response: ProvidedSupportLineResponseV2) {
        val line = response.line
        // Colleagues and bot menu are not part of the provided line's answer: a stored row keeps them.
        val stored = findLine(line.id)
        save(
            SupportLineData(
                supportLineID = line.id,
                avatarOriginal = line.avatarUrl.orEmpty(),
                avatarSmall = line.avatarSmallUrl.orEmpty(),
                supportLineType = SupportLineType.PROVIDED.value,
                name = line.name,
                voiceAvailable = line.isVoiceAvailable,
                chatAvailable = line.isChatAvailable,
                remoteAccessAvailable = line.isRdaAvailable,
                notifyExpireBeforeDays = line.notifyExpireBeforeDays,
                description = line.description,
                webLink = line.webLink,
                vendorID = line.vendor?.id,
                potentialUsers = response.potentialUsers,
                users = response.clients.mapTo(HashSet()) { it.agent.id },
                treatmentID = null,
                treatmentInitialized = null,
                appointedID = null,
                expirationDate = null,
                canFirstLine = line.isFirstLineAvailable,
                subscriptionState = null,
                colleaguesOnThisLine = stored?.colleaguesOnThisLine ?: HashSet(),
                unreadCounter = 0,
                publicID = line.publicLinkID,
                botAvailable = line.isBotAvailable,
                isAdvertising = line.isAdvertising,
                partnerID = line.partnerID ?: line.counterpart.id,
                botMenuData = stored?.botMenuData ?: ArrayList(),
                isAllowAiHelpForSpec = line.isAllowAiHelpForSpec,
                isAllowAiHelpForUser = line.isAllowAiHelpForUser,
                isAllowSpecAddDraft = line.isAllowSpecAddDraft,
                fileSizeLimitForUpload = line.fileSizeLimit,
                pinnedPosition = stored?.pinnedPosition
            )
        )
        saveSchedule(line.id, line.schedule?.map { Triple(it.day.name, it.start, it.end) }, false)
        saveSchedule(line.id, line.vendorSchedule?.map { Triple(it.day.name, it.start, it.end) }, true)
    }

    /** Schedule rows are keyed "<line id>-<day>-<imported>", so a day's own and vendor rows coexist. */
    private fun saveSchedule(supportLineID: String, days: List<Triple<String, String?, String?>>?, isImported: Boolean) {
        days?.forEach { (day, start, finish) ->
            dbService.dataDatabase?.supportLineScheduleDataQueries?.insert(
                SupportLineScheduleData(
                    key = "$supportLineID-$day-$isImported",
                    supportLineID = supportLineID,
                    dayOfWeek = day,
                    start = start,
                    finish = finish,
                    isImported = isImported
                )
            )
        }
    }

    private fun roomJid(subscriptionID: String, domain: String) = "$subscriptionID@conference.$domain"

    override fun getSupportLine(id: String): BaseSupportLineEntity =
        when (getSupportLineType(id)) {
            SupportLineType.RECEIVED, SupportLineType.PROVIDED -> getConnectedSupportLine(id)
            SupportLineType.NOT_CONNECTED -> getNotConnectedSupportLine(id)
            null -> UnknownSupportLineEntity()
        }

    override fun getSupportLineShort(id: String): BaseSupportLineEntity =
        findLine(id)?.let { ShortSupportLineEntity(it.supportLineID, it.name, it.description, it.webLink, it.avatarOriginal, it.avatarSmall) }
            ?: connectApiService.getSupportLineShortInfo(id).let {
                ShortSupportLineEntity(it.id, it.name, it.description, it.webLink, it.avatarUrl.orEmpty(), it.avatarSmallUrl.orEmpty())
            }

    override fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity =
        findLine(supportLineID, SupportLineType.RECEIVED)?.let { receivedSupportLineEntityFactory.createReceivedSupportLineEntity(it) }
            ?: throw EntityNotCreatedException("Received support line $supportLineID not found")

    override fun getReceivedSupportLineByPublicID(publicID: String): ReceivedSupportLineEntity =
        connectedReceivedLines().firstOrNull { it.publicID == publicID }
            ?.let { receivedSupportLineEntityFactory.createReceivedSupportLineEntity(it) }
            ?: throw EntityNotCreatedException("Received support line with public id $publicID not found")

    override fun getReceivedSupportLines(): List<ReceivedSupportLineEntity> =
        connectedReceivedLines().map { receivedSupportLineEntityFactory.createReceivedSupportLineEntity(it) }

    override fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity =
        findLine(supportLineID, SupportLineType.PROVIDED)?.let { providedSupportLineEntityFactory.createProvidedSupportLineFactory(it) }
            ?: throw EntityNotCreatedException("Provided support line $supportLineID not found")

    override fun getProvidedSupportLines(): List<ProvidedSupportLineEntity> =
        linesOf(SupportLineType.PROVIDED).map { providedSupportLineEntityFactory.createProvidedSupportLineFactory(it) }

    override fun getNotConnectedSupportLine(id: String): NotConnectedSupportLineEntity = getAdvertisingSupportLine(id)

    /** An advertising offer counts as not connected even though it is stored with the received lines. */
    override fun getSupportLineType(id: String): SupportLineType? =
        findLine(id)?.let { if (isAdvertisingState(it)) SupportLineType.NOT_CONNECTED else SupportLineType.getInstanceByValue(it.supportLineType) }

    override fun getConnectedSupportLine(id: String): ConnectedSupportLineEntity =
        when (getSupportLineType(id)) {
            SupportLineType.RECEIVED -> getReceivedSupportLine(id)
            SupportLineType.PROVIDED -> getProvidedSupportLine(id)
            else -> throw EntityNotCreatedException("Connected support line $id not found")
        }

    override fun getCloudReceivedSupportLines(exclude: Collection<String>, lastID: String?, searchQuery: String): CloudSearchSupportLinesResult {
        val response = connectApiService.searchSupportLines(query = searchQuery, lastID = lastID, exclude = exclude)
        return CloudSearchSupportLinesResult(
            response.total,
            response.lines.map { cloudReceivedSupportLineEntityFactory.createCloudReceivedSupportLineEntity(it) }
        )
    }

    override fun getSupportLinesWithOpenedTreatmentsCount(): Int = getReceivedSupportLinesWithOpenedTreatments().size

    override fun getReceivedSupportLinesWithOpenedTreatments(treatmentsIDs: Set<String>): List<ReceivedSupportLineEntity> =
        connectedReceivedLines().filter { it.treatmentID != null && it.treatmentID in treatmentsIDs }
            .map { receivedSupportLineEntityFactory.createReceivedSupportLineEntity(it) }

    override fun getReceivedSupportLinesWithOpenedTreatments(): List<ReceivedSupportLineEntity> =
        connectedReceivedLines().filter { it.treatmentID.isNotNullOrEmpty() }
            .map { receivedSupportLineEntityFactory.createReceivedSupportLineEntity(it) }

    override fun setOpenedTreatmentToReceivedSupportLine(supportLineID: String, treatmentID: String?, appointedID: String?, initialized: String?) =
        updateLine(supportLineID) { it.copy(treatmentID = treatmentID, appointedID = appointedID, treatmentInitialized = initialized) }

    override fun closeOpenedTreatmentForReceivedSupportLine(supportLineID: String) =
        updateLine(supportLineID) { it.copy(treatmentID = null, appointedID = null, treatmentInitialized = null) }

    override fun updateSupportLineFromXmppEvent(supportLineUpdate: SupportLineUpdate): SupportLineType? = with(supportLineUpdate) {
        updateLine(supportLineID) {
            it.copy(
                name = displayedName ?: it.name,
                description = displayedHint ?: description ?: it.description,
                webLink = webLink ?: it.webLink,
                avatarOriginal = avatarOriginal,
                avatarSmall = avatarSmall,
                voiceAvailable = voiceAvailable,
                chatAvailable = chatAvailable,
                remoteAccessAvailable = remoteAccessAvailable,
                notifyExpireBeforeDays = notifyExpireDays,
                canFirstLine = canFirstLine,
                vendorID = vendorID,
                publicID = publicSupportLineID,
                isAllowAiHelpForSpec = isAllowAiHelpForSpec,
                isAllowAiHelpForUser = isAllowAiHelpForUser,
                isAllowSpecAddDraft = isAllowSpecAddDraft
            )
        }
        getSupportLineType(supportLineID)
    }

    override fun updateSupportLineScheduleFromXmppEvent(supportLineUpdate: SupportLineUpdate) = with(supportLineUpdate) {
        saveSchedule(supportLineID, firstLineDaysList.map { Triple(it.nameOfDay, it.dayStart, it.dayEnd) }, false)
        saveSchedule(supportLineID, vendorDaysList.map { Triple(it.nameOfDay, it.dayStart, it.dayEnd) }, true)
    }

    override fun getSupportLineSchedule(supportLineID: String): List<SupportLineScheduleEntity> =
        dbService.dataDatabase?.supportLineScheduleDataQueries?.getAllBySupportLineId(supportLineID)?.executeAsList()
            ?.map { supportLineScheduleEntityFactory.createSupportLineScheduleEntity(it) } ?: emptyList()

    /** A null inWaitingState returns every advertising line, true or false only those in that state. */
    override fun getAdvertisingSupportLines(inWaitingState: Boolean?): List<AdvertisingSupportLineEntity> =
        linesOf(SupportLineType.RECEIVED).filter { isAdvertisingState(it) }
            .map { advertisingSupportLineEntityFactory.createAdvertisingSupportLineEntity(it) }
            .filter { inWaitingState == null || it.inWaitingState == inWaitingState }

    /** The server's refusal (an unknown public id: 404) goes to the caller, which shows it. */
    override suspend fun requestCloudReceivedSupportLineByPublicID(publicID: String): CloudReceivedSupportLineEntity? =
        cloudReceivedSupportLineEntityFactory.createCloudReceivedSupportLineEntity(connectApiService.findCloudSupportLine(publicID))

    /** An approved arrangement makes the offer a connected received line. */
    override fun setAdvertisingReceivedLineArrangeApproved(supportLineID: String) =
        updateLine(supportLineID) { it.copy(subscriptionState = SubscriptionState.OK.value, isAdvertising = false) }

    override fun setAdvertisingReceivedLineArrangeRejected(supportLineID: String) =
        updateLine(supportLineID) { it.copy(subscriptionState = SubscriptionState.ADVERTISING.value) }

    override fun getAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity =
        findLine(supportLineID)?.takeIf { isAdvertisingState(it) }
            ?.let { advertisingSupportLineEntityFactory.createAdvertisingSupportLineEntity(it) }
            ?: throw EntityNotCreatedException("Advertising support line $supportLineID not found")

    override fun createAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity {
        saveReceivedLine(connectApiService.getReceivedSupportLine(supportLineID))
        return getAdvertisingSupportLine(supportLineID)
    }

    override fun localUpdateAdvertisingLineToWait(supportLineID: String): AdvertisingSupportLineEntity {
        updateLine(supportLineID) { it.copy(subscriptionState = SubscriptionState.WAIT.value) }
        return getAdvertisingSupportLine(supportLineID)
    }

    override fun localUpdateAdvertisingLineToAdvertise(supportLineID: String): AdvertisingSupportLineEntity {
        updateLine(supportLineID) { it.copy(subscriptionState = SubscriptionState.ADVERTISING.value) }
        return getAdvertisingSupportLine(supportLineID)
    }

    override fun checkAdvertiseStatusForReceivedLine(supportLineID: String): Boolean =
        findLine(supportLineID)?.let { isAdvertisingState(it) } ?: false

    override fun updateReceivedSupportLineSubscriptionInfo(supportLineID: String, state: SubscriptionState, expirationDate: String?) =
        updateLine(supportLineID) { it.copy(subscriptionState = state.value, expirationDate = expirationDate) }

    override fun refreshProvidedSupportLineData(supportLineID: String) =
        saveProvidedLine(connectApiService.getProvidedSupportLine(supportLineID))

    override fun refreshReceivedSupportLineData(supportLineID: String): ReceivedSupportLineEntity {
        saveReceivedLine(connectApiService.getReceivedSupportLine(supportLineID))
        return getReceivedSupportLine(supportLineID)
    }

    override fun deleteSupportLine(supportLineID: String) {
        queries?.deleteBySupportLineID(supportLineID)
    }

    override fun removeAdvertisingSupportLine(supportLineID: String) = deleteSupportLine(supportLineID)

    override fun deleteProvidedSupportLine(supportLineID: String) = deleteSupportLine(supportLineID)

    override fun updateColleaguesOnThisLine(supportLineID: String, colleagueIds: Set<String>) =
        updateLine(supportLineID) { it.copy(colleaguesOnThisLine = HashSet(colleagueIds)) }

    override fun getTreatmentQualityByMessageID(messageID: String): TreatmentQuality =
        dbService.dataDatabase?.treatmentQualitieDataQueries?.getQualityValue(messageID)?.executeAsOneOrNull()
            ?.let { TreatmentQuality.getInstanceByValue(it) } ?: TreatmentQuality.NONE

    override fun isJoinedToRoom(subscriptionID: String, currentUserDomain: String): Boolean =
        xmppService.isJoinToRoom(roomJid(subscriptionID, currentUserDomain))

    override fun joinToSupportLineRoom(currentUserResource: String, subscriptionID: String, currentUserDomain: String) {
        xmppService.joinToRoom(roomJid(subscriptionID, currentUserDomain), currentUserResource)
    }

    override fun leaveSupportLineRoom(subscriptionID: String, currentUserDomain: String) {
        xmppService.leaveRoom(roomJid(subscriptionID, currentUserDomain))
    }

    override fun updateSupportLineUnreadCounter(supportLineID: String, unreadCount: Int) =
        updateLine(supportLineID) { it.copy(unreadCounter = unreadCount) }

    /** A message already stored was counted when it arrived, so it counts again only when forced. */
    override fun incrementUnreadCounter(supportLineID: String, messageID: String, forceIncrement: Boolean) {
        if (forceIncrement || !supportLineMessageRepository.checkMessageExist(messageID)) {
            updateLine(supportLineID) { it.copy(unreadCounter = it.unreadCounter + 1) }
        }
    }

    override fun getSupportLineUnreadCount(supportLineId: String): Int = findLine(supportLineId)?.unreadCounter ?: 0

    override fun getTotalUnreadMessages(): Int = connectedReceivedLines().sumOf { it.unreadCounter }

    override fun getSupportLinesUnreadCounters(): Int = connectedReceivedLines().count { it.unreadCounter > 0 }

    override fun getListUnreadSupportLines(): List<String> =
        connectedReceivedLines().filter { it.unreadCounter > 0 }.map { it.supportLineID }

    /** A failed request reaches the caller as SupportLineArrangeException. */
    override suspend fun arrangeReceivedSupportLine(supportLineID: String) {
        try {
            connectApiService.arrangeReceivedSupportLine(supportLineID)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw SupportLineArrangeException("Support line $supportLineID could not be arranged", e)
        }
    }

    override suspend fun getTotalUnread(): Int = getTotalUnreadMessages()

    override fun removeClientUserFromProvidedSupportLine(supportLineID: String, clientAgentID: String) =
        updateLine(supportLineID) { it.copy(users = HashSet(it.users - clientAgentID)) }

    override suspend fun requestAndSaveAdvertisingSupportLines() {
        connectApiService.getSupportLines(currentUserRepository.getApplicationPreferences().communicationPeriod).received
            .filter { it.subscriptionState == SubscriptionState.ADVERTISING.value || it.subscriptionState == SubscriptionState.WAIT.value }
            .forEach { saveReceivedLine(it) }
    }

    override suspend fun requestAndSaveBigProvidedSupportLines() {
        isExecuteUpdateClientList = true
        try {
            connectApiService.getSupportLines(currentUserRepository.getApplicationPreferences().communicationPeriod).provided
                .forEach { saveProvidedLine(it) }
        } finally {
            isExecuteUpdateClientList = false
        }
    }

    override fun getIsExecuteUpdateClientList(): Boolean = isExecuteUpdateClientList

    override fun addClientUserForProvidedSupportLine(supportLineID: String, clientAgentID: String) =
        updateLine(supportLineID) { it.copy(users = HashSet(it.users + clientAgentID)) }

    override suspend fun sendRemoveReceivedSupportLineRequest(supportLineID: String) {
        connectApiService.removeReceivedSupportLine(supportLineID)
    }

    override suspend fun getReroutingTargets(clientAgentID: String, supportLineID: String): TreatmentRerouteTargetsResult {
        val response = connectApiService.getRerouteTargets(clientAgentID, supportLineID)
        return TreatmentRerouteTargetsResult(
            supportLines = response.lines.map { reroutingSupportLineEntityFactory.createReroutingSupportLineEntity(it) },
            colleagues = response.specialists.map { reroutingColleagueEntityFactory.createReroutingColleagueEntity(it) },
            counterparts = response.companies?.map { reroutingCounterpartEntityFactory.createReroutingCounterpartEntity(it) },
            botOptions = response.botOptions?.map { reroutingBotOptionEntityFactory.createReroutingBotOptionEntity(it) }
        )
    }

    override fun setNewSpecialistForTreatmentInReceivedSupportLine(supportLineID: String, newSpecialistID: String?) =
        updateLine(supportLineID) { it.copy(appointedID = newSpecialistID) }

    override fun saveBotMenuData(supportLineID: String, botMenuData: ArrayList<List<String>>) =
        updateLine(supportLineID) { it.copy(botMenuData = botMenuData) }

    override suspend fun loadSuggestionsForUser(supportLineID: String, text: String): List<SuggestionForUserEntity> =
        connectApiService.getSupportLineHintForUser(supportLineID, SupportLineHintForUserRequest(findLine(supportLineID)?.description.orEmpty(), text))
            .map { SuggestionForUserEntity(it.id, it.question, it.accuracy.toDouble(), it.requestId) }

    override suspend fun sendSelectedSuggestion(requestId: String, suggestionId: String) {
        connectApiService.sendUserHintSelected(requestId, suggestionId)
    }

    override fun getAgent(agentID: String) = agentRepository.getAgent(agentID)

    override fun getCounterpart(counterpartID: String): CounterpartEntity = counterpartRepository.getCounterpart(counterpartID)

    /** A true state stores the position, a false one clears it. */
    override fun setPinChat(state: Boolean, agentID: String, position: Int?) =
        updateLine(agentID) { it.copy(pinnedPosition = if (state) position else null) }

    override fun getPinPosition(agentID: String): Int? = findLine(agentID)?.pinnedPosition

    /** Pins travel to the current user's own JID, so the user's other sessions follow. */
    override fun sendPinOnChat(chatId: String, type: PinType?, position: Int?) {
        xmppService.sendMessageAsync(
            currentUserRepository.getCurrentUser().agentEntity.xmppJid,
            Message.Type.chat,
            arrayOf(PinOnChat(type?.value, chatId, position))
        )
    }

    override fun sendPinOffChat(chatId: String, type: PinType?) {
        xmppService.sendMessageAsync(
            currentUserRepository.getCurrentUser().agentEntity.xmppJid,
            Message.Type.chat,
            arrayOf(PinOffChat(type?.value, chatId))
        )
    }

    override fun setFileSizeLimitForUpload(supportLineId: String, value: Int) =
        updateLine(supportLineId) { it.copy(fileSizeLimitForUpload = value) }

    override fun getFileSizeLimitForUpload(supportLineId: String): Int? = findLine(supportLineId)?.fileSizeLimitForUpload

    /** Reactions go to the line's chat room, chatId being the subscription "<owner>-<line>". */
    override fun sendAddReactionForMessage(messageId: String, chatType: ChatType, chatId: String, value: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        xmppService.sendMessageAsync(
            roomJid(chatId, currentUser.agentEntity.xmppDomain),
            Message.Type.groupchat,
            arrayOf(ReactionAddMessage(messageId, currentUser.id, chatType.name.lowercase(), chatId, value))
        )
    }

    override fun sendRemoveReactionForMessage(messageId: String, chatType: ChatType, chatId: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        xmppService.sendMessageAsync(
            roomJid(chatId, currentUser.agentEntity.xmppDomain),
            Message.Type.groupchat,
            arrayOf(ReactionRemoveMessage(messageId, currentUser.id, chatType.name.lowercase(), chatId))
        )
    }

    /** Asks the line for a specialist to call: the request goes to the current user's own line room. */
    override fun sendGetNss(supportLineID: String) {
        val currentUser = currentUserRepository.getCurrentUser()
        xmppService.sendMessageAsync(
            roomJid("${currentUser.id}-$supportLineID", currentUser.agentEntity.xmppDomain),
            Message.Type.groupchat,
            arrayOf(NssGet(NssGet.Companion.Event.CALL, UUID.randomUUID().toString(), currentUser.id, supportLineID))
        )
    }
}
