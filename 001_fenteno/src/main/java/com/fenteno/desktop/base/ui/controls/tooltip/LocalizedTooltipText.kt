/*
 * One tooltip segment: text or translation key, optional style classes and arguments, and whether
 * to translate.
 */
package com.fenteno.desktop.base.ui.controls.tooltip

data class LocalizedTooltipText(
    val text: String,
    val style: List<String>? = null,
    val params: List<Any>? = null,
    val needLocalized: Boolean = true,
)
