/*
 * Pairs an agent's original and small avatar values in one value object.
 */
package com.fenteno.desktop.domain.entities.agents

data class AvatarData(
    val avatarOriginal: String,
    val avatarSmall: String,
)
