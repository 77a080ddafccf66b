/*
 * Abstract base holding the id, name and avatars that support lines share.
 */
package com.fenteno.desktop.app.entities.supportlines

abstract class BaseSupportLineEntity(
    val id: String,
    val name: String,
    val avatarOriginal: String,
    val avatarSmall: String,
){
    val lineName get() = name
}
