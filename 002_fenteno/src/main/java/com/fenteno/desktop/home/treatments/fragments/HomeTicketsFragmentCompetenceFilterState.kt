/*
 * Packs the fragment's provided line count and its serviceDesk() flag into one pair.
 */
package com.fenteno.desktop.home.treatments.fragments

internal fun HomeTicketsFragment.competenceFilterState(): Pair<Int, Boolean> {
    return providedLinesCount() to this.serviceDesk()
}
