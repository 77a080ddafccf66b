/*
 * Holds three label variants, named one, few and many.
 */
package com.fenteno.desktop.utils

class TranslateFormattedLabels(val one: String, val few: String, val many: String)
