/*
 * Suspend callback keyed by a message ID that returns a nullable kotlinx Job to its caller.
 */
package com.fenteno.desktop.domain.xmpp.events

import kotlinx.coroutines.Job

interface RecordWriteToCache : XmppEventListener {
    suspend fun onUpdateCallRecordModel(messageId: String): Job?
}
