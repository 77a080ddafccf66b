package com.fenteno.rda.data.services

import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.models.Rda
import com.fenteno.rda.data.models.aspia.TransferredFile
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import org.joda.time.DateTime

/**
 * Acts as its own coroutine scope and receives pipe messages and session statistics callbacks.
 * RdaSession is a data class of mutable fields, so its equals and hashCode change whenever a field
 * is set; a session must not be changed while it is a hash key or set member. Only its four
 * nullable fields may be null.
 */
class RdaService : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    // State of one remote desktop session.
    private data class RdaSession(
        var rdaSessionId: String,
        var recipientId: String,
        var recipientXmppResourceID: String,
        var recipientSessionID: String,
        var supportLineId: String,
        var rdaType: RdaType,
        var rdaQueryType: RdaQueryType,
        var incoming: Boolean,
        var connected: Boolean,
        var rda: Rda,
        var treatmentId: String,
        var networkLoad: Long,
        var duration: Int,
        var files: List<TransferredFile>,
        var sessionStatisticStatus: RdaSessionStatisticStatus,
        var rdaHost: String,
        var startSessionDate: DateTime,
        var resolution: String,
        var waitingCounter: Int,
        var remoteAccessType: RemoteAccessType?,
        var remoteAccess: RemoteAccess?,
        var fps: Int,
        var colorDepth: Int,
        var titleForCursor: String,
        var currentUserInfo: InfoAboutUser,
        var recipientInfo: InfoAboutUser,
        var acceptIncomingRda: Boolean,
        var autoRdaAccept: Boolean,
        var viewerVersion: String,
        var hostVersion: String,
        var machineCodeHost: String?,
        var customNameHost: String?
    )

}
