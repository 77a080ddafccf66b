/*
 * Observable view model of one conference participant, built from a ConferenceMemberEntity. It
 * sorts by permission level and then by name. It can update itself in place from another model
 * with assign. Status is mutable and is left out of equals and hashCode, so status refreshes do
 * not change a member's identity in hashed collections.
 */
package com.fenteno.desktop.chat.side.childs.conference.models

import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.models.IAssignable
import com.fenteno.desktop.commonutils.compareWithCollator

import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

open class ConferenceMemberModel(
    var id: String,
    var name: StringProperty,
    var avatar: StringProperty,
    var permissionLevel: ObjectProperty<ConferencePermissionLevel>,
    var post: StringProperty,
    var status: ObjectProperty<XmppStatus>,
    var counterpartId: String
) : Comparable<ConferenceMemberModel>, Cloneable, IAssignable<ConferenceMemberModel> {
    /**
     * Each field gets a new property object; status comes from the agent's sessionInfoEntity
     * through getXmppStatus().
     */
    constructor(entity: ConferenceMemberEntity) : this(
        id = entity.agentId,
        name = SimpleStringProperty(entity.agentEntity.fullName),
        avatar = SimpleStringProperty(entity.agentEntity.avatarSmall),
        permissionLevel = SimpleObjectProperty(entity.permissionLevel),
        post = SimpleStringProperty(entity.agentEntity.post),
        status = SimpleObjectProperty(entity.agentEntity.sessionInfoEntity.getXmppStatus()),
        counterpartId = entity.agentEntity.counterpartId
    )

    /**
     * Sorts ascending by permissionLevel: when this level is greater than the other's, the result
     * is 1. Equal levels fall back to a collator comparison of the names.
     */
    override fun compareTo(other: ConferenceMemberModel): Int {
        return if (other.permissionLevel.value < permissionLevel.value) {
            1
        } else if (other.permissionLevel.value > permissionLevel.value) {
            -1
        } else {
            return name.value.compareWithCollator(other.name.value)
        }
    }

    /**
     * Compares every field except status; the property fields are compared with the properties'
     * own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConferenceMemberModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (avatar != other.avatar) return false
        if (post != other.post) return false
        if (permissionLevel != other.permissionLevel) return false
        if (counterpartId != other.counterpartId) return false

        return true
    }

    /**
     * Uses a subset of the fields that equals checks, and leaves out counterpartId and status, so
     * equal objects always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + permissionLevel.hashCode()
        result = 31 * result + post.hashCode()
        return result
    }

    /**
     * Writes values into the existing property objects rather than replacing them, so listeners
     * bound to this model's properties see the new values.
     */
    override fun assign(other: ConferenceMemberModel) {
        id = other.id
        name.set(other.name.get())
        avatar.set(other.avatar.get())
        permissionLevel.set(other.permissionLevel.get())
        post.set(other.post.get())
        status.set(other.status.get())
        counterpartId = other.counterpartId
    }

    /**
     * Widened to public; the copy is shallow, so it shares every property object with the
     * original.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
