/*
 * Holds one conference chat's data and presents it as an IChatEntity whose chatId is the id and
 * whose type is always CONFERENCE. Permission, closed-state and call checks combine the
 * conference's own fields with the current user's member record, which may be null. copy() builds
 * a new instance from the same values.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.EntityType
import org.joda.time.DateTime

class ConferenceEntity(
    val currentUserMemberEntity: ConferenceMemberEntity?,
    val id: String,
    val name: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val ownerID: String,
    val state: String,
    val creationDate: DateTime?,
    val closeDate: DateTime?,
    val allowViewFullHistory: Boolean,
    val allowAddMembersByMembers: Boolean,
    val accessByPublicLink: Boolean,
    val publicID: String,
    val publicLink: String,
    val xmppDomain: String,
    val membersIDs: HashSet<String>,
    val unreadCounter: Int,

    val subjectCall: Int,

    val notificationsEnabled: Boolean,
    var pinnedPosition: Int?,
    var multiAdmins: Boolean?,
    val lastMentionEntity: LastMentionEntity?
) : IChatEntity {
    override val chatId: String
        get() = id

    override val type: EntityType
        get() = EntityType.CONFERENCE

    val conferenceName: String
        get() = name

    val xmppJid: String
        get() = "${id}@conference.${xmppDomain}"

    /**
     * Adding is allowed whenever members may add members; otherwise only an administrator may, and
     * a null member record counts as not allowed.
     */
    fun isUserAllowedToAddMembers(): Boolean {
        var isUserAllowed = true
        if (!allowAddMembersByMembers) {
            if (currentUserMemberEntity?.isAdministrator != true) {
                isUserAllowed = false
            }
        }
        return isUserAllowed
    }

    /**
     * Any one of these conditions marks the conference closed; with a null member record the
     * leaveTime check yields false.
     */
    fun isConferenceClosed(): Boolean {
        if (closeDate != null) return true
        if (state == "CLOSED") return true
        if (state == "LEFT") return true
        return currentUserMemberEntity?.leaveTime != null
    }

    fun isCurrentUserAdmin() = currentUserMemberEntity?.isAdministrator ?: false

    fun hasActiveCall(): Boolean {
        var hasCall = false

        // Only the value 1 counts as an active call, so 0 or 2 both give false.
        if (subjectCall == 1) hasCall = true

        return hasCall
    }

    /**
     * Member and last-mention entities go through their own copy(), while the membersIDs set is
     * passed by reference, so both instances share one set.
     */
    fun copy(): ConferenceEntity {
        return ConferenceEntity(
            currentUserMemberEntity?.copy(),
            id,
            name,
            avatarOriginal,
            avatarSmall,
            ownerID,
            state,
            creationDate,
            closeDate,
            allowViewFullHistory,
            allowAddMembersByMembers,
            accessByPublicLink,
            publicID,
            publicLink,
            xmppDomain,
            membersIDs,
            unreadCounter,
            subjectCall,
            notificationsEnabled,
            pinnedPosition,
            multiAdmins,
            lastMentionEntity?.copy()
        )
    }
}
