/*
 * Carries the state of a conference side panel, including which actions the current user may take.
 * Those permissions come from a ConferenceEntity plus connection and call status. The entity
 * constructor computes the flags once, and assign then overwrites an existing instance field by
 * field.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.enums.ConferencePermissionLevel

class ConferenceSideModel(
    var conferenceId: String,
    var link: String,
    var showSettings: Boolean,
    var accessByPublicLink: Boolean,
    var files: Int,
    var membersCount: String,
    var canAddMember: Boolean,
    var notify: Boolean,
    var addMemberAllowed: Boolean,
    var exitAllowed: Boolean,
    var avatar: String,
    var conferenceName: String,
    var closeAllowed: Boolean,
    var settingsAllowed: Boolean
) {
    /**
     * Empty model that offers no settings or member actions but starts with exit, close, settings
     * and notifications enabled.
     */
    constructor() : this(
        conferenceId = "",
        link = "",
        showSettings = false,
        notify = true,
        files = 0,
        accessByPublicLink = false,
        addMemberAllowed = false,
        exitAllowed = true,
        membersCount = "",
        canAddMember = false,
        avatar = "",
        conferenceName = "",
        closeAllowed = true,
        settingsAllowed = true
    )

    /**
     * Admin checks use a safe call, so a missing currentUserMemberEntity counts as
     * non-administrator. For example, an admin who is connected with no active call gets
     * closeAllowed true and exitAllowed false. A connected non-admin who is not in the call gets
     * exitAllowed true and closeAllowed false.
     */
    constructor(
        conferenceEntity: ConferenceEntity,
        xmppConnected: Boolean,
        callIsActive: Boolean,
        meInCall: Boolean,
        membersCount: String
    ) : this(
        conferenceId = conferenceEntity.id,
        link = conferenceEntity.publicLink,
        showSettings = conferenceEntity.currentUserMemberEntity?.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR,
        notify = conferenceEntity.notificationsEnabled,
        accessByPublicLink = conferenceEntity.accessByPublicLink,
        files = 5,
        canAddMember = conferenceEntity.allowAddMembersByMembers || conferenceEntity.currentUserMemberEntity?.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR,
        addMemberAllowed = conferenceEntity.currentUserMemberEntity?.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR,
        exitAllowed = conferenceEntity.currentUserMemberEntity?.permissionLevel != ConferencePermissionLevel.ADMINISTRATOR && (xmppConnected && !meInCall),
        closeAllowed = (conferenceEntity.currentUserMemberEntity?.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR && (xmppConnected && !callIsActive)),
        settingsAllowed = xmppConnected,
        avatar = conferenceEntity.avatarSmall,
        conferenceName = conferenceEntity.name,
        membersCount = membersCount
    )

    fun assign(other: ConferenceSideModel) {
        this.conferenceId = other.conferenceId
        this.link = other.link
        this.showSettings = other.showSettings
        this.files = other.files
        this.membersCount = other.membersCount
        this.canAddMember = other.canAddMember
        this.accessByPublicLink = other.accessByPublicLink
        this.notify = other.notify
        this.addMemberAllowed = other.addMemberAllowed
        this.exitAllowed = other.exitAllowed
        this.avatar = other.avatar
        this.conferenceName = other.conferenceName
        this.closeAllowed = other.closeAllowed
        this.settingsAllowed = other.settingsAllowed
    }
}
