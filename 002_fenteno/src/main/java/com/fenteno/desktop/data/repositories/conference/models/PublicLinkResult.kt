package com.fenteno.desktop.data.repositories.conference.models

/**
 * Holds the public id together with its link, as generateConferencePublicLinkAndID returns them.
 */
data class PublicLinkResult(
    val id: String,
    val link: String
)
