/*
 * Shifts Joda DateTime values by timeDelta, an offset in milliseconds read from the auth data
 * table on every call, or 0 when there is no row; toServer subtracts it and toLocal adds it.
 */
package com.fenteno.desktop.utils

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.formatTimeV2
import com.fenteno.desktop.base.ui.utils.refreshableTimeZone
import com.fenteno.desktop.base.ui.utils.tr

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

fun DateTime.withDelta(): DateTime {
    val delta = ConnectApplication.coreComponent.dbService.sharedDatabase.authDataQueries.get().executeAsOneOrNull()?.timeDelta ?: 0
    return this.plus(delta)
}

fun DateTime.withDeltaDiff(): DateTime {
    val delta = ConnectApplication.coreComponent.dbService.sharedDatabase.authDataQueries.get().executeAsOneOrNull()?.timeDelta ?: 0
    return this.minus(delta)
}

fun DateTime.withDeltaRoundToMinute(): DateTime {
    val delta = ConnectApplication.coreComponent.dbService.sharedDatabase.authDataQueries.get().executeAsOneOrNull()?.timeDelta ?: 0
    // Offsets under one minute, negative ones included, are ignored; larger ones are floored to
    // whole minutes, e.g. 150000 ms gives t = 2 and adds 120000 ms.
    return if (delta < 60 * 1000) this
    else {
        val t = delta / 60 / 1000
        this.plus(t * 60 * 1000)
    }
}

fun DateTime.toServer(): DateTime {
    val delta = ConnectApplication.coreComponent.dbService.sharedDatabase.authDataQueries.get().executeAsOneOrNull()?.timeDelta ?: 0
    return this.withZone(DateTimeZone.UTC).minus(delta)
}

fun DateTime.toLocal(): DateTime {
    return this.withZone(refreshableTimeZone).withDelta()
}

fun DateTime.toLocalizedDuration(): String {
    // Whole seconds from this time, shifted to local, until now; 60 or fewer fall back to the
    // under-a-minute text.
    val timeDiff = ((DateTime().millis - this.toLocal().millis) / 1000).toInt()
    return if (timeDiff > 60) {
        formatTimeV2(timeDiff)
    } else {
        tr("duration.minutes_less_one")
    }
}
