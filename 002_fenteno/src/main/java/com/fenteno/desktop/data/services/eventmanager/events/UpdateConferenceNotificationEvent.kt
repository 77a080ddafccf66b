/*
 * Event pairing a conference id with its new notification on/off flag.
 */
package com.fenteno.desktop.data.services.eventmanager.events

class UpdateConferenceNotificationEvent(
    val idConference: String,
    val isNotificationsEnabled: Boolean
) : BaseAppEvent()
