/*
 * Shared line parser for install processors: each output line is split on '|' and trimmed, and its
 * first field is read as an UpdateStateToken that routes the remaining fields to one of three
 * abstract hooks that subclasses fill in.
 */
package com.fenteno.desktop.data.services.update.processors

import com.fenteno.desktop.data.enums.UpdateStateToken

abstract class BaseInstallUpdateProcessor: IOutputProcessor {
    override fun process(line: String, currentAttempt: Int, tryCount: Int) {
        var parts = line.trim().split('|').map { it.trim() }.toMutableList()
        try {
            // For "STATE | BACKUP" the hook gets ["BACKUP"]; BEGIN lines are dropped.
            when(UpdateStateToken.valueOf(parts.removeFirst())){
                UpdateStateToken.STATE ->
                    processState(parts)
                UpdateStateToken.ERROR ->
                    processError(parts)
                UpdateStateToken.BEGIN -> {}
                UpdateStateToken.END ->
                    processEnd(parts)
            }
        }catch(e: Exception){
            // Lines that don't follow the expected token format are ignored
        }
    }

    abstract fun processEnd(parts: MutableList<String>)

    abstract fun processError(parts: MutableList<String>)

    abstract fun processState(parts: MutableList<String>)
}
