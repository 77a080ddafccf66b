/*
 * Declares a client with an ID and a connected-or-cloud kind.
 */
package com.fenteno.desktop.chat.core.interfaces

interface IClientModel {
    enum class Type {
        CONNECTED, CLOUD
    }

    val ID: String
    val type_2: Type
}
