/*
 * Pairs a required responsible-person key with optional agent, counterpart and post strings.
 */
package com.fenteno.desktop.app.entities

data class ResponsibleEntity (
    val responsiblePersonKey: String,
    val agentID: String?,
    val counterpartID: String?,
    val responsiblePost: String?,
    val postType: String?
)
