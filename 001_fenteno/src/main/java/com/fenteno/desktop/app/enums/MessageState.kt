/*
 * Defines message edit states, each keyed by a one-letter code and holding a label-key lambda.
 */
package com.fenteno.desktop.app.enums

enum class MessageState(val value: String, val text: () -> String) {
    ORIGINAL("O", { "app.dummy" }),
    EDITED("E", { "messages.message_edited" }),
    DELETED("D", { "messages.message_deleted" });

    companion object {
        /**
         * Matches on the code field, so "E" gives EDITED; null or unknown codes give ORIGINAL.
         */
        fun getInstanceByValue(value: String?) = entries.find { it.value == value } ?: ORIGINAL
    }
}
