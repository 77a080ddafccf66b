/*
 * Three tabs, each with a numeric index and a string key. getTypeByNumber maps an index back to
 * its tab.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models

enum class ContactTabTypes(val number: Int, val tabNameKey: String) {
    COLLEAGUES(0, "dialog.forward_message_tab_colleagues"),
    CLIENTS(1, "dialog.forward_message_tab_clients"),
    LINES(2, "dialog.forward_message_tab_lines");

    companion object {
        /**
         * Scans every constant in turn and returns null for an unknown number, such as 3 or -1.
         */
        fun getTypeByNumber(number: Int): ContactTabTypes? {
            for (type in values()) {
                if (type.number == number) {
                    return type
                }
            }
            return null
        }
    }
}
