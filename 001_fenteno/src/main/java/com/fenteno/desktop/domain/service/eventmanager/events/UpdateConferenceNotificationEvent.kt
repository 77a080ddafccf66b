package com.fenteno.desktop.domain.service.eventmanager.events

/**
 * Pairs a conference id with its notification flag for onUpdateConferenceNotificationEvent.
 */
class UpdateConferenceNotificationEvent(val idConference: String,
                                        val isNotificationsEnabled: Boolean
): BaseAppEvent()
