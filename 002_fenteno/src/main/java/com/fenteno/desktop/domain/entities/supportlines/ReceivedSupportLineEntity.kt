/*
 * Combines a received support line's data with its counterparts, the appointed agent, the
 * subscription state and the current user into a chat entity of type RECEIVED. Values are read
 * once at construction, except unreadCounters, botMenuData and pinnedPosition, which can be
 * changed afterwards. The name and id shown for the counterpart are resolved on each read, and the
 * chat address is built on each read from the current user's id and domain.
 */
package com.fenteno.desktop.domain.entities.supportlines

import com.fenteno.db.data.SupportLineData
import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.data.enums.SubscriptionState
import com.fenteno.desktop.data.enums.SupportLineType
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.IChatEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

class ReceivedSupportLineEntity(
    val supportLine: SupportLineData,
    val ownerCounterpartEntity: CounterpartEntity,
    val vendorCounterpartEntity: CounterpartEntity?,
    val appointedSpecAgentEntity: AgentEntity?,
    val subscriptionState: SubscriptionState,
    val currentUserEntity: CurrentUserEntity
) : ConnectedSupportLineEntity(
    supportLine.supportLineID,
    supportLine.avatarOriginal,
    supportLine.avatarSmall,
    supportLine.name,
    supportLine.voiceAvailable,
    supportLine.chatAvailable,
    supportLine.remoteAccessAvailable,
    supportLine.notifyExpireBeforeDays,
    supportLine.webLink,
    supportLine.description,
    SupportLineType.RECEIVED
), IChatEntity {
    val treatmentID = supportLine.treatmentID
    /**
     * Both dates are parsed with the same pattern. Only treatmentInitialized passes the extra true
     * flag to toDateTime.
     */
    val treatmentInitialized =
        supportLine.treatmentInitialized.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ", true)
    val expirationDate = supportLine.expirationDate.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
    val hasOpenedTreatment = isNotNullOrEmpty(treatmentID)
    /**
     * This is the mutable store, and unreadCounter below is its read-only view.
     */
    var unreadCounters = supportLine.unreadCounter
    val unreadCounter: Int
        get() = unreadCounters
    val description = supportLine.description
    val canFirstLine = supportLine.canFirstLine

    val isLineImported: Boolean
        get() = vendorCounterpartEntity != null

    /**
     * This reads currentUserEntity.id directly because currentUserID is declared further down and
     * is not yet set at this point in initialization. For example, user id "u1" and line id "7"
     * give "u1-7".
     */
    val subscriptionID = currentUserEntity.id + "-" + id
    val botAvailable = supportLine.botAvailable
    var botMenuData: java.util.ArrayList<List<String>> = supportLine.botMenuData

    val isAdvertising = supportLine.isAdvertising

    /**
     * Returns the owner when there is no vendor. With a vendor it returns the owner if
     * canFirstLine is true, and the vendor otherwise.
     */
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

    val counterpartName: String
        get() = defineCounterpartEntity().counterpartName

    val counterpartId: String
        get() = defineCounterpartEntity().id

    /**
     * This is a getter, so it runs after construction, when currentUserID and
     * currentUserXmppDomain have already been set.
     */
    val jid: String
        get() = "$currentUserID-$id@conference.$currentUserXmppDomain"

    override val type: EntityType
        get() = EntityType.RECEIVED_SUPPORT_LINE

    /**
     * Builds a new instance from copies of the inputs, so values changed on this instance are
     * reset in the copy to the values held in supportLine. subscriptionState is passed on as it
     * is.
     */
    fun copy(): ReceivedSupportLineEntity {
        return ReceivedSupportLineEntity(
            supportLine = supportLine.copy(),
            ownerCounterpartEntity = ownerCounterpartEntity.copy(),
            vendorCounterpartEntity = vendorCounterpartEntity?.copy(),
            appointedSpecAgentEntity = appointedSpecAgentEntity?.copy(),
            subscriptionState = subscriptionState,
            currentUserEntity = currentUserEntity.copy()
        )
    }

    private val currentUserID: String = currentUserEntity.id
    private val currentUserXmppDomain: String = currentUserEntity.agentEntity.xmppDomain

    val isAllowAiHelpForUser = supportLine.isAllowAiHelpForUser

    var pinnedPosition = supportLine.pinnedPosition

}
