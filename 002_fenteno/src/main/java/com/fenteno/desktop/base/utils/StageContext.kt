/*
 * Exposes stage-level logging, build and OS settings; debug mode requires title info enabled and a
 * DEBUG or TRACE log level.
 */
package com.fenteno.desktop.base.utils

import com.fenteno.desktop.base.ui.utils.OSContext
import org.apache.log4j.Level

interface StageContext : OSContext {
    val logLevel: Level

    val logTitleInfo: Boolean

    var withOsStarted: Boolean

    val buildEnableScenicview: Boolean

    val infoToTitle: String

    val osVersion: String

    fun isDebug() = logTitleInfo && (logLevel == Level.DEBUG || logLevel == Level.TRACE)
}
