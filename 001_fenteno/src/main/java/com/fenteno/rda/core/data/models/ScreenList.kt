/*
 * Groups screens and resolutions in mutable ArrayLists with two Int fields; copy() shares these
 * lists rather than duplicating them.
 */
package com.fenteno.rda.core.data.models

import java.awt.Dimension
import java.util.ArrayList

data class ScreenList(
    val screens: ArrayList<Screen>,
    val currentScreen: Int,
    val primaryScreen: Int,
    val resolutions: ArrayList<Dimension>
)
