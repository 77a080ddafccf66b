/*
 * Represents a support line the current user has received and can chat on, layering treatment,
 * subscription, bot and counterpart data over the connected-line base, which it always builds with
 * the received line type. The chat address, subscription key and active counterpart are all
 * derived from the supplied current user and counterpart entities. copy rebuilds the entity,
 * passing the nested counterpart, agent and user entities through their own copy methods and the
 * other fields through as they are.
 */
package com.fenteno.desktop.app.entities.supportlines

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.IChatEntity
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
    val currentUserEntity: CurrentUserEntity,
) : ConnectedSupportLineEntity(
    supportLineID, avatarOriginal, avatarSmall, name,
    voiceAvailable, chatAvailable, remoteAccessAvailable, notifyExpireBeforeDays, webLink, description,
    SupportLineType.RECEIVED
), IChatEntity {

    /**
     * Computed once from treatmentID at construction, and treatmentID is a val, so the two cannot
     * drift apart.
     */
    val hasOpenedTreatment: Boolean = treatmentID.isNotNullOrEmpty()

    /**
     * A present vendor marks the line as imported, and the same check picks the branch in
     * defineCounterpartEntity.
     */
    val isLineImported: Boolean
        get() = vendorCounterpartEntity != null

    /**
     * For user "u1" and line "L7" this gives "u1-L7", the same text jid uses before its "@".
     */
    val subscriptionID: String = "${currentUserEntity.id}-${id}"

    private val currentUserID: String = currentUserEntity.id

    /**
     * The domain is read once here, so jid keeps the value the user's agent had when this entity
     * was built.
     */
    private val currentUserXmppDomain: String = currentUserEntity.agentEntity.xmppDomain

    // For imported lines the vendor is the counterpart unless this side handles the first line.
    private fun defineCounterpartEntity(): CounterpartEntity {
        return if (vendorCounterpartEntity != null) {
            if (canFirstLine) {
                ownerCounterpartEntity
            } else {
                vendorCounterpartEntity
            }
        } else {
            ownerCounterpartEntity
        }
    }

    /**
     * Recomputed on each read from the same choice as counterpartId, so the name and id always
     * describe one entity.
     */
    val counterpartName: String
        get() = defineCounterpartEntity().counterpartName

    val counterpartId: String
        get() = defineCounterpartEntity().id

    val jid: String
        get() = "$currentUserID-$id@conference.$currentUserXmppDomain"

    override val type: EntityType
        get() = EntityType.RECEIVED_SUPPORT_LINE

    /**
     * A read-only view of the mutable unreadCounters, so it reflects later changes to that field.
     */
    val unreadCounter: Int
        get() = unreadCounters

    fun copy(): ReceivedSupportLineEntity {
        // botMenuData is passed as the same list reference, so the copy and the source share it.
        return ReceivedSupportLineEntity(
            id,
            avatarOriginal, avatarSmall, name,
            voiceAvailable, chatAvailable, remoteAccessAvailable,
            notifyExpireBeforeDays, webLink, displayHint,
            pinnedPosition, treatmentID, treatmentInitialized, expirationDate,
            unreadCounters, canFirstLine, botAvailable, botMenuData,
            isAdvertising, isAllowAiHelpForUser,
            ownerCounterpartEntity.copy(),
            vendorCounterpartEntity?.copy(),
            appointedSpecAgentEntity?.copy(),
            subscriptionState,
            currentUserEntity.copy()
        )
    }
}
