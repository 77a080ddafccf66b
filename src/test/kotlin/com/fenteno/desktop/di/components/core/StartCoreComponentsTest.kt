package com.fenteno.desktop.di.components.core

import com.fenteno.desktop.di.modules.utils.ContextModule
import com.fenteno.desktop.logger.LogService
import com.fenteno.desktop.services.locale.ILocale
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.Locale

/** The core components build in the start's order; the start's language comes from the shared database. */
class StartCoreComponentsTest {

    private class Core(val database: DatabaseCoreComponent, val utils: UtilsComponent)

    /** The builder calls of GlobalComponents.initDependencyInjection, up to the shared core component. */
    private fun build(args: Array<String>): Core {
        val context = DaggerContextComponent.builder().contextModule(ContextModule(args)).build()
        val database = DaggerDatabaseCoreComponent.builder().contextComponent(context).build()
        val network = DaggerNetworkCoreComponent.builder().build()
        val utils = DaggerUtilsComponent.builder()
            .contextComponent(context).databaseCoreComponent(database).networkCoreComponent(network).build()
        DaggerPlatformComponent.builder().contextComponent(context).utilsComponent(utils).build()
        val api = DaggerApiCoreComponent.builder().contextComponent(context).databaseCoreComponent(database)
            .networkCoreComponent(network).utilsComponent(utils).build()
        DaggerSharedCoreComponent.builder().contextComponent(context).apiCoreComponent(api)
            .networkCoreComponent(network).utilsComponent(utils).build()
        return Core(database, utils)
    }

    @Test
    fun `first start stores the system language, a stored language wins on the next start`() {
        val args = arrayOf("--dataDir=start-di-${System.nanoTime()}", "--routerUrl=http://127.0.0.1:1/")
        val systemLocale = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag("ru-RU"))
        try {
            val first = build(args)
            assertEquals(ILocale.LANGUAGE.RU, first.utils.getLocaleService().currentLanguage())
            assertEquals("RU", first.database.databaseService().sharedDatabase.prefsGlobalDataQueries.get().executeAsOne().language)
            assertTrue(first.utils.getLogService() is LogService)
            assertSame(first.utils.getLogService(), first.utils.getLogService())
            first.database.databaseService().sharedDatabase.prefsGlobalDataQueries.updateLanguage("EN")
            first.database.databaseService().close()

            val second = build(args)
            assertEquals(ILocale.LANGUAGE.EN, second.utils.getLocaleService().currentLanguage())
            second.database.databaseService().close()
        } finally {
            Locale.setDefault(systemLocale)
        }
    }
}
