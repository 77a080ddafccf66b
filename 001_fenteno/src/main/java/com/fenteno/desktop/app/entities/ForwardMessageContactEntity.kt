/*
 * Immutable value describing a forwarding target contact. groupId defaults to null and both flags
 * default to false, so callers may leave them out.
 */
package com.fenteno.desktop.app.entities

data class ForwardMessageContactEntity(
    val id: String,
    val name: String,
    val avatar: String,
    val secondLineText: String,
    val groupId: String? = null,
    val lastMessageTimeInMillis: Long?,
    val isBusinessContact: Boolean = false,
    val isConference: Boolean = false
)
