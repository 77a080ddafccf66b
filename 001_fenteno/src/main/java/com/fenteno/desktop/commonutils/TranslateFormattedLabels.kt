/*
 * Holds three read-only label strings, one, few and many, with no behavior.
 */
package com.fenteno.desktop.commonutils

class TranslateFormattedLabels(
    val one: String,
    val few: String,
    val many: String
) {
}
