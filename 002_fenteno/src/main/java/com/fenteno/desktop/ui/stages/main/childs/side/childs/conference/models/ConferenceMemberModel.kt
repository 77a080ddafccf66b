/*
 * Holds one conference member as JavaFX observable properties, built either directly or from a
 * member entity. Sorting orders members by permission level and then by name, while equals and
 * hashCode compare the current property values. assign copies values into the existing properties,
 * and clone makes a shallow copy that shares them.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models

import com.fenteno.desktop.data.enums.ConferencePermissionLevel
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.ConferenceMemberEntity
import com.fenteno.desktop.ui.models.IAssignable

import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty

open class ConferenceMemberModel : Comparable<ConferenceMemberModel>, Cloneable, IAssignable<ConferenceMemberModel> {

	var id              : String
	var name            : StringProperty
	var avatar          : StringProperty
	var permissionLevel : ObjectProperty<ConferencePermissionLevel>
	var post            : StringProperty
	var status          : ObjectProperty<XmppStatus>
	var counterpartId   : String


	constructor(
		id              : String,
		name            : StringProperty,
		avatar          : StringProperty,
		permissionLevel : ObjectProperty<ConferencePermissionLevel>,
		post            : StringProperty,
		status          : ObjectProperty<XmppStatus>,
		counterpartId   : String
	) {
		this.id              = id
		this.name            = name
		this.avatar          = avatar
		this.permissionLevel = permissionLevel
		this.post            = post
		this.status          = status
		this.counterpartId   = counterpartId
	}
	/**
	 * Each entity value is wrapped in a fresh property, and the status comes from the agent's
	 * session info.
	 */
	constructor(entity: ConferenceMemberEntity) : this(
		id              = entity.agentID,
		name            = SimpleStringProperty(entity.agentEntity.fullName),
		avatar          = SimpleStringProperty(entity.agentEntity.avatarSmall),
		permissionLevel = SimpleObjectProperty(entity.permissionLevel),
		post            = SimpleStringProperty(entity.agentEntity.post),
		status          = SimpleObjectProperty(entity.agentEntity.sessionInfoEntity.getXmppStatus()),
		counterpartId   = entity.agentEntity.counterpartId
	)


	// Orders by permission level, then by name ignoring case
	override fun compareTo(other: ConferenceMemberModel): Int {
		return when {
			// If this member's level compares above the other's, the other's compareTo is negative
			// and 1 is returned, so this member sorts after the other. Equal levels fall back to a
			// case-insensitive name order, which puts alice before Bob.
			other.permissionLevel.value compareTo permissionLevel.value < 0 -> 1
			other.permissionLevel.value compareTo permissionLevel.value > 0 -> -1
			else                                                            -> name.value.compareTo(other.name.value, ignoreCase = true)
		}
	}

	/**
	 * Status is left out, so a presence change alone keeps two models equal. The subclass type and
	 * subclass fields are not compared either.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ConferenceMemberModel) return false

		if (id != other.id) return false
		if (name.value != other.name.value) return false
		if (avatar.value != other.avatar.value) return false
		if (post.value != other.post.value) return false
		if (permissionLevel.value != other.permissionLevel.value) return false
		if (counterpartId != other.counterpartId) return false

		return true
	}

	/**
	 * Values are set into the existing properties instead of replacing them, so anything bound to
	 * this model's properties sees the update. id and counterpartId are plain strings and are
	 * simply overwritten.
	 */
	override fun assign(other: ConferenceMemberModel) {
		this.id                = other.id
		this.name.set(other.name.get())
		this.avatar.set(other.avatar.get())
		this.permissionLevel.set(other.permissionLevel.get())
		this.post.set(other.post.get())
		this.status.set(other.status.get())
		this.counterpartId     = other.counterpartId
	}

	/**
	 * The hash covers a subset of the fields that equals checks, so equal models always share a
	 * hash.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + (name.value?.hashCode() ?: 0)
		result = 31 * result + (avatar.value?.hashCode() ?: 0)
		result = 31 * result + (permissionLevel.value?.hashCode() ?: 0)
		result = 31 * result + (post.value?.hashCode() ?: 0)
		return result
	}

	@Throws(CloneNotSupportedException::class)
	public override fun clone() = super.clone()
}
