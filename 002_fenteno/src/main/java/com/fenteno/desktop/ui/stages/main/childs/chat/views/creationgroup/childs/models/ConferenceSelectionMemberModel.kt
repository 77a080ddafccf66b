/*
 * Describes one selectable conference member, adding avatar, permission level, post, selection
 * flag, nodeId and department to the base id and name. Members sort by name ignoring case.
 * Equality compares id, name, avatar, post, permission level and selection, but not nodeId or
 * department.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models

import com.fenteno.desktop.data.enums.ConferencePermissionLevel

class ConferenceSelectionMemberModel(
    id: String,
    name: String,
    var avatar: String,
    var permissionLevel: ConferencePermissionLevel,
    var post: String,
    var selection: Boolean,
    var nodeId: Int = 0,
    var department: String?
): BaseConferenceListMemberModel(id, name), Comparable<ConferenceSelectionMemberModel>, Cloneable {

    /**
     * Case-insensitive, so "anna" and "Anna" compare as 0 even though equals may be false.
     */
    override fun compareTo(other: ConferenceSelectionMemberModel): Int {
        return name.compareTo(other.name, true)
    }

    public override fun clone(): Any {
        val clone = super.clone()
        return clone
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is ConferenceSelectionMemberModel) return false
        if(id != other.id) return false
        if(name != other.name) return false
        if(avatar != other.avatar) return false
        if(post != other.post) return false
        if(permissionLevel != other.permissionLevel) return false
        if(selection != other.selection) return false
        return true
    }

    /**
     * Hashes the same six fields that equals compares. Changing any of them while the model is in
     * a hash set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + permissionLevel.hashCode()
        result = 31 * result + post.hashCode()
        result = 31 * result + selection.hashCode()
        return result
    }
}
