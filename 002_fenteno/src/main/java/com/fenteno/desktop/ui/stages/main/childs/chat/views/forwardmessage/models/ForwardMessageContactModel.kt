/*
 * Immutable contact record. As a data class, its equals, hashCode and copy use all eight
 * constructor properties.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models

data class ForwardMessageContactModel(
    val id: String,
    val name: String,
    val avatar: String,
    val secondLineText: String,
    val groupId: String? = null,
    val lastMessageTimeInMillis: Long?,
    val isBusinessContact: Boolean = false,
    val isConference: Boolean = false
)
