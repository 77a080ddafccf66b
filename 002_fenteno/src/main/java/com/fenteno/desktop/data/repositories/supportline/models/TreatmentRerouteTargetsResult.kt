/*
 * Bundles the reroute targets offered for a treatment: support lines, colleagues, counterparts and
 * bot options, each kept as its own list.
 */
package com.fenteno.desktop.data.repositories.supportline.models

import com.fenteno.desktop.app.entities.ReroutingBotOptionEntity
import com.fenteno.desktop.app.entities.ReroutingColleagueEntity
import com.fenteno.desktop.app.entities.counterparts.ReroutingCounterpartEntity
import com.fenteno.desktop.app.entities.supportlines.ReroutingSupportLineEntity

/**
 * Callers must handle null for counterparts and botOptions apart from an empty list, while
 * supportLines and colleagues can never be null.
 */
data class TreatmentRerouteTargetsResult(
    val supportLines: List<ReroutingSupportLineEntity>,
    val colleagues: List<ReroutingColleagueEntity>,
    val counterparts: List<ReroutingCounterpartEntity>?,
    val botOptions: List<ReroutingBotOptionEntity>?
)
