/*
 * Reports whether the desktop session is locked by running external commands, and reuses the last
 * answer for three seconds between real probes. When the cache has expired, isLocked calls
 * probeSessionLockState, which tries the D-Bus screensaver queries first and then the loginctl
 * LockedHint queries, returning the first definite answer. Each command runs under a two-second
 * timeout. A command that fails, times out or prints an unrecognised answer is skipped, and if no
 * query answers the result is false.
 */
package com.fenteno.desktop.core.data.services.idle.utils.platform.linux

import com.fenteno.desktop.core.data.services.idle.utils.platform.PlatformSessionLockProbe

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class LinuxSessionLockProbe @Inject constructor() : PlatformSessionLockProbe {
    /**
     * Both fields start at zero, so the first call always probes, because the current time minus
     * zero far exceeds 3000 ms.
     */
    private var lockStateCache = false
    private var lockStateLastCheckMs = 0L

    override fun isLocked(): Boolean {
        val nowMs = System.currentTimeMillis()
        // For example, after a probe at 8,000 ms, a call at 10,000 ms returns the cached value and
        // a call at 11,000 ms probes again.
        if (nowMs - lockStateLastCheckMs < LOCK_CHECK_INTERVAL_MS) {
            return lockStateCache
        }

        // The timestamp is taken before probing, so the interval counts from the start of a probe,
        // even one slowed by several timeouts.
        lockStateLastCheckMs = nowMs
        lockStateCache = probeSessionLockState()
        return lockStateCache
    }

    private fun probeSessionLockState(): Boolean {
        val queries = mutableListOf<Array<String>>(
            arrayOf(
                "gdbus",
                "call",
                "--session",
                "--dest",
                "org.freedesktop.ScreenSaver",
                "--object-path",
                "/org/freedesktop/ScreenSaver",
                "--method",
                "org.freedesktop.ScreenSaver.GetActive"
            ),
            arrayOf(
                "gdbus",
                "call",
                "--session",
                "--dest",
                "org.gnome.ScreenSaver",
                "--object-path",
                "/org/gnome/ScreenSaver",
                "--method",
                "org.gnome.ScreenSaver.GetActive"
            )
        )

        // A session-specific query is added only when a non-blank id resolves; the "self" query is
        // always appended last as a fallback.
        resolveSessionId()?.ifBlank { null }?.let { sessionId ->
            queries += arrayOf("loginctl", "show-session", sessionId, "-p", "LockedHint", "--value")
        }
        queries += arrayOf("loginctl", "show-session", "self", "-p", "LockedHint", "--value")

        // Order decides the result: the first definite yes or no wins, so a screensaver "false"
        // returns before loginctl is asked.
        for (query in queries) {
            val output = runProcessAndGetOutput(*query) ?: continue
            when (parseProbeResult(output)) {
                true -> return true
                false -> return false
                null -> Unit
            }
        }
        return false
    }

    private fun parseProbeResult(output: String): Boolean? {
        val normalized = output.trim().lowercase()
        return when {
            // Any output containing "error" counts as unknown, letting a failed gdbus call fall
            // through to the next query.
            normalized.contains("error") -> null
            // gdbus prints a tuple such as "(true,)", while loginctl prints "yes" or "no".
            normalized == "yes" || normalized == "true" || normalized == "(true,)" -> true
            normalized == "no" || normalized == "false" || normalized == "(false,)" -> false
            else -> null
        }
    }

    private fun resolveSessionId(): String? {
        // The environment variable is preferred; otherwise loginctl is asked for the Display
        // session of the current user.
        System.getenv("XDG_SESSION_ID")?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }

        val userName = System.getProperty("user.name")?.trim().orEmpty()
        if (userName.isEmpty()) {
            return null
        }

        return runProcessAndGetOutput(
            "loginctl",
            "show-user",
            userName,
            "-p",
            "Display",
            "--value"
        )?.trim()?.takeIf { it.isNotEmpty() }
    }

    private fun runProcessAndGetOutput(vararg command: String): String? {
        return runCatching {
            val process = ProcessBuilder(*command)
                .redirectErrorStream(true)
                .start()
            // An unfinished process is killed and null is returned, so the caller moves on to its
            // next query.
            val completed = process.waitFor(PROCESS_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            if (!completed) {
                process.destroyForcibly()
                return null
            }
            // Because stderr is merged into stdout, error text reaches parseProbeResult, which
            // rejects it.
            process.inputStream.bufferedReader().use { it.readText().trim() }
        }.getOrNull()
    }

    companion object {
        private const val PROCESS_TIMEOUT_SECONDS = 2L
        private const val LOCK_CHECK_INTERVAL_MS = 3000L
    }
}
