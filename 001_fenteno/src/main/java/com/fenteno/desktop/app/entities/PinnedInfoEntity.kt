/*
 * Immutable record of three strings: at, by and pinFor.
 */
package com.fenteno.desktop.app.entities

data class PinnedInfoEntity(
    val at: String,
    val by: String,
    val pinFor: String
)
