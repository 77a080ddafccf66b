/*
 * Declares reads and changes for support lines of several kinds: active, received, provided, not
 * connected, connected, advertising and cloud. It also covers opened treatments, schedule and type
 * updates from XMPP events, unread counters, room membership, pins, upload limits, reactions, bot
 * menus and user suggestions. Members marked suspend must be called from a coroutine, while the
 * rest are ordinary synchronous calls. Most getters return non-null entities, but
 * getSupportLineType and updateSupportLineFromXmppEvent return a nullable SupportLineType.
 */
package com.fenteno.desktop.core.data.repositories.supportline

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.AdvertisingSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.BaseSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.CloudReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.NotConnectedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.SuggestionForUserEntity
import com.fenteno.desktop.app.entities.supportlines.SupportLineScheduleEntity
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.app.enums.PinType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.core.data.enums.TreatmentQuality
import com.fenteno.desktop.data.repositories.supportline.models.CloudSearchSupportLinesResult
import com.fenteno.desktop.data.repositories.supportline.models.TreatmentRerouteTargetsResult
import com.fenteno.desktop.data.services.xmpp.messages.SupportLineUpdate

interface ISupportLineRepository {
    // region Методы для активных тасков (aka "Мои таски")
    /**
     * Возвращает вычитанный таск по ид (для активного)
     */
    fun getSupportLine(id: String): BaseSupportLineEntity

    /**
     * Short variant of getSupportLine, with the same id parameter and the same
     * BaseSupportLineEntity return type.
     */
    fun getSupportLineShort(id: String): BaseSupportLineEntity
    // endregion

    // region Методы для полученных тасков (aka полученные тикеты, task)
    /**
     * Возвращает модель таска для полученного тикета
     */
    fun getReceivedSupportLine(supportLineID: String): ReceivedSupportLineEntity

    /**
     * Looks up a received line by its public ID rather than by the supportLineID that
     * getReceivedSupportLine takes.
     */
    fun getReceivedSupportLineByPublicID(publicID: String): ReceivedSupportLineEntity

    /**
     * Возвращает список тасков для полученного тикета
     */
    fun getReceivedSupportLines(): List<ReceivedSupportLineEntity>
    // endregion

    // region Методы для выданных тасков
    /**
     * Возвращает модель таска для выданного тикета и всем его участникам
     */
    fun getProvidedSupportLine(supportLineID: String): ProvidedSupportLineEntity

    /**
     * Возвращает список тасков для выданного тикета
     */
    fun getProvidedSupportLines(): List<ProvidedSupportLineEntity>
    // endregion

    fun getNotConnectedSupportLine(id: String): NotConnectedSupportLineEntity

    /**
     * The result is nullable, so callers must handle a missing type before picking a typed getter
     * such as getReceivedSupportLine.
     */
    fun getSupportLineType(id: String): SupportLineType?

    // region Методы для выданных тасков и полученных объединяющие в себе неподключенные тоже
    /**
     * Возвращает либо модель выданного, либо полученного, либо неподключенного (что не пустое)
     */
    fun getConnectedSupportLine(id: String): ConnectedSupportLineEntity
    // endregion

    // region Методы для работы с сл в справочнике сл
    fun getCloudReceivedSupportLines(
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String
    ): CloudSearchSupportLinesResult
    // endregion

    // region Методы для работы с открытыми обращениями
    fun getSupportLinesWithOpenedTreatmentsCount(): Int

    /**
     * Overload that takes treatment IDs as a Set, so duplicate IDs collapse before the call.
     */
    fun getReceivedSupportLinesWithOpenedTreatments(treatmentsIDs: Set<String>): List<ReceivedSupportLineEntity>

    fun getReceivedSupportLinesWithOpenedTreatments(): List<ReceivedSupportLineEntity>

    /**
     * All three values after supportLineID are nullable strings, including initialized, which is
     * passed as text.
     */
    fun setOpenedTreatmentToReceivedSupportLine(
        supportLineID: String,
        treatmentID: String?,
        appointedID: String?,
        initialized: String?
    )

    fun closeOpenedTreatmentForReceivedSupportLine(supportLineID: String)
    // endregion

    // region Методы для работы с обновлениями тасков по событиям из эксмпп
    fun updateSupportLineFromXmppEvent(supportLineUpdate: SupportLineUpdate): SupportLineType?

    fun updateSupportLineScheduleFromXmppEvent(supportLineUpdate: SupportLineUpdate)
    // endregion

    fun getSupportLineSchedule(supportLineID: String): List<SupportLineScheduleEntity>

    /**
     * inWaitingState is a nullable Boolean, so callers can pass true, false or null.
     */
    fun getAdvertisingSupportLines(inWaitingState: Boolean?): List<AdvertisingSupportLineEntity>

    /**
     * Unlike the non-null getReceivedSupportLineByPublicID, this suspend call may return null, and
     * the caller must handle that case.
     */
    suspend fun requestCloudReceivedSupportLineByPublicID(publicID: String): CloudReceivedSupportLineEntity?

    fun setAdvertisingReceivedLineArrangeApproved(supportLineID: String)

    fun setAdvertisingReceivedLineArrangeRejected(supportLineID: String)

    fun getAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity

    fun createAdvertisingSupportLine(supportLineID: String): AdvertisingSupportLineEntity

    /**
     * Both localUpdate methods return the updated entity, so the caller has the new state without
     * calling getAdvertisingSupportLine again.
     */
    fun localUpdateAdvertisingLineToWait(supportLineID: String): AdvertisingSupportLineEntity

    fun localUpdateAdvertisingLineToAdvertise(supportLineID: String): AdvertisingSupportLineEntity

    fun checkAdvertiseStatusForReceivedLine(supportLineID: String): Boolean

    fun updateReceivedSupportLineSubscriptionInfo(
        supportLineID: String,
        state: SubscriptionState,
        expirationDate: String?
    )

    fun refreshProvidedSupportLineData(supportLineID: String)

    /**
     * Unlike refreshProvidedSupportLineData, this returns the refreshed received line.
     */
    fun refreshReceivedSupportLineData(supportLineID: String): ReceivedSupportLineEntity

    fun deleteSupportLine(supportLineID: String)

    fun removeAdvertisingSupportLine(supportLineID: String)

    fun deleteProvidedSupportLine(supportLineID: String)

    /**
     * colleagueIds is a Set, so no duplicate IDs can be passed.
     */
    fun updateColleaguesOnThisLine(supportLineID: String, colleagueIds: Set<String>)

    fun getTreatmentQualityByMessageID(messageID: String): TreatmentQuality

    /**
     * isJoinedToRoom, joinToSupportLineRoom and leaveSupportLineRoom all take subscriptionID and
     * currentUserDomain, so membership can be checked before joining. Only joining also needs
     * currentUserResource.
     */
    fun isJoinedToRoom(subscriptionID: String, currentUserDomain: String): Boolean

    fun joinToSupportLineRoom(
        currentUserResource: String,
        subscriptionID: String,
        currentUserDomain: String
    )

    fun leaveSupportLineRoom(subscriptionID: String, currentUserDomain: String)

    // region Unread
    fun updateSupportLineUnreadCounter(supportLineID: String, unreadCount: Int)

    /**
     * forceIncrement defaults to false, so callers that pass only the line and message IDs get the
     * non-forced path.
     */
    fun incrementUnreadCounter(supportLineID: String, messageID: String, forceIncrement: Boolean = false)

    fun getSupportLineUnreadCount(supportLineId: String):Int

    fun getTotalUnreadMessages(): Int

    fun getSupportLinesUnreadCounters(): Int

    fun getListUnreadSupportLines(): List<String>
    // endregion

    suspend fun arrangeReceivedSupportLine(supportLineID: String)

    /**
     * Unlike getTotalUnreadMessages, this is a suspend function and must be awaited from a
     * coroutine.
     */
    suspend fun getTotalUnread():Int

    // region Методы для работы заказчиков выданных тасков
    fun removeClientUserFromProvidedSupportLine(supportLineID: String, clientAgentID: String)

    /**
     * Both request-and-save calls return nothing, so callers read the saved data through getters
     * such as getAdvertisingSupportLines or getProvidedSupportLines.
     */
    suspend fun requestAndSaveAdvertisingSupportLines()

    suspend fun requestAndSaveBigProvidedSupportLines()

    fun getIsExecuteUpdateClientList(): Boolean

    fun addClientUserForProvidedSupportLine(supportLineID: String, clientAgentID: String)

    suspend fun sendRemoveReceivedSupportLineRequest(supportLineID: String)
    // endregion

    // region Работа с перенаправлением обращения на другого специалиста
    suspend fun getReroutingTargets(
        clientAgentID: String,
        supportLineID: String
    ): TreatmentRerouteTargetsResult

    /**
     * newSpecialistID is nullable, so callers may pass null as well as a target taken from
     * getReroutingTargets.
     */
    fun setNewSpecialistForTreatmentInReceivedSupportLine(
        supportLineID: String,
        newSpecialistID: String?
    )
    // endregion

    // region Работа с меню бота
    fun saveBotMenuData(supportLineID: String, botMenuData: ArrayList<List<String>>)
    // endregion

    // region Работа с подсказками для пользователя
    suspend fun loadSuggestionsForUser(
        supportLineID: String,
        text: String
    ): List<SuggestionForUserEntity>

    suspend fun sendSelectedSuggestion(requestId: String, suggestionId: String)
    // endregion

    fun getAgent(agentID: String): AgentEntity

    fun getCounterpart(counterpartID: String): CounterpartEntity

    /**
     * position defaults to null, and getPinPosition also returns Int?, so code on both sides must
     * handle a missing position.
     */
    fun setPinChat(state: Boolean, agentID: String, position: Int? = null)
    fun getPinPosition(agentID: String): Int?
    fun sendPinOnChat(chatId: String, type: PinType? = PinType.LINE, position: Int?)
    /**
     * type defaults to PinType.LINE but is itself nullable, so an explicit null can still be
     * passed. sendPinOnChat has the same default.
     */
    fun sendPinOffChat(chatId: String, type: PinType? = PinType.LINE)

    fun setFileSizeLimitForUpload(supportLineId: String, value: Int)
    /**
     * The limit is written as Int but read back as Int?, so readers must handle null.
     */
    fun getFileSizeLimitForUpload(supportLineId: String): Int?

    fun sendAddReactionForMessage(messageId: String, chatType: ChatType, chatId: String, value: String)
    /**
     * Unlike adding a reaction, removal takes no value, only the message, the chat type and the
     * chat ID.
     */
    fun sendRemoveReactionForMessage(messageId: String, chatType: ChatType, chatId: String)

    fun sendGetNss(supportLineID: String)
}
