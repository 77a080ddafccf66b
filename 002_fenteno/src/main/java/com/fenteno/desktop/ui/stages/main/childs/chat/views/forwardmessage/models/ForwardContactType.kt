/*
 * The kinds of contact a selection row can hold in its contactType property.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models

enum class ForwardContactType {
    LINES,
    CLIENTS,
    COLLEAGUES
}
