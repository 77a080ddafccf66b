/*
 * Defines edit states of a message, each with a one-letter code and a translated label.
 */
package com.fenteno.desktop.data.enums

import com.fenteno.desktop.base.ui.utils.tr

enum class MessageState(val value: String, val text: () -> String) {
    ORIGINAL("O", { tr("app.dummy") }),
    EDITED("E", { tr("messages.message_edited") }),
    DELETED("D", { tr("messages.message_deleted") });

    companion object {
        /**
         * Looks up by code: "E" gives EDITED, while null or unknown codes give ORIGINAL.
         */
        fun getInstanceByValue(value: String?): MessageState {
            return values().firstOrNull { it.value == value } ?: ORIGINAL
        }
    }
}
