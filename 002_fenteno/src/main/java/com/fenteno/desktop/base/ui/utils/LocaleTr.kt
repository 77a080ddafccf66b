package com.fenteno.desktop.base.ui.utils

import com.fenteno.desktop.LocaleInstance

/**
 * Text of a bundle key in the current language, formatted with params as ILocale.tr does. Reads
 * the service held by LocaleInstance.
 */
fun tr(key: String, vararg params: Any): String = LocaleInstance.localeService.tr(key, *params)

@JvmName("trKey")
fun String.tr(vararg params: Any): String = LocaleInstance.localeService.tr(this, *params)
