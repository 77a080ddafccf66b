package com.fenteno.desktop.app.entities

/**
 * Only deletedAt may be null. All four fields take part in equality.
 */
data class LoginEntity(
    val agentID: String, // ID агента
    val createdAt: String, // Дата создания
    val deletedAt: String?, // Дата удаления (если есть)
    val token: String // Токен
)
