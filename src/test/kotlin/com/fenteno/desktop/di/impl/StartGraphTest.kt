package com.fenteno.desktop.di.impl

import com.fenteno.desktop.LocaleInstance
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import javafx.application.Platform

/** initDependencyInjection builds every component in its order, and the start reads its interactors from them. */
class StartGraphTest {

    companion object {
        /** The colour and icon sheets become JavaFX images, which need the toolkit (under Xvfb here). */
        @JvmStatic
        @BeforeAll
        fun startToolkit() {
            try {
                Platform.startup {}
            } catch (_: IllegalStateException) {
            }
            Platform.setImplicitExit(false)
        }
    }

    @Test
    fun `the whole graph builds and hands the start its preference, update and link interactors`() {
        GlobalComponents.initDependencyInjection(
            arrayOf("--dataDir=start-graph-${System.nanoTime()}", "--routerUrl=http://127.0.0.1:1/")
        )
        try {
            assertSame(GlobalComponents.utilsComponent.getLocaleService(), LocaleInstance.localeService)
            // The start's order: the colours are read before the theme is built from them.
            GlobalComponents.baseUiComponent.getCssPropertyLoader().readAndParse()
            val logic = GlobalComponents.logicComponent
            val preferences = logic.getLocalPreferenceInteractor()
            assertTrue(preferences.currentTheme.themeCss.isNotEmpty())
            preferences.globalApplicationPreferences.autoUpdateEnabled
            var calledBack = false
            logic.getUpdateInteractor().connectToUpdaterPipe { calledBack = true }
            assertTrue(calledBack, "on Linux the updater pipe calls back at once, so the start navigates on")
            assertSame(logic.getLinkInteractor(), logic.getLinkInteractor())
        } finally {
            GlobalComponents.databaseComponent.databaseService().close()
        }
    }
}
