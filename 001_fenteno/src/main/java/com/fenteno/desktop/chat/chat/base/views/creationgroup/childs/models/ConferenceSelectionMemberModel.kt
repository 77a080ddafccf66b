/*
 * Holds one selectable conference member, with a mutable selection flag, a permission level and
 * contact details, on top of the id and name kept by BaseConferenceListMemberModel. It sorts by
 * name and exposes a public shallow copy.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models

import com.fenteno.desktop.app.enums.ConferencePermissionLevel

class ConferenceSelectionMemberModel(
    id: String,
    name: String,
    var avatar: String,
    var permissionLevel: ConferencePermissionLevel,
    var post: String,
    var selection: Boolean,
    var nodeId:Int = 0,
    var department: String?,
    var login: String,
    var email: String,
    var phone: String?,
    var counterpart: String,
) : BaseConferenceListMemberModel(id,name), Comparable<ConferenceSelectionMemberModel>, Cloneable {
    /**
     * Ignores case, so "anna" and "Anna" compare as 0 even when equals returns false. equals
     * compares names exactly and checks many more fields.
     */
    override fun compareTo(other: ConferenceSelectionMemberModel): Int {
        return this.name.compareTo(other.name, true)
    }

    /**
     * nodeId and department are left out here and in hashCode. Two members that differ only in
     * those fields are therefore equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConferenceSelectionMemberModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (avatar != other.avatar) return false
        if (post != other.post) return false
        if (permissionLevel != other.permissionLevel) return false
        if (selection != other.selection) return false
        if (login != other.login) return false
        if (email != other.email) return false
        if (phone != other.phone) return false
        if (counterpart != other.counterpart) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + permissionLevel.hashCode()
        result = 31 * result + post.hashCode()
        result = 31 * result + selection.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + email.hashCode()
        // A null phone adds 0, so members with no phone still hash consistently.
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + counterpart.hashCode()
        return result
    }

    /**
     * Made public so callers can copy a member. The class is Cloneable, and Object.clone copies
     * field by field, so reassigning a var such as selection on the copy leaves the original as it
     * was.
     */
    public override fun clone(): Any {
        return super.clone()
    }
}
