/*
 * Selectable contact entry for forwarding a message, holding display fields and a selection flag.
 * Sorting puts recently active contacts first, and equality covers only five display fields.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.models

open class ForwardMessageSelectionModel(
    id: String,
    name: String,
    var avatar: String,
    var selection: Boolean,
    var nodeId: Int = 0,
    var secondLineText: String,
    var lastMessageTimeInMillis: Long?,
    var contactType: ForwardContactType,
    var isConference: Boolean = false,
    var groupId: String? = null,
) : BaseForwardMessageMemberModel(id, name), Comparable<ForwardMessageSelectionModel>, Cloneable {


    /**
     * Entries with a time come before those without, and names are compared only when both lack a
     * time.
     */
    override fun compareTo(other: ForwardMessageSelectionModel): Int {
        return when {
            lastMessageTimeInMillis != null && other.lastMessageTimeInMillis != null -> {
                // The order is reversed so newer comes first: for times 200 and 100 the 200 entry
                // gets -1 and sorts first. Equal times give 0 even when names differ.
                other.lastMessageTimeInMillis!!.compareTo(lastMessageTimeInMillis!!)
            }
            lastMessageTimeInMillis != null && other.lastMessageTimeInMillis == null -> {
                -1
            }
            other.lastMessageTimeInMillis != null && lastMessageTimeInMillis == null -> {
                1
            }
            else -> {
                name.compareTo(other.name, ignoreCase = true)
            }
        }
    }


    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * nodeId, time, contactType, isConference and groupId are not compared, so entries that differ
     * only in those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ForwardMessageSelectionModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (avatar != other.avatar) return false
        if (secondLineText != other.secondLineText) return false
        if (selection != other.selection) return false

        return true
    }

    /**
     * Hashes the same five fields that equals compares, so the two stay consistent.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + secondLineText.hashCode()
        result = 31 * result + selection.hashCode()
        return result
    }

}
