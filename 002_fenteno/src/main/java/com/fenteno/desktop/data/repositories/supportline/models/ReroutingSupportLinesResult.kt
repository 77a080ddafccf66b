/*
 * Pairs rerouting support lines with a flag saying whether redirecting to companies is available.
 */
package com.fenteno.desktop.data.repositories.supportline.models

import com.fenteno.desktop.domain.entities.supportlines.ReroutingSupportLineEntity

data class ReroutingSupportLinesResult(
    val isRedirectToCompaniesAvailable: Boolean,
    val reroutingSupportLines: List<ReroutingSupportLineEntity>
)
