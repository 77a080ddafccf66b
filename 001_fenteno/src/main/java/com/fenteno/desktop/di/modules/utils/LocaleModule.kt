/*
 * Dagger module that builds the locale service from the OS name and a language taken from the
 * saved global preferences.
 */
package com.fenteno.desktop.di.modules.utils

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.di.scopes.UtilsScope
import com.fenteno.desktop.services.LocaleService
import com.fenteno.desktop.services.locale.ILocale
import dagger.Module
import dagger.Provides
import java.util.Locale

@Module
class LocaleModule {

    @Provides
    @UtilsScope
    fun provideLocaleService(context: IApplicationContext, dbService: DatabaseService): ILocale {
        // The fallback runs only when no preference row or no language is stored. It uses the
        // system language if checkLocale accepts it, else DEFAULT_LANGUAGE, and writes that choice
        // back so that later starts read it from the database.
        val locale = LocaleService(
            osName = context.os.value,
            currentLanguage = dbService.sharedDatabase.prefsGlobalDataQueries.get()
                .executeAsOneOrNull()?.language?.let {
                    // A stored "en" becomes EN. valueOf throws if the uppercased string names no
                    // LANGUAGE constant.
                    ILocale.LANGUAGE.valueOf(it.uppercase())
                } ?: Locale.getDefault().let {
                    (if (LocaleService.checkLocale(it.language))
                        ILocale.LANGUAGE.valueOf(it.language.uppercase())
                    else
                        LocaleService.DEFAULT_LANGUAGE).also { language ->
                        dbService.sharedDatabase.prefsGlobalDataQueries.updateLanguage(language.name)
                    }

                }
        )
        return locale
    }

}
