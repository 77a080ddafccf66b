/*
 * Holds one colleague's profile as mutable properties, filled from a cloud colleague record, from
 * a local colleague entity, or with empty defaults. Both entity constructors take birthday,
 * localTime and the connection flag from the caller rather than reading them from the entity.
 * assign overwrites every property from another instance, so anyone holding an existing object
 * sees the new values without swapping references.
 */
package com.fenteno.desktop.chat.side.childs.models

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.cloud.CloudColleagueEntity

class ColleagueSideModel(
        var id: String,
        var name: String,
        var avatar: String,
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
        var showHideButton: Boolean
) {

    /**
     * Every string is empty, files is 1, intersectionGroup is 2 and showHideButton is true, all as
     * fixed literals.
     */
    constructor() : this("", "", "", "", "",
            "", "", "", 1, 2, "", "",
            "", "", "", true)

    /**
     * Maps a cloud colleague; files and intersectionGroup are fixed at 0 and 4, region and
     * departmentName stay empty, and showHideButton takes the xmppConnected argument.
     */
    constructor(cloudColleague: CloudColleagueEntity, xmppConnected: Boolean,
                birthday: String, localTime: String) : this(
            cloudColleague.agentId,
            cloudColleague.displayName,
            cloudColleague!!.avatarSmall,
            cloudColleague.post,
            cloudColleague.email,
            cloudColleague.phone,
            birthday,
            cloudColleague.login,
            0,
            4,
            cloudColleague.counterpartName,
            "",
            localTime,
            cloudColleague.counterpartName,
            "",
            xmppConnected)

    /**
     * Reads most fields through the nested agentEntity; a null regionName or departmentName
     * becomes "", files and intersectionGroup are both 0, and showHideButton again takes
     * xmppConnected.
     */
    constructor(colleagueEntity: ColleagueEntity, xmppConnected: Boolean, birthday: String, localTime : String) :
            this(colleagueEntity.id,
                    colleagueEntity.agentEntity.fullName,
                    colleagueEntity.agentEntity.avatarSmall,
                    colleagueEntity.agentEntity.post,
                    colleagueEntity.agentEntity.email,
                    colleagueEntity.agentEntity.phone,
                    birthday,
                    colleagueEntity.agentEntity.login,
                    0,
                    0,
                    colleagueEntity.agentEntity.counterpartEntity.shortName,
                    colleagueEntity.agentEntity.counterpartEntity!!.regionName ?: "",
                    localTime,
                    colleagueEntity.agentEntity.counterpartId,
                    colleagueEntity.agentEntity.departmentName ?: "",
                    xmppConnected)

    /**
     * Copies all sixteen properties from other into this instance; each line is an independent
     * assignment, so their order does not matter.
     */
    fun assign(other: ColleagueSideModel) {
        id = other.id
        name = other.name
        avatar = other.avatar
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
        showHideButton = other.showHideButton
    }
}
