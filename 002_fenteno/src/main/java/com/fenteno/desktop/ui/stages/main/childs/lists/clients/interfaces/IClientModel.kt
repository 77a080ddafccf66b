/*
 * Describes a client by its string ID and one of two types, connected or cloud.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces

interface IClientModel {
    val type: Type
    val ID: String

    enum class Type {
        CONNECTED, CLOUD
    }
}
