/*
 * Holds one conference member's details together with the current user's admin flag, as mutable
 * properties. The entity constructor sets the member's admin flag by comparing the permission
 * level with ADMINISTRATOR and reads the presence status from the agent's session info. The caller
 * supplies the colleague, business-contact, connection, birthday and local time values. The
 * no-argument constructor gives an offline, non-admin placeholder, and assign refreshes an
 * existing instance field by field.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.ConferenceMemberEntity
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.app.enums.XmppStatus

class ConferenceMemberInfoModel(
        var id: String,
        var name: String,
        var avatar: String,
        var memberIsAdmin : Boolean,
        var status: XmppStatus,
        var currentUserIsAdmin : Boolean,
        var post : String,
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
     * In the placeholder, status is OFFLINE, both admin flags and both membership flags are false,
     * xmppConnected is true, and files and intersectionGroup are the fixed literals 58 and 0.
     */
    constructor() : this("", "", "",
            false, XmppStatus.OFFLINE, false, "", "", "",
            "", "", 58, 0, "",
            "", "", "", "",
            false, false, true)

    /**
     * memberIsAdmin is true only for ADMINISTRATOR, and every other permission level gives false.
     * counterpartId comes from counterpartEntity.id, a null regionName or departmentName becomes
     * "", and files and intersectionGroup are fixed at 58 and 1.
     */
    constructor(entity: ConferenceMemberEntity, currentMemberIsAdmin : Boolean, memberIsColleague : Boolean,
                memberIsBusinessContact : Boolean, xmppConnected: Boolean, birthday: String, localTime : String) :
            this(entity.agentId,
                    entity.agentEntity.fullName,
                    entity.agentEntity.avatarSmall,
                    entity.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR,
                    entity.agentEntity.sessionInfoEntity.getXmppStatus(),
                    currentMemberIsAdmin,
                    entity.agentEntity.post,
                    entity.agentEntity.email,
                    entity.agentEntity.phone,
                    birthday,
                    entity.agentEntity.login,
                    58,
                    1,
                    entity.agentEntity.counterpartEntity.shortName,
                    entity.agentEntity.counterpartEntity!!.regionName ?: "",
                    localTime,
                    entity.agentEntity.counterpartEntity.id,
                    entity.agentEntity.departmentName ?: "",
                    memberIsColleague,
                    memberIsBusinessContact,
                    xmppConnected)

    /**
     * Copies all twenty-one properties from other, including the status and both admin flags, so
     * this object fully matches other after the call.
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
