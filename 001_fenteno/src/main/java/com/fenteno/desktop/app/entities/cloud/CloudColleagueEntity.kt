/*
 * Extends CloudContactEntity with email, phone, birthday and login, and chooses a subtitle for
 * listing the colleague. getDisplayListSubtitle compares the colleague's department id with the
 * caller's. Inside the same department the post comes first; otherwise the department name does.
 * copy() rebuilds the entity from its current fields.
 */
package com.fenteno.desktop.app.entities.cloud

import com.fenteno.desktop.app.enums.EntityType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty

/**
 * Коллега, выведенный в облаке
 */
class CloudColleagueEntity(
    agentId: String,
    avatarOriginal: String,
    avatarSmall: String,
    name: String,
    surname: String,
    lastName: String,
    counterpartName: String,
    post: String,
    departmentID: String?,
    departmentName: String?,
    timeZone: String,
    utcTimeOffset: Int,
    /** Электронная почта */
    val email: String,
    /** Телефон */
    val phone: String,
    /** Дата рождения */
    val birthday: String,
    /** Логин */
    val login: String
) : CloudContactEntity(
    agentId,
    avatarOriginal,
    avatarSmall,
    name,
    surname,
    lastName,
    counterpartName,
    post,
    departmentID,
    departmentName,
    timeZone,
    utcTimeOffset
) {
    /**
     * Получить данные елемента для списка
     *
     * @param currentUserDepartmentID Идентификатор департамента, внутри которого находимся мы
     *
     * @return Строка с наиболее информативными данными, которые можно отобразить
     */
    fun getDisplayListSubtitle(currentUserDepartmentID: String?): String? {
        val displayData: String?
        if (departmentID == currentUserDepartmentID) {
            // Same department, which includes both ids being null: post first, then the department
            // name if it is not null or empty, then counterpartName. For example, an empty post
            // with department name "Sales" gives "Sales".
            displayData = if (post.isNotEmpty()) {
                post
            } else if (departmentName.isNotNullOrEmpty()) {
                departmentName
            } else {
                counterpartName
            }
        } else {
            // Other department: the post is never used. The department name is returned if it is
            // not null or empty, else counterpartName.
            displayData = if (departmentName.isNotNullOrEmpty()) {
                departmentName
            } else {
                counterpartName
            }
        }
        return displayData
    }

    override val type = EntityType.CLOUD_COLLEAGUE

    override fun copy() = CloudColleagueEntity(
        this.agentId,
        this.avatarOriginal,
        this.avatarSmall,
        this.name,
        this.surname,
        this.lastName,
        this.counterpartName,
        this.post,
        this.departmentID,
        this.departmentName,
        this.timeZone,
        this.utcTimeOffset,
        this.email,
        this.phone,
        this.birthday,
        this.login
    )
}
