/*
 * Holds a colleague's display fields for a side panel as mutable strings, counts and one flag. An
 * instance is built from either a local colleague entity or a cloud colleague record. Both
 * converting constructors format the birthday as "d MMMM yyyy" and the local time as "HH:mm", turn
 * missing values into empty strings, and store the connection flag as showHideButton. assign
 * overwrites all sixteen fields from another instance, so one object can be updated in place
 * instead of replaced.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.models

import com.fenteno.desktop.base.ui.utils.toDateTime
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.domain.entities.ColleagueEntity
import com.fenteno.desktop.domain.entities.cloud.CloudColleagueEntity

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
    var showHideButton: Boolean,
) {
    /**
     * Arguments are positional and must follow the primary constructor's order. files and
     * intersectionGroup are fixed at 0, and a null birthday, regionName or departmentName becomes
     * "".
     */
    constructor(colleagueEntity: ColleagueEntity, xmppConnected: Boolean) : this(
        colleagueEntity.id,
        colleagueEntity.agentEntity.fullName,
        colleagueEntity.agentEntity.avatarSmall,
        colleagueEntity.agentEntity.post,
        colleagueEntity.agentEntity.email,
        colleagueEntity.agentEntity.phone,
        colleagueEntity.agentEntity.birthday?.toLocalizedString("d MMMM yyyy") ?: "",
        colleagueEntity.agentEntity.login,
        0,
        0,
        colleagueEntity.agentEntity.counterpartEntity.shortName,
        colleagueEntity.agentEntity.counterpartEntity.regionName ?: "",
        colleagueEntity.agentEntity.localTime.toString("HH:mm"),
        colleagueEntity.agentEntity.counterpartId,
        colleagueEntity.agentEntity.departmentName ?: "",
        xmppConnected
    )

    /**
     * The cloud birthday is a "yyyy-MM-dd" string that is parsed before it is localized, and if
     * toDateTime yields null the birthday becomes "". region and departmentName are always empty
     * and intersectionGroup is 4. counterpartId is read from the nested response agent's
     * counterpart.
     */
    constructor(cloudColleague: CloudColleagueEntity, xmppConnected: Boolean) : this(
        id = cloudColleague.agentId,
        name = cloudColleague.displayName,
        avatar = cloudColleague.avatarSmall,
        post = cloudColleague.post,
        email = cloudColleague.email,
        phone = cloudColleague.phone,
        birthday = cloudColleague.birthday.toDateTime("yyyy-MM-dd")?.toLocalizedString("d MMMM yyyy") ?: "",
        account = cloudColleague.login,
        files = 0,
        intersectionGroup = 4,
        counterpartName = cloudColleague.counterpartName,
        region = "",
        localTime = cloudColleague.localTime.toString("HH:mm"),
        departmentName = "",
        counterpartId = cloudColleague.response.agent.counterpart.id,
        showHideButton = xmppConnected
    )

    /**
     * This builds an instance with every string empty, files 1, intersectionGroup 2 and
     * showHideButton true, listed positionally in declaration order.
     */
    constructor() : this(
        "", "", "", "", "", "", "", "", 1, 2, "", "", "", "", "", true
    )

    /**
     * Copies field by field onto this instance. A property added to the class must also be added
     * here, or it keeps its old value after assign.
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
