/*
 * Shows an action notification with the localized text for the "several recipients" key.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment

import com.fenteno.desktop.domain.service.eventmanager.events.ShowActionNotify

internal fun ForwardMessageDialogFragment.notifySeveralRecipients() {
    appEventService.fireEvent(
        ShowActionNotify(
            localeService.tr(
                "dialog.forward_message_send_several_recipients_placeholder"
            )
        )
    )
}
