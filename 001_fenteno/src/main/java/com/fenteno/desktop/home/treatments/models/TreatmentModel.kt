/*
 * Holds one treatment row as JavaFX observable properties, built either from a received support
 * line (type MY) or from a client user of a provided support line (type OPEN). Both secondary
 * constructors feed the primary one, wrapping plain values in fresh Simple*Property objects.
 * compareTo gives the list order: rows with a last message come first, newest first, and the rest
 * follow alphabetically by title. equals and hashCode work on the current property values, not on
 * the property objects. assign then writes another model's values into this model's existing
 * properties, so anything bound to them is updated in place.
 */
package com.fenteno.desktop.home.treatments.models

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.desktop.base.ui.models.IAssignable
import com.fenteno.desktop.chat.core.messages.models.LastMessageModel
import javafx.beans.property.IntegerProperty
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

/**
 * Most fields are observable properties so the UI can bind to them. login and counterpartId are
 * plain strings, and type is a plain enum, so changing them notifies no listener.
 */
class TreatmentModel(
    var id: StringProperty,
    var clientUserId: StringProperty,
    var supportLineId: StringProperty,

    var type: TreatmentType,

    var topTitle: StringProperty,
    var creationDateTime: StringProperty,

    var lineUserAvatarId: StringProperty,
    var lineUserAvatar: StringProperty,

    var lineAppointedAvatarId: StringProperty,
    var lineAppointedAvatar: StringProperty,
    var lineAppointedAvatarText: StringProperty,

    var lastMessageAvatarId: StringProperty,
    var lastMessageAvatar: StringProperty,
    var lastMessageAvatarText: StringProperty,
    var duration: StringProperty,

    var title: StringProperty,
    var subtitle: StringProperty,

    var login: String,


    var lastMessageModel: ObjectProperty<LastMessageModel>,

    var unreadCount: IntegerProperty,
    var counterpartId: String,
) : Comparable<TreatmentModel>, IAssignable<TreatmentModel>
{
    override fun compareTo(other: TreatmentModel): Int
    {
        // Newest last message first; models without messages go after, then by title
        return when
        {
            // With both timestamps present, other's value is compared to this one's, which
            // reverses the natural order. For example, this at 2000 and other at 1000 gives
            // 1000.compareTo(2000) = -1, so this newer row sorts first.
            lastMessageModel.get()?.dateTimeMillis != null && other.lastMessageModel.get()?.dateTimeMillis != null ->
                other.lastMessageModel.get()?.dateTimeMillis!!.value.compareTo(lastMessageModel.get()?.dateTimeMillis!!.value)

            // Only this row has a timestamp, so it goes before the one without.
            lastMessageModel.get()?.dateTimeMillis != null && other.lastMessageModel.get()?.dateTimeMillis == null -> -1
            // Only other has a timestamp, so this row goes after it.
            other.lastMessageModel.get()?.dateTimeMillis != null && lastMessageModel.get()?.dateTimeMillis == null -> 1
            else -> title.get().compareTo(other.title.get(), ignoreCase = true)
        }
    }

    /**
     * Compares the values held by the properties, since two distinct SimpleStringProperty objects
     * holding the same text are not equal to each other. topTitle, login and counterpartId are not
     * part of the comparison.
     */
    override fun equals(other: Any?): Boolean
    {
        // Identity shortcut that skips the field-by-field checks.
        if (this === other) return true
        // Any object that is not a TreatmentModel, null included, is never equal.
        if (other !is TreatmentModel) return false

        if (id.get() != other.id.get()) return false
        if (type != other.type) return false
        if (supportLineId.get() != other.supportLineId.get()) return false
        if (clientUserId.get() != other.clientUserId.get()) return false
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

        // The last message is compared through LastMessageModel's own equals.
        if (lastMessageModel.get() != other.lastMessageModel.get()) return false
        // unreadCount is compared here but left out of hashCode. That keeps the contract, because
        // models that are equal still hash equally.
        if (unreadCount.get() != other.unreadCount.get()) return false
        return true
    }

    /**
     * Combines the fields in the usual 31-multiplier chain. Because the hash is computed from
     * current property values, it changes whenever one of those values is set, for example by
     * assign.
     */
    override fun hashCode(): Int
    {
        var result = id.get().hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + supportLineId.get().hashCode()
        result = 31 * result + clientUserId.get().hashCode()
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
        // The last message may be null, since both constructors accept a nullable one, so null
        // contributes 0.
        result = 31 * result + (lastMessageModel.get()?.hashCode() ?: 0)
        return result
    }

    /**
     * Writes values into this model's existing property objects instead of replacing them, so
     * listeners and bindings already attached fire with the new values. type and counterpartId are
     * not copied and keep their current values.
     */
    override fun assign(other: TreatmentModel)
    {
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
        // login is a plain field, so this reassignment notifies nobody.
        login = other.login
        // The property ends up holding the same LastMessageModel object as other, not a copy of
        // it.
        lastMessageModel.set(other.lastMessageModel.get())
    }

    /**
     * Builds a MY treatment from a line the current user receives support on; clientUserId is the
     * current user. Both supportLineId and lineUserAvatarId take the line id. With no appointed
     * agent, the appointed id and avatar become empty strings, the appointed text falls back to
     * localeTreatmentInQueue, and login is empty. With no last-message author, the author id and
     * avatar are empty and the text is "?". A null duration becomes an empty string.
     */
    constructor(
        line: ReceivedSupportLineEntity,
        currentUserId: String,

        topTitle: String,

        localeTreatmentInQueue: String,
        lastMessage: LastMessageModel?,

        lastMessageAuthorId: String?,
        lastMessageAuthorAvatar: String?,
        lastMessageAuthorName: String?,
        duration: String?,

        creationDateTime: String,
    ) : this(
        id = SimpleStringProperty(line.treatmentID),
        clientUserId = SimpleStringProperty(currentUserId),
        supportLineId = SimpleStringProperty(line.id),
        type = TreatmentType.MY,

        topTitle = SimpleStringProperty(topTitle),

        creationDateTime = SimpleStringProperty(creationDateTime),

        lineUserAvatarId = SimpleStringProperty(line.id),
        lineUserAvatar = SimpleStringProperty(line.avatarSmall),

        lineAppointedAvatarId = SimpleStringProperty(line.appointedSpecAgentEntity?.id ?: ""),
        lineAppointedAvatar = SimpleStringProperty(line.appointedSpecAgentEntity?.avatarSmall ?: ""),
        lineAppointedAvatarText = SimpleStringProperty(line.appointedSpecAgentEntity?.fullName ?: localeTreatmentInQueue),

        lastMessageAvatarId = SimpleStringProperty(lastMessageAuthorId ?: ""),
        lastMessageAvatar = SimpleStringProperty(lastMessageAuthorAvatar ?: ""),
        lastMessageAvatarText = SimpleStringProperty(lastMessageAuthorName ?: "?"),
        duration = SimpleStringProperty(duration ?: ""),

        title = SimpleStringProperty(line.lineName),
        subtitle = SimpleStringProperty(line.counterpartName),
        login = line.appointedSpecAgentEntity?.login ?: "",

        lastMessageModel = SimpleObjectProperty(lastMessage),

        unreadCount = SimpleIntegerProperty(line.unreadCounters),
        counterpartId = line.counterpartId
    )

    /**
     * Builds an OPEN treatment for a client user on a line this side provides. Here the row is
     * titled with the client agent's full name. The line name is used both as topTitle and as the
     * appointed-avatar text, and the line's own id and avatar fill the appointed slots.
     * lineUserAvatarId takes the subscription id rather than the agent id. The subtitle is
     * supplied by the caller. A missing last-message author and a null duration are handled the
     * same way as in the MY constructor.
     */
    constructor(
        clientUserEntity: ClientUserEntity,
        line: ProvidedSupportLineEntity,

        lastMessage: LastMessageModel?,

        subtitle: String,
        lastMessageAuthorId: String?,
        lastMessageAuthorAvatar: String?,
        lastMessageAuthorName: String?,
        duration: String?,

        creationDateTime: String,
    ) : this(
        id = SimpleStringProperty(clientUserEntity.treatmentID),
        clientUserId = SimpleStringProperty(clientUserEntity.agentEntity.id),
        supportLineId = SimpleStringProperty(clientUserEntity.supportLineID),
        type = TreatmentType.OPEN,

        topTitle = SimpleStringProperty(line.lineName),

        creationDateTime = SimpleStringProperty(creationDateTime),

        lineUserAvatarId = SimpleStringProperty(clientUserEntity.subscriptionID),
        lineUserAvatar = SimpleStringProperty(clientUserEntity.agentEntity.avatarSmall),

        lineAppointedAvatarId = SimpleStringProperty(line.id),
        lineAppointedAvatar = SimpleStringProperty(line.avatarSmall),
        lineAppointedAvatarText = SimpleStringProperty(line.lineName),

        lastMessageAvatarId = SimpleStringProperty(lastMessageAuthorId ?: ""),
        lastMessageAvatar = SimpleStringProperty(lastMessageAuthorAvatar ?: ""),
        lastMessageAvatarText = SimpleStringProperty(lastMessageAuthorName ?: "?"),
        duration = SimpleStringProperty(duration ?: ""),

        title = SimpleStringProperty(clientUserEntity.agentEntity.fullName),
        subtitle = SimpleStringProperty(subtitle),
        login = clientUserEntity.agentEntity.login,

        lastMessageModel = SimpleObjectProperty(lastMessage),

        unreadCount = SimpleIntegerProperty(clientUserEntity.unreadCounter),
        counterpartId = clientUserEntity.agentEntity.counterpartEntity.id
    )
}
