/*
 * Common identity and avatar fields for every support line; lineName simply returns name.
 */
package com.fenteno.desktop.domain.entities.supportlines

abstract class BaseSupportLineEntity(
    val id: String,
    val name: String,
    val avatarOriginal: String,
    val avatarSmall: String,
) {
    val lineName get() = name
}
