/*
 * Shared line parser for install processors. It splits a line like "STATE | WAITING" on '|', trims
 * each piece and removes the leading UpdateStateToken. It then hands the remaining pieces to the
 * matching abstract handler, and BEGIN is ignored.
 */
package com.fenteno.desktop.core.data.services.update.processors

import com.fenteno.desktop.core.data.enums.UpdateStateToken

abstract class BaseInstallUpdateProcessor: IOutputProcessor {
    abstract fun processState(parts: MutableList<String>)
    abstract fun processEnd(parts: MutableList<String>)
    abstract fun processError(parts: MutableList<String>)

    override fun process(line: String, currentAttempt: Int, tryCount: Int) {
        val parts = line.trim().split('|').map{ it.trim() }.toMutableList()
        try {
            // An exception from a blank line, an unknown token or a handler's missing field is
            // caught, and the line is dropped. The attempt counters are not used here.
            val mainAction = parts.removeFirst()
            when(UpdateStateToken.valueOf(mainAction)){
                UpdateStateToken.BEGIN -> {}
                UpdateStateToken.ERROR -> processError(parts)
                UpdateStateToken.STATE -> processState(parts)
                UpdateStateToken.END -> processEnd(parts)
            }
        }catch (ex: Exception){
        }
    }
}
