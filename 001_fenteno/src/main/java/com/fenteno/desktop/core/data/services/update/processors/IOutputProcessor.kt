package com.fenteno.desktop.core.data.services.update.processors

/**
 * Takes the updater's output, one line at a time, with the attempt it belongs to.
 */
interface IOutputProcessor {
    fun process(line: String, currentAttempt: Int, tryCount: Int)
}
