package com.fenteno.desktop.ui.utils

/**
 * A window's divider (list width) position, as the ticket window saves it.
 */
data class WindowListWidth(val d: Double)
