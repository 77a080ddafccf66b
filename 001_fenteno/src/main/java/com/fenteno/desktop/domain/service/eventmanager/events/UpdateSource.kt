/*
 * Tags an update with one of two origins, CHAT or SIDE.
 */
package com.fenteno.desktop.domain.service.eventmanager.events

enum class UpdateSource {
    CHAT,
    SIDE
}
