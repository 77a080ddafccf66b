/*
 * Enumerates logging levels; ordinals follow declaration order, from OFF (0) to ALL (7).
 */
package com.fenteno.desktop.logger.utils

enum class LogLevel {
    OFF,
    FATAL,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE,
    ALL
}
