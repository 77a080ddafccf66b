/*
 * Passes the chosen treatment quality to interactor_2, along with the system message id and this
 * fragment's received line id.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment

import com.fenteno.desktop.data.enums.TreatmentQuality
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment

suspend fun ReceivedLineChatFragment.sendTreatmentQuality(
    systemMessageId: String,
    selectedQuality: TreatmentQuality
) {
    interactor_2.setTreatmentQuality(systemMessageId, receivedLineEntity.id, selectedQuality)

}
