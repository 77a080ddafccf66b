/*
 * Declares log levels from OFF to ALL, in this order.
 */
package com.fenteno.desktop.context.enums

enum class LogLevel {
    OFF,
    FATAL,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE,
    ALL,
}
