/*
 * Three contact categories that a forward-selection entry is tagged with.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.models

enum class ForwardContactType {
    LINES,
    CLIENTS,
    COLLEAGUES
}
