/*
 * Carries a generated uid together with its link, both as strings.
 */
package com.fenteno.desktop.data.services.api.responses.v1

data class GroupIDGeneratorResponse(
    val uid: String,
    val link: String
)
