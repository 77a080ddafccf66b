/*
 * Tags a FileUpdateEvent with its origin, either CHAT or SIDE.
 */
package com.fenteno.desktop.data.services.eventmanager.events

enum class UpdateSource {
    CHAT,
    SIDE
}
