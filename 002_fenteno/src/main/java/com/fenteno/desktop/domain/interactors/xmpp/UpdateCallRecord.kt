/*
 * Asks the cache writer to update a call record, forwarding only its uid to
 * onUpdateCallRecordModel.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CallRecord
import com.fenteno.desktop.domain.xmpp.events.RecordWriteToCache

suspend fun RecordWriteToCache.updateCallRecord(callRecord: CallRecord) {
    onUpdateCallRecordModel(callRecord.uid)
}
