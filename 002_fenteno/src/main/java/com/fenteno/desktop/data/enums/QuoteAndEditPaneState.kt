/*
 * States of the quote and edit pane, each keyed by a string equal to its own name.
 */
package com.fenteno.desktop.data.enums

enum class QuoteAndEditPaneState(val value: String) {
    EDIT("EDIT"),
    EDIT_FILE("EDIT_FILE"),
    QUOTE_TEXT("QUOTE_TEXT"),
    QUOTE_MESSAGE("QUOTE_MESSAGE"),
    FORWARD_MESSAGE("FORWARD_MESSAGE"),
    EMPTY("EMPTY"),
    ;

    companion object {

        /**
         * A null or unknown string gives EMPTY.
         */
        fun getInstanceByValue(value: String?): QuoteAndEditPaneState =
            entries.find { it.value == value } ?: EMPTY
    }
}
