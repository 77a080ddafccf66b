package com.fenteno.desktop.domain.entities.agents

/**
 * canAcceptCall and canAcceptRda stay null when no value is given.
 */
data class SessionInfo(
    val sessionId: String, // Идентификатор сессии
    val status: String, // Статус сессии
    val appType: Int, // Тип подключения
    val inCall: Boolean,
    val canAcceptCall: Boolean? = null, // Может ли принять звонок
    val canAcceptRda: Boolean? = null, // Может ли принять удаленный доступ
)
