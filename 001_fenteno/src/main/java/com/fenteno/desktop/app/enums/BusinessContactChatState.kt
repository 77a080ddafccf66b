/*
 * Names five states a business contact chat can be in, including pending requests in either
 * direction.
 */
package com.fenteno.desktop.app.enums

enum class BusinessContactChatState {
    NORMAL,
    AVAILABLE_FOR_REQUEST,
    OUTGOING_PENDING_REQUEST,
    INCOMING_PENDING_REQUEST,
    HIDDEN
}
