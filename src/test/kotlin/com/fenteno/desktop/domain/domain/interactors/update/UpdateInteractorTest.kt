package com.fenteno.desktop.domain.domain.interactors.update

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.update.UpdateRepository
import com.fenteno.desktop.core.data.services.update.UpdateService
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService
import com.fenteno.desktop.logger.ILogService
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.lang.reflect.Proxy

/**
 * The start's update check, routed to the updater program's command line where no updater
 * service runs (this OS), and its output mapped to the state the start navigates by.
 */
class UpdateInteractorTest {

    @TempDir
    lateinit var dir: File

    private inline fun <reified T> fake(values: Map<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when {
                values.containsKey(method.name) -> values[method.name]
                method.name == "equals" -> proxy === args?.get(0)
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.returnType == Void.TYPE -> null
                else -> throw UnsupportedOperationException(method.name)
            }
        } as T

    /** The updater program here is a script that prints [output] and exits with [exitCode]. */
    private fun interactor(output: String, exitCode: Int = 0, updatesCheck: Boolean = true): IUpdateInteractor {
        val work = File(dir, "app/bin").apply { mkdirs() }
        File(work, "updater").apply {
            writeText("#!/bin/sh\ntouch \"$dir/ran\"\nprintf '$output'\nexit $exitCode\n")
            setExecutable(true)
        }
        val context = fake<IApplicationContext>(
            mapOf(
                "getOs" to IApplicationContext.OS.LINUX,
                "getWorkingDir" to work.path,
                "getLogsDirPath" to dir.path,
                "getLocalDirPath" to dir.path + "/",
                "getUpdateDirPath" to dir.path + "/update",
                "getStartTime" to DateTime(),
                "getPid" to 1L,
                "getUpdatesCheck" to updatesCheck,
                "getUpdatesUrl" to "http://127.0.0.1:9/",
                "getTryCount" to 1,
                "getSslCertCheck" to true,
                "isInstallForAllUsers" to false,
                "getBuildFromIDE" to false,
            )
        )
        val log = fake<ILogService>(emptyMap())
        val preferences = fake<ILocalPreferenceRepository>(mapOf("getConnectionProxyParams" to null))
        val repository = UpdateRepository(UpdateService(context, log), UpdaterNamedPipeService(context, log))
        return UpdateInteractor(repository, preferences)
    }

    private fun IUpdateInteractor.check(): UpdateAvailabilityState? {
        var state: UpdateAvailabilityState? = null
        checkUpdate(null) { state = it }
        return state
    }

    @Test
    fun `without an updater service the pipe calls back at once`() {
        var calledBack = false
        interactor("").connectToUpdaterPipe { calledBack = true }
        assertTrue(calledBack)
    }

    @Test
    fun `a required update is reported as REQUIRED`() {
        val state = interactor("BEGIN\\nSTATE | CHECK\\nSTATE | UPDATE_REQUIRED\\nEND\\n").check()
        assertEquals(UpdateAvailabilityState.REQUIRED, state)
    }

    @Test
    fun `a rollback outranks a required update, and a failed updater gives a check error`() {
        assertEquals(
            UpdateAvailabilityState.ROLLBACKED,
            interactor("STATE | UPDATE_REQUIRED\\nSTATE | ROLLBACKED\\n").check()
        )
        assertEquals(
            UpdateAvailabilityState.UPDATE_CHECK_ERROR,
            interactor("STATE | UPDATE_AVAILABLE\\n", exitCode = 3).check()
        )
    }

    @Test
    fun `with update checks off the updater is not run and the update is missing`() {
        val state = interactor("STATE | UPDATE_REQUIRED\\n", updatesCheck = false).check()
        assertEquals(UpdateAvailabilityState.MISSING, state)
        assertFalse(File(dir, "ran").exists())
    }
}
