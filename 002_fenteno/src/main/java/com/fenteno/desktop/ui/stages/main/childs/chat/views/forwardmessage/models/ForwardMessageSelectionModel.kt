/*
 * Mutable, selectable contact row. BaseForwardMessageMemberModel holds id and name, and the
 * remaining fields are plain vars. compareTo puts rows that have a message time first, newest
 * first, then the rest by name. equals and hashCode use only id, name, avatar, secondLineText and
 * selection, so nodeId, time, contactType, isConference and groupId never affect equality.
 * Toggling selection changes the hash of a row already stored in a hash-based collection. clone
 * makes a shallow copy.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models

open class ForwardMessageSelectionModel(
    id: String,
    name: String,
    avatar: String,
    selection: Boolean,
    nodeId: Int = 0,
    secondLineText: String,
    lastMessageTimeInMillis: Long?,
    contactType: ForwardContactType,
    isConference: Boolean = false,
    groupId: String? = null
) : BaseForwardMessageMemberModel(id, name),
    Comparable<ForwardMessageSelectionModel>, Cloneable {

    var avatar = avatar

    var selection = selection

    var nodeId = nodeId

    var secondLineText = secondLineText

    var lastMessageTimeInMillis = lastMessageTimeInMillis

    var contactType = contactType

    var isConference = isConference

    var groupId = groupId

    /**
     * If both times are set, it compares other to this, so time 2000 sorts before 1000. A row with
     * a time comes before a row without one. Two rows without times compare by name, ignoring
     * case.
     */
    override fun compareTo(other: ForwardMessageSelectionModel): Int {
        val compare: Int
        if (lastMessageTimeInMillis != null && other.lastMessageTimeInMillis != null) {
            compare = other.lastMessageTimeInMillis!!.compareTo(lastMessageTimeInMillis!!)
        } else {
            when {
                lastMessageTimeInMillis != null && other.lastMessageTimeInMillis == null -> {
                    compare = -1
                }

                other.lastMessageTimeInMillis != null && lastMessageTimeInMillis == null -> {
                    compare = 1
                }

                else -> {
                    compare = name.compareTo(other.name, ignoreCase = true)
                }
            }
        }
        return compare
    }

    /**
     * Keep these fields the same as in hashCode. Two rows that differ only in nodeId or groupId
     * count as equal.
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

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + secondLineText.hashCode()
        result = 31 * result + selection.hashCode()
        return result
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

}
