/*
 * Holds a nested Type enum with the values COLLEAGUES and CLIENTS.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.interfaces

interface IConferenceCellModel {
    enum class Type(){
        COLLEAGUES,
        CLIENTS
    }
}
