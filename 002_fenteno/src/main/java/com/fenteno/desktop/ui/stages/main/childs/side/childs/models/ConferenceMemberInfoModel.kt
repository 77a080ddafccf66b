/*
 * Holds one conference member's display fields for a side panel, along with flags about the
 * member's role and about the current user. The entity constructor sets memberIsAdmin by comparing
 * the permission level with ADMINISTRATOR and reads the presence status from the member's session
 * info. It formats the birthday and local time and takes the colleague, business-contact and
 * connection flags from the caller. The no-argument constructor yields an offline placeholder, and
 * assign copies all twenty-one fields from another instance so that a shared object can be
 * refreshed in place.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.models

import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.data.enums.ConferencePermissionLevel
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.ConferenceMemberEntity

class ConferenceMemberInfoModel(
    var id: String,
    var name: String,
    var avatar: String,
    var memberIsAdmin: Boolean,
    var status: XmppStatus,
    var currentUserIsAdmin: Boolean,
    var post: String,
    var email: String,
    var phone: String,
    var birthday: String,
    var account: String,
    var files: Int,
    var intersectionGroup: Int,
    var counterpartName: String,
    var region: String,
    var localTime: String,
    var counterpartId: String,
    var departmentName: String,
    var memberIsColleague: Boolean,
    var memberIsBusinessContact: Boolean,
    var xmppConnected: Boolean
) {
    /**
     * Arguments are named, so their order here does not matter. Status is OFFLINE, every flag is
     * false except xmppConnected, which is true, files is 58 and intersectionGroup is 0.
     */
    constructor() : this(
        id = "",
        name = "",
        avatar = "",
        memberIsAdmin = false,
        status = XmppStatus.OFFLINE,
        currentUserIsAdmin = false,
        email = "",
        post = "",
        phone = "",
        birthday = "",
        account = "",
        files = 58,
        intersectionGroup = 0,
        counterpartName = "",
        region = "",
        localTime = "",
        counterpartId = "",
        departmentName = "",
        memberIsColleague = false,
        memberIsBusinessContact = false,
        xmppConnected = true
    )

    /**
     * currentMemberIsAdmin is stored as currentUserIsAdmin and describes the viewer, not this
     * member. id comes from the membership's agentID, while counterpartId comes from
     * counterpartEntity.id. A null birthday, regionName or departmentName becomes "", files is
     * fixed at 58 and intersectionGroup at 1.
     */
    constructor(
        entity: ConferenceMemberEntity,
        currentMemberIsAdmin: Boolean,
        memberIsColleague: Boolean,
        memberIsBusinessContact: Boolean,
        xmppConnected: Boolean
    ) : this(
        id = entity.agentID,
        name = entity.agentEntity.fullName,
        avatar = entity.agentEntity.avatarSmall,
        memberIsAdmin = entity.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR,
        status = entity.agentEntity.sessionInfoEntity.getXmppStatus(),
        currentUserIsAdmin = currentMemberIsAdmin,
        post = entity.agentEntity.post,
        email = entity.agentEntity.email,
        phone = entity.agentEntity.phone,
        birthday = entity.agentEntity.birthday?.toLocalizedString("d MMMM yyyy") ?: "",
        account = entity.agentEntity.login,
        files = 58,
        intersectionGroup = 1,
        counterpartName = entity.agentEntity.counterpartEntity.shortName,
        region = entity.agentEntity.counterpartEntity.regionName ?: "",
        localTime = entity.agentEntity.localTime.toString("HH:mm"),
        counterpartId = entity.agentEntity.counterpartEntity.id,
        departmentName = entity.agentEntity.departmentName ?: "",
        memberIsColleague = memberIsColleague,
        memberIsBusinessContact = memberIsBusinessContact,
        xmppConnected = xmppConnected
    )

    /**
     * Copies field by field onto this instance. A property added to the class must also be listed
     * here, or it keeps its previous value after assign.
     */
    fun assign(other: ConferenceMemberInfoModel) {
        id = other.id
        name = other.name
        avatar = other.avatar
        memberIsAdmin = other.memberIsAdmin
        status = other.status
        currentUserIsAdmin = other.currentUserIsAdmin
        post = other.post
        email = other.email
        phone = other.phone
        birthday = other.birthday
        account = other.account
        files = other.files
        intersectionGroup = other.intersectionGroup
        counterpartName = other.counterpartName
        region = other.region
        localTime = other.localTime
        departmentName = other.departmentName
        counterpartId = other.counterpartId
        memberIsColleague = other.memberIsColleague
        memberIsBusinessContact = other.memberIsBusinessContact
        xmppConnected = other.xmppConnected
    }
}
