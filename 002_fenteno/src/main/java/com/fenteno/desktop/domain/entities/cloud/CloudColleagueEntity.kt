/*
 * Wraps a colleague API response as a cloud contact. Agent fields are mapped into the base
 * constructor, with null avatar URLs turned into empty strings. The class adds raw contact strings
 * and a subtitle chooser for list rows. copy builds a new entity from response.copy().
 */
package com.fenteno.desktop.domain.entities.cloud

import com.fenteno.desktop.data.enums.EntityType
import com.fenteno.desktop.core.data.services.api.responses.v2.ColleagueResponseV2
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

class CloudColleagueEntity(val response: ColleagueResponseV2) : CloudContactEntity(
    agentId = response.agent.id,
    avatarOriginal = response.agent.avatarUrl?: "",
    avatarSmall = response.agent.avatarSmallUrl?: "",
    name = response.agent.name,
    surname = response.agent.surname,
    lastName = response.agent.patronymic,
    post = response.agent.post,
    departmentID = response.agent.department?.id,
    departmentName = response.agent.department?.name,
    timeZone = response.agent.timeZone,
    utcTimeOffset = response.agent.utcTimeOffset,
    counterpartName = response.agent.counterpart.shortName
) {
    val email: String = response.agent.email

    val phone: String = response.agent.phone

    val birthday: String = response.agent.birthday

    val login: String = response.agent.login

    /**
     * When the colleague is in the same department as the current user, the post is shown first.
     * Otherwise the post is skipped. Two null department ids compare equal, so a colleague and a
     * user who both lack a department count as the same department.
     */
    fun getDisplayListSubtitle(currentUserDepartmentID: String?): String? {
        if (this.departmentID == currentUserDepartmentID) {
            return if (post.isNotEmpty()) post else if (this.departmentName !=null && departmentName.isNotNullOrEmpty()) this.departmentName else this.counterpartName
        }
        // When the department-name check fails, the counterpart name is used.
        return if (this.departmentName.isNotNullOrEmpty()) this.departmentName else this.counterpartName
    }


    override val type: EntityType
        get() = EntityType.CLOUD_COLLEAGUE

    override fun copy(): CloudColleagueEntity {
        return CloudColleagueEntity(response.copy())
    }
}
