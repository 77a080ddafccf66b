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
import org.joda.time.DateTimeZone

/**
 * Implements CoroutineScope itself, so coroutines started here share whatever context this class
 * supplies. The nested RdaSession must be given an Rda. Its start date is the UTC time at
 * construction, and its statistic status starts as UNSUCCESSFUL. Because RdaSession is a data
 * class with var fields, equals and hashCode cover every field, so a session mutated while used as
 * a hash key is no longer found.
 */
class RdaService : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    // State of one remote desktop session
    private data class RdaSession(
        var rdaSessionId: String = "",
        var recipientId: String = "",
        var recipientXmppResourceID: String = "",
        var recipientSessionID: String = "",
        var supportLineId: String = "00000000-0000-0000-0000-000000000000",
        var rdaType: RdaType = RdaType.USER,
        var rdaQueryType: RdaQueryType = RdaQueryType.BY_REQUEST,
        var incoming: Boolean = false,
        var connected: Boolean = false,
        var rda: Rda,
        var treatmentId: String = "",
        var networkLoad: Long = 0,
        var duration: Int = 0,
        var files: MutableList<TransferredFile> = mutableListOf(),
        var sessionStatisticStatus: RdaSessionStatisticStatus = RdaSessionStatisticStatus.UNSUCCESSFUL,
        var rdaHost: String = "",
        var startSessionDate: DateTime = DateTime(DateTimeZone.UTC),
        var resolution: String = "-",
        var waitingCounter: Int = 0,
        var remoteAccessType: RemoteAccessType? = null,
        var remoteAccess: RemoteAccess? = null,
        var fps: Int = -1,
        var colorDepth: Int = -1,
        var titleForCursor: String = "",
        var currentUserInfo: InfoAboutUser = InfoAboutUser(),
        var recipientInfo: InfoAboutUser = InfoAboutUser(),
        var acceptIncomingRda: Boolean = false,
        var autoRdaAccept: Boolean = false,
        var viewerVersion : String = "",
        var hostVersion : String = "",
        var machineCodeHost : String? = null,
        var customNameHost : String? = null
    )

    companion object {

    }
}
