/*
 * Suspending fragment extension that fires a ShowActionNotify event through appeventsInteractor,
 * its text being the translated placeholder for forwarding a message to several recipients.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.services.eventmanager.events.ShowActionNotify
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment

internal suspend fun ForwardMessageDialogFragment.showSeveralRecipientsNotify() {
    appeventsInteractor.fireEvent(
        event = ShowActionNotify(
            text = tr("dialog.forward_message_send_several_recipients_placeholder")
        )
    )
}
