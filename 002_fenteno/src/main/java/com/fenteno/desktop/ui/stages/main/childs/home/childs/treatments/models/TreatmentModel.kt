/*
 * Holds one treatment entry as JavaFX observable properties. It is built either from a
 * ReceivedSupportLineEntity, giving type MY, or from a ClientUserEntity on a
 * ProvidedSupportLineEntity, giving type OPEN. Both entity constructors derive display strings the
 * same way: a creation time or date, a localized duration, and fallback texts when the appointed
 * agent or the last message author is missing. compareTo orders entries by last message time and
 * then by title. assign pours another instance's values into this one's existing properties, and
 * lastMessageToSpans turns the last message text into chat spans for a preview.
 */
package com.fenteno.desktop.ui.stages.main.childs.home.childs.treatments.models

import com.fenteno.desktop.base.ui.utils.isToday
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.domain.entities.ClientUserEntity
import com.fenteno.desktop.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.ui.custom.chat.spans.ChatSpan
import com.fenteno.desktop.ui.models.IAssignable
import com.fenteno.desktop.ui.stages.main.childs.chat.ChatFeedUtils
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModel
import com.fenteno.desktop.utils.emoji.EmojiDecoder
import com.fenteno.desktop.utils.toLocal
import com.fenteno.desktop.utils.toLocalizedDuration
import javafx.beans.property.IntegerProperty
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

class TreatmentModel : Comparable<TreatmentModel>, IAssignable<TreatmentModel> {

    /**
     * Values live in JavaFX properties so views can bind to them; the three plain fields type,
     * login and counterpartId raise no change events.
     */
    var id: StringProperty
    var clientUserId: StringProperty
    var supportLineId: StringProperty
    /**
     * Set only by the constructors: assign never copies it, yet equals compares it.
     */
    var type: TreatmentType
    var topTitle: StringProperty
    var creationDateTime: StringProperty
    var lineUserAvatarId: StringProperty
    var lineUserAvatar: StringProperty
    var lineAppointedAvatarId: StringProperty
    var lineAppointedAvatar: StringProperty
    var lineAppointedAvatarText: StringProperty
    var lastMessageAvatarId: StringProperty
    var lastMessageAvatar: StringProperty
    var lastMessageAvatarText: StringProperty
    var duration: StringProperty
    var title: StringProperty
    var subtitle: StringProperty
    var login: String
    /**
     * Holds null when there is no last message; compareTo, hashCode and lastMessageToSpans all
     * reach into it through safe calls for that case.
     */
    var lastMessageModel: ObjectProperty<LastMessageModel>
    var unreadCount: IntegerProperty
    /**
     * Neither equals, hashCode nor assign touches counterpartId, and login is copied by assign but
     * compared by neither equals nor hashCode.
     */
    var counterpartId: String

    /**
     * Stores the passed property objects themselves, not new ones, so a change made through the
     * caller's reference is seen by this model and the other way round.
     */
    constructor(
        id: StringProperty,
        clientUserId: StringProperty,
        supportLineId: StringProperty,
        type: TreatmentType,
        topTitle: StringProperty,
        creationDateTime: StringProperty,
        lineUserAvatarId: StringProperty,
        lineUserAvatar: StringProperty,
        lineAppointedAvatarId: StringProperty,
        lineAppointedAvatar: StringProperty,
        lineAppointedAvatarText: StringProperty,
        lastMessageAvatarId: StringProperty,
        lastMessageAvatar: StringProperty,
        lastMessageAvatarText: StringProperty,
        duration: StringProperty,
        title: StringProperty,
        subtitle: StringProperty,
        login: String,
        lastMessageModel: ObjectProperty<LastMessageModel>,
        unreadCount: IntegerProperty,
        counterpartId: String,
    ) {
        this.id = id
        this.clientUserId = clientUserId
        this.supportLineId = supportLineId
        this.type = type
        this.topTitle = topTitle
        this.creationDateTime = creationDateTime
        this.lineUserAvatarId = lineUserAvatarId
        this.lineUserAvatar = lineUserAvatar
        this.lineAppointedAvatarId = lineAppointedAvatarId
        this.lineAppointedAvatar = lineAppointedAvatar
        this.lineAppointedAvatarText = lineAppointedAvatarText
        this.lastMessageAvatarId = lastMessageAvatarId
        this.lastMessageAvatar = lastMessageAvatar
        this.lastMessageAvatarText = lastMessageAvatarText
        this.duration = duration
        this.title = title
        this.subtitle = subtitle
        this.login = login
        this.lastMessageModel = lastMessageModel
        this.unreadCount = unreadCount
        this.counterpartId = counterpartId
    }

    /**
     * Builds a MY entry: currentUserId becomes clientUserId, while the line supplies the treatment
     * id, line id, avatar, names, counterpart and unread count; any of the last message arguments
     * may be null.
     */
    constructor(
        line: ReceivedSupportLineEntity,
        currentUserId: String,
        lastMessage: LastMessageModel?,
        lastMessageAuthorId: String?,
        lastMessageAuthorAvatar: String?,
        lastMessageAuthorName: String?,
    ) {
        this.id = SimpleStringProperty(line.treatmentID)
        this.clientUserId = SimpleStringProperty(currentUserId)
        this.supportLineId = SimpleStringProperty(line.id)
        this.type = TreatmentType.MY
        this.topTitle = SimpleStringProperty(tr("home.my_treatment"))
        // A treatment initialized today shows only hours and minutes such as 14:30, an earlier one
        // shows the dd.MM.yyyy date, and a missing initialization time shows the placeholder
        // --:--.
        this.creationDateTime = SimpleStringProperty(
            line.treatmentInitialized?.let {
                if (isToday(it))
                    it.toLocal().toString("HH:mm")
                else
                    it.toLocal().toString("dd.MM.yyyy")
            } ?: "--:--"
        )
        this.lineUserAvatarId = SimpleStringProperty(line.id)
        this.lineUserAvatar = SimpleStringProperty(line.avatarSmall)

        // With no appointed agent, id and avatar become empty strings, the text falls back to the
        // translated home.my_treatment_in_queue string and login becomes empty too.
        val appointedSpecAgentEntity = line.appointedSpecAgentEntity
        this.lineAppointedAvatarId = SimpleStringProperty(appointedSpecAgentEntity?.id ?: "")
        this.lineAppointedAvatar = SimpleStringProperty(appointedSpecAgentEntity?.avatarSmall ?: "")
        this.lineAppointedAvatarText = SimpleStringProperty(appointedSpecAgentEntity?.fullName ?: tr("home.my_treatment_in_queue"))

        // Missing author data gives empty id and avatar and a ? as the name text, so every bound
        // string stays non-null.
        this.lastMessageAvatarId = SimpleStringProperty(lastMessageAuthorId ?: "")
        this.lastMessageAvatar = SimpleStringProperty(lastMessageAuthorAvatar ?: "")
        this.lastMessageAvatarText = SimpleStringProperty(lastMessageAuthorName ?: "?")

        // Unlike the creation time, a missing initialization time leaves the duration empty rather
        // than showing a placeholder.
        this.duration = SimpleStringProperty(line.treatmentInitialized?.toLocalizedDuration() ?: "")
        this.title = SimpleStringProperty(line.lineName)
        this.subtitle = SimpleStringProperty(line.counterpartName)
        this.login = appointedSpecAgentEntity?.login ?: ""
        this.lastMessageModel = SimpleObjectProperty(lastMessage)
        this.unreadCount = SimpleIntegerProperty(line.unreadCounters)
        this.counterpartId = line.counterpartId
    }

    /**
     * Builds an OPEN entry from a client user on a provided line; the caller supplies the subtitle
     * text, and the last message arguments may be null.
     */
    constructor(
        clientUserEntity: ClientUserEntity,
        line: ProvidedSupportLineEntity,
        lastMessage: LastMessageModel?,
        subtitle: String,
        lastMessageAuthorId: String?,
        lastMessageAuthorAvatar: String?,
        lastMessageAuthorName: String?,
    ) {
        this.id = SimpleStringProperty(clientUserEntity.treatmentID)
        // Here clientUserId is the agent's id, not the current user's id as in the MY constructor.
        this.clientUserId = SimpleStringProperty(clientUserEntity.agentEntity.id)
        this.supportLineId = SimpleStringProperty(clientUserEntity.supportLineID)
        this.type = TreatmentType.OPEN
        this.topTitle = SimpleStringProperty(line.lineName)
        this.creationDateTime = SimpleStringProperty(
            clientUserEntity.treatmentInitialized?.let {
                if (isToday(it))
                    it.toLocal().toString("HH:mm")
                else
                    it.toLocal().toString("dd.MM.yyyy")
            } ?: "--:--"
        )
        // The avatar id comes from the subscription while the picture comes from the agent.
        this.lineUserAvatarId = SimpleStringProperty(clientUserEntity.subscriptionID)
        this.lineUserAvatar = SimpleStringProperty(clientUserEntity.agentEntity.avatarSmall)
        // In OPEN entries the appointed avatar slot shows the support line itself, with its id,
        // picture and name.
        this.lineAppointedAvatarId = SimpleStringProperty(line.id)
        this.lineAppointedAvatar = SimpleStringProperty(line.avatarSmall)
        this.lineAppointedAvatarText = SimpleStringProperty(line.lineName)

        this.lastMessageAvatarId = SimpleStringProperty(lastMessageAuthorId ?: "")
        this.lastMessageAvatar = SimpleStringProperty(lastMessageAuthorAvatar ?: "")
        this.lastMessageAvatarText = SimpleStringProperty(lastMessageAuthorName ?: "?")

        this.duration = SimpleStringProperty(clientUserEntity.treatmentInitialized?.toLocalizedDuration() ?: "")
        // The title is the agent's full name; the line name appears instead in topTitle.
        this.title = SimpleStringProperty(clientUserEntity.agentEntity.fullName)
        this.subtitle = SimpleStringProperty(subtitle)
        this.login = clientUserEntity.agentEntity.login
        this.lastMessageModel = SimpleObjectProperty(lastMessage)
        this.unreadCount = SimpleIntegerProperty(clientUserEntity.unreadCounter)

        // counterpartId is read through the agent's counterpart entity.
        this.counterpartId = clientUserEntity.agentEntity.counterpartEntity.id
    }

    /**
     * Сортировка по дате последнего сообщения
     * если даты нет - то выше те где дата не пустая
     * если дат нет - то выше те где заголовоки первее попадают по алфавиту
     */
    override fun compareTo(other: TreatmentModel): Int =
        when {
            // When both sides have a last message time, the other's time is compared with this
            // one's, so the newer message sorts first: millis 2000 here and 1000 there give
            // 1000.compareTo(2000) = -1, placing this entry ahead.
            lastMessageModel.get()?.dateTimeMillis != null &&
                    other.lastMessageModel.get()?.dateTimeMillis != null -> {
                other.lastMessageModel.get()?.dateTimeMillis?.get()!!.compareTo(lastMessageModel.get()?.dateTimeMillis?.get()!!)
            }
            // Returning -1 places this entry before one that has no last message time.
            lastMessageModel.get()?.dateTimeMillis != null &&
                    other.lastMessageModel.get()?.dateTimeMillis == null -> {
                -1
            }
            // The mirrored case returns 1; when neither side has a time, titles are compared
            // ignoring case, so "apple" comes before "Banana".
            other.lastMessageModel.get()?.dateTimeMillis != null &&
                    lastMessageModel.get()?.dateTimeMillis == null -> {
                1
            }
            else -> title.get().compareTo(other.title.get(), true)
        }

    /**
     * Compares type and every property value, but not login or counterpartId; lastMessageModel is
     * compared through its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TreatmentModel) return false

        if (id.get() != other.id.get()) return false
        if (type != other.type) return false
        if (supportLineId.get() != other.supportLineId.get()) return false
        if (clientUserId.get() != other.clientUserId.get()) return false
        if (topTitle.get() != other.topTitle.get()) return false
        if (creationDateTime.get() != other.creationDateTime.get()) return false
        if (lineUserAvatarId.get() != other.lineUserAvatarId.get()) return false
        if (lineUserAvatar.get() != other.lineUserAvatar.get()) return false
        if (lineAppointedAvatarId.get() != other.lineAppointedAvatarId.get()) return false
        if (lineAppointedAvatar.get() != other.lineAppointedAvatar.get()) return false
        if (lineAppointedAvatarText.get() != other.lineAppointedAvatarText.get()) return false
        if (lastMessageAvatarId.get() != other.lastMessageAvatarId.get()) return false
        if (lastMessageAvatar.get() != other.lastMessageAvatar.get()) return false
        if (lastMessageAvatarText.get() != other.lastMessageAvatarText.get()) return false
        if (duration.get() != other.duration.get()) return false
        if (title.get() != other.title.get()) return false
        if (subtitle.get() != other.subtitle.get()) return false
        if (lastMessageModel.get() != other.lastMessageModel.get()) return false
        if (unreadCount.get() != other.unreadCount.get()) return false

        return true
    }

    /**
     * Mixes the values with the usual multiply-by-31 scheme. It uses the same fields as equals
     * except unreadCount; leaving out a compared field still gives equal objects equal hashes, and
     * entries that differ only in unread count simply share a hash.
     */
    override fun hashCode(): Int {
        // A null id contributes 0 to the starting value.
        var result = id.get()?.hashCode() ?: 0
        result = 31 * result + type.hashCode()
        result = 31 * result + supportLineId.get().hashCode()
        result = 31 * result + clientUserId.get().hashCode()
        result = 31 * result + topTitle.get().hashCode()
        result = 31 * result + creationDateTime.get().hashCode()
        result = 31 * result + lineUserAvatarId.get().hashCode()
        result = 31 * result + lineUserAvatar.get().hashCode()
        result = 31 * result + lineAppointedAvatarId.get().hashCode()
        result = 31 * result + lineAppointedAvatar.get().hashCode()
        result = 31 * result + lineAppointedAvatarText.get().hashCode()
        result = 31 * result + lastMessageAvatarId.get().hashCode()
        result = 31 * result + lastMessageAvatar.get().hashCode()
        result = 31 * result + lastMessageAvatarText.get().hashCode()
        result = 31 * result + duration.get().hashCode()
        result = 31 * result + title.get().hashCode()
        result = 31 * result + subtitle.get().hashCode()
        result = 31 * result + (lastMessageModel.get()?.hashCode() ?: 0)
        return result
    }

    /**
     * Writes into this instance's existing property objects rather than replacing them, so
     * listeners and bindings on those properties see the new values; type and counterpartId keep
     * their current values.
     */
    override fun assign(other: TreatmentModel) {
        id.set(other.id.get())
        clientUserId.set(other.clientUserId.get())
        supportLineId.set(other.supportLineId.get())
        topTitle.set(other.topTitle.get())
        creationDateTime.set(other.creationDateTime.get())
        lineUserAvatarId.set(other.lineUserAvatarId.get())
        lineUserAvatar.set(other.lineUserAvatar.get())
        lineAppointedAvatarId.set(other.lineAppointedAvatarId.get())
        lineAppointedAvatar.set(other.lineAppointedAvatar.get())
        lineAppointedAvatarText.set(other.lineAppointedAvatarText.get())
        lastMessageAvatarId.set(other.lastMessageAvatarId.get())
        lastMessageAvatar.set(other.lastMessageAvatar.get())
        lastMessageAvatarText.set(other.lastMessageAvatarText.get())
        duration.set(other.duration.get())
        title.set(other.title.get())
        subtitle.set(other.subtitle.get())
        unreadCount.set(other.unreadCount.get())
        login = other.login
        lastMessageModel.set(other.lastMessageModel.get())
    }

    /**
     * Converts the last message text into chat spans with the LIST_LAST_MESSAGE emoji target; with
     * no last message or no text it converts an empty string.
     */
    fun lastMessageToSpans(): ArrayList<ChatSpan> {
        return ChatFeedUtils.stringToSpans(lastMessageModel.get()?.text?.get() ?: "", EmojiDecoder.Target.LIST_LAST_MESSAGE)
    }
}
