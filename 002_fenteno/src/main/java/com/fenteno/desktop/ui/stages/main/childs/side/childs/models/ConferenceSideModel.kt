/*
 * Builds the data a conference side panel displays: names, links and counts taken from a
 * ConferenceEntity, plus action flags computed from the current user's permission level, the
 * connection state and the call state. The member count is turned into text through the conference
 * members translation key. assign copies each field from another instance, so one object can be
 * updated in place while the panel keeps referring to it.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.models

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ConferencePermissionLevel
import com.fenteno.desktop.domain.entities.ConferenceEntity

class ConferenceSideModel(var conferenceId: String, var link: String, var showSettings: Boolean,
                          var accessByPublicLink: Boolean, var files: Int,
                          var membersCount: String,
                          var canAddMember: Boolean,
                          var notify: Boolean,
                          var addMemberAllowed: Boolean,
                          var exitAllowed: Boolean,
                          var avatar: String,
                          var conferenceName: String,
                          var closeAllowed: Boolean,
                          var settingsAllowed: Boolean ) {

    /**
     * Placeholder with empty text, zero files and every action flag off except notify,
     * exitAllowed, closeAllowed and settingsAllowed.
     */
    constructor(): this("", "", false, false, 0,
        "", false, true,
        false, true, "",
        "", true, true)

    /**
     * Administrators get showSettings and addMemberAllowed, and canAddMember is also true when the
     * entity lets members add members. Non-administrators may exit only when connected and not in
     * the call themselves. Administrators may close only when connected and no call is active.
     * Settings need only a connection. A null currentUserMemberEntity counts as non-administrator
     * because the safe call yields null. Example: an administrator who is connected while a call
     * is active gets closeAllowed false and exitAllowed false, but settingsAllowed true.
     */
    constructor(conferenceEntity: ConferenceEntity,
                xmppConnected: Boolean,
                callIsActive: Boolean,
                meInCall: Boolean): this(
        conferenceId = conferenceEntity.id,
        conferenceName = conferenceEntity.name,
        avatar = conferenceEntity.avatarSmall,

        membersCount = "chat.side_headlines_conference_members".tr(conferenceEntity.membersIDs.size),
        files = 5,

        notify = conferenceEntity.notificationsEnabled,
        link = conferenceEntity.publicLink,
        accessByPublicLink = conferenceEntity.accessByPublicLink,

        showSettings = conferenceEntity.currentUserMemberEntity?.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR,
        canAddMember = conferenceEntity.allowAddMembersByMembers || conferenceEntity.currentUserMemberEntity?.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR,

        addMemberAllowed = conferenceEntity.currentUserMemberEntity?.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR,
        exitAllowed = conferenceEntity.currentUserMemberEntity?.permissionLevel != ConferencePermissionLevel.ADMINISTRATOR && xmppConnected && !meInCall,
        closeAllowed = conferenceEntity.currentUserMemberEntity?.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR && xmppConnected && !callIsActive,
        settingsAllowed = xmppConnected
    )

    /**
     * Copies all fourteen fields from other, overwriting this instance's values.
     */
    fun assign(other: ConferenceSideModel) {
        conferenceId = other.conferenceId
        link = other.link
        showSettings = other.showSettings
        files = other.files
        membersCount = other.membersCount
        canAddMember = other.canAddMember
        accessByPublicLink = other.accessByPublicLink
        notify = other.notify
        addMemberAllowed = other.addMemberAllowed
        exitAllowed = other.exitAllowed
        avatar = other.avatar
        conferenceName = other.conferenceName
        closeAllowed = other.closeAllowed
        settingsAllowed = other.settingsAllowed
    }
}
