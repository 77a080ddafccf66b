/*
 * Immutable data class pairing an optional quote string with a JavaFX Menu.
 */
package com.fenteno.desktop.chat.core.messages.models

import javafx.scene.control.Menu

data class RerouteItemModel(
    val quote: String?,
    val menu: Menu
)
