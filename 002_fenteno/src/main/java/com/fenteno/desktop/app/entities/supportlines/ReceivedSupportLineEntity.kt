/*
 * Models a support line received by the current user, built on the connected-line base with type
 * RECEIVED and usable as a chat entity. Its derived identifiers join the current user's id with
 * the inherited line id. The counterpart it shows is chosen from the owner and the vendor each
 * time it is read. copy() builds a separate instance and copies nested entities through their own
 * copy().
 */
package com.fenteno.desktop.app.entities.supportlines

import com.fenteno.desktop.app.entities.IChatEntity
import com.fenteno.desktop.app.entities.LastMentionEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.app.enums.SubscriptionState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import org.joda.time.DateTime

class ReceivedSupportLineEntity(
    supportLineID: String,
    avatarOriginal: String,
    avatarSmall: String,
    name: String,
    voiceAvailable: Boolean,
    chatAvailable: Boolean,
    remoteAccessAvailable: Boolean,
    notifyExpireBeforeDays: Int?,
    webLink: String?,
    description: String?,
    var pinnedPosition: Int?,
    val treatmentID: String?,
    val treatmentInitialized: DateTime?,
    val expirationDate: DateTime?,
    var unreadCounters: Int,
    val canFirstLine: Boolean,
    val botAvailable: Boolean,
    var botMenuData: ArrayList<List<String>>,
    val isAdvertising: Boolean,
    val isAllowAiHelpForUser: Boolean,
    val ownerCounterpartEntity: CounterpartEntity,
    val vendorCounterpartEntity: CounterpartEntity?,
    val appointedSpecAgentEntity: AgentEntity?,
    val subscriptionState: SubscriptionState,
    val currentUserEntity: AgentEntity,
    val lastMentionEntity: LastMentionEntity?,
) : ConnectedSupportLineEntity(
    supportLineID,
    avatarOriginal,
    avatarSmall,
    name,
    voiceAvailable,
    chatAvailable,
    remoteAccessAvailable,
    notifyExpireBeforeDays,
    webLink,
    description,
    SupportLineType.RECEIVED,
), IChatEntity {

    /**
     * Computed once at construction; treatmentID is immutable, so the flag cannot drift from it.
     */
    val hasOpenedTreatment: Boolean = treatmentID.isNotNullOrEmpty()

    /**
     * Example: user id "u1" and line id "L7" give "u1-L7", and jid starts with the same prefix.
     */
    val subscriptionID: String = "${currentUserEntity.id}-${id}"

    /**
     * Read-only view that reads through to the mutable unreadCounters, so it reflects later
     * assignments to that field.
     */
    val unreadCounter: Int
        get() = unreadCounters

    override fun getType(): EntityType =
        EntityType.RECEIVED_SUPPORT_LINE

    val isLineImported: Boolean
        get() = vendorCounterpartEntity != null

    // An imported line shows the vendor unless the current side handles the first line
    private fun defineCounterpartEntity(): CounterpartEntity =
        if (vendorCounterpartEntity != null) {
            // Example: when a vendor is present, canFirstLine true yields the owner and false
            // yields the vendor; when there is no vendor, the owner is used whatever canFirstLine
            // says.
            if (canFirstLine) ownerCounterpartEntity else vendorCounterpartEntity
        } else {
            ownerCounterpartEntity
        }

    /**
     * Name and id are resolved again on every read, so both always come from the same counterpart
     * that defineCounterpartEntity picks.
     */
    val counterpartName: String
        get() = defineCounterpartEntity().counterpartName

    val counterpartId: String
        get() = defineCounterpartEntity().id

    /**
     * The user id and domain are captured at construction, and jid rebuilds its string from these
     * two fields on each read.
     */
    private val currentUserID: String = currentUserEntity.id
    private val currentUserXmppDomain: String = currentUserEntity.xmppDomain
    val jid: String
        get() = "${currentUserID}-${id}@conference.${currentUserXmppDomain}"

    /**
     * Nested entities are duplicated through their copy(). botMenuData is passed as the same list
     * reference, so both instances share it. pinnedPosition and unreadCounters take their current
     * values, so later changes to them on one instance do not reach the other.
     */
    fun copy(): ReceivedSupportLineEntity =
        ReceivedSupportLineEntity(
            supportLineID = id,
            avatarOriginal = avatarOriginal,
            avatarSmall = avatarSmall,
            name = name,
            voiceAvailable = voiceAvailable,
            chatAvailable = chatAvailable,
            remoteAccessAvailable = remoteAccessAvailable,
            notifyExpireBeforeDays = notifyExpireBeforeDays,
            webLink = webLink,
            description = displayHint,
            pinnedPosition = pinnedPosition,
            treatmentID = treatmentID,
            treatmentInitialized = treatmentInitialized,
            expirationDate = expirationDate,
            unreadCounters = unreadCounters,
            canFirstLine = canFirstLine,
            botAvailable = botAvailable,
            botMenuData = botMenuData,
            isAdvertising = isAdvertising,
            isAllowAiHelpForUser = isAllowAiHelpForUser,
            ownerCounterpartEntity = ownerCounterpartEntity.copy(),
            vendorCounterpartEntity = vendorCounterpartEntity?.copy(),
            appointedSpecAgentEntity = appointedSpecAgentEntity?.copy(),
            subscriptionState = subscriptionState,
            currentUserEntity = currentUserEntity.copy(),
            lastMentionEntity = lastMentionEntity?.copy(),
        )
}
