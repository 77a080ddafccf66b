/*
 * Holds a cloud contact's profile and exposes its agent id as the chat id, so it can serve as an
 * IChatEntity; subclasses supply copy().
 */
package com.fenteno.desktop.app.entities.cloud

import com.fenteno.desktop.app.entities.IChatEntity

abstract class CloudContactEntity(
    val agentId: String,
    val avatarOriginal: String,
    val avatarSmall: String,
    val name: String,
    val surname: String,
    val lastName: String,
    val counterpartName: String,
    val post: String,
    val departmentID: String?,
    val departmentName: String?,
    val timeZone: String,
    val utcTimeOffset: Int,
) : IChatEntity {
    override val chatId: String get() = agentId
    abstract fun copy(): CloudContactEntity

    /**
     * Joins surname, name and lastName with spaces and trims only the ends, e.g. "Lee", "Ann", ""
     * gives "Lee Ann".
     */
    val displayName: String get() {
        val surnameName = "$surname $name $lastName".trim()
        return surnameName.ifEmpty { lastName.trim() }
    }
}
