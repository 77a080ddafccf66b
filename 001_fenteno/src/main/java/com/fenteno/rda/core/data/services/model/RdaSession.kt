/*
 * Holds the mutable state of one remote access session in a single Kotlin data class: identifiers
 * for the session and its recipient, the session's type and direction, connection and acceptance
 * flags, traffic and duration counters, display settings, host details and user info. Only rda
 * must be passed when constructing it, because every other property has a default.
 */
package com.fenteno.rda.core.data.services.model

import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.models.Rda
import com.fenteno.rda.core.data.models.TransferredFile
import com.fenteno.rda.core.data.services.RemoteAccess
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.ArrayList

/**
 * Default expressions run on each construction, so each instance gets its own empty files list and
 * a start date set to the current instant in UTC. Because this is a data class, equals and
 * hashCode cover every constructor property, so changing any var changes the hash. The generated
 * copy is shallow, so a copy shares rda, remoteAccess and files with the original.
 */
data class RdaSession(
        var rdaSessionId: String = "",

        var recipientId: String = "",

        var recipientXmppResourceID: String = "",

        var recipientSessionID: String = "",

        var supportLineId: String = "00000000-0000-0000-0000-000000000000",

        var rdaType: RdaType = RdaType.USER,

        var rdaQueryType: RdaQueryType = RdaQueryType.BY_REQUEST,

        var incoming: Boolean = false,

        /**
         * Connected boolean.
         */
        var connected: Boolean = false,

        /**
         * Remote access rda.
         */
        var rda: Rda,

        /**
         * Ticket id string.
         */
        var treatmentId: String = "",

        /**
         * Network load long.
         */
        var networkLoad: Long = 0,

        /**
         * Current Session duration value.
         */
        var duration: Int = 0,

        /**
         * The Files.
         */
        var files: List<TransferredFile> = ArrayList(),

        /**
         * Session statistics.
         */
        var sessionStatisticStatus: RdaSessionStatisticStatus = RdaSessionStatisticStatus.UNSUCCESSFUL,

        var rdaHost: String = "",

        /**
         * Session start date.
         */
        var startSessionDate: DateTime = DateTime(DateTimeZone.UTC),

        /**
         * Current session resolution value.
         */
        var resolution: String = "-",

        var waitingCounter: Int = 0,

        var remoteAccess: RemoteAccess? = null,

        var fps: Int = -1,

        var colorDepth: Int = -1,

        var titleForCursor: String = "",

        var currentUserInfo: InfoAboutUser = InfoAboutUser(),

        var recipientInfo: InfoAboutUser = InfoAboutUser(),

        var acceptIncomingRda: Boolean = false,

        var autoRdaAccept: Boolean = false,

        var viewerVersion: String = "",

        var hostVersion: String = "",
        var machineCodeHost: String? = null,
        var customNameHost: String? = null
)
