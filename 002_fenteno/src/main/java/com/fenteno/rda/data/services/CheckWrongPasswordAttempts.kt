/*
 * Expires per-dialog wrong-password records at least 120 seconds old, writes the remaining records
 * to the cache, and stops the timer once no record still holds an error time.
 */
package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RemoteAccessType
import org.joda.time.DateTime

internal suspend fun RdaService.checkWrongPasswordAttempts() {
    val listToDelete = mutableSetOf<String>()
    wrongPasswordAttemptsCountAndTimeMap.forEach { (dialogId, passwordAttempts) ->
        passwordAttempts.errorTime?.let { errorTime ->
            // Seconds since the last wrong password; after two minutes the attempts are reset
            val period = (DateTime.now().millis - errorTime.millis) / 1000
            if (period >= 120) {
                LogUtils.debug("RdaService", "Time for dialog id = $dialogId with ended password attempts is end, refresh count")
                // Only records that reached 10 attempts get the refresh answer; for example, 3
                // attempts 130 seconds old are just dropped.
                if(passwordAttempts.countAttempts >= 10) {
                    passwordAttempts.rda?.sendRdaQueryAnswerMessage("", "", 0, "", RemoteAccessType.ASPIA, RdaQueryStatus.CONNECTION_ATTEMPTS_REFRESH)
                }
                listToDelete.add(dialogId)
            }
        }
    }
    // Removal waits until the loop ends, so the map is not modified while it is being walked.
    listToDelete.forEach { dialogMap ->
        wrongPasswordAttemptsCountAndTimeMap.remove(dialogMap)
    }
    updateWrongPasswordAttemptsCountAndTimeInCache(wrongPasswordAttemptsCountAndTimeMap.values.toList())
    // all() is true on an empty map, so removing every record also stops the timer.
    if(wrongPasswordAttemptsCountAndTimeMap.values.all { it.errorTime == null }) {
        stopTimer()
    }
}
