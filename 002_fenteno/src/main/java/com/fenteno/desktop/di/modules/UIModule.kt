/*
 * Dagger module for UIScope objects: the locale service, app event bridge, root navigator, spell
 * checker and tray, each cached once per UIScope component. The locale comes from the stored
 * global preferences, or else from the system locale, which is then persisted. The spell checker
 * and tray are built on the locale service and root navigator from this same module.
 */
package com.fenteno.desktop.di.modules

import com.fenteno.desktop.LocaleInstance
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.domain.service.appeventer.AppEventer
import com.fenteno.desktop.data.services.appeventer.IAppEventer
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService
import com.fenteno.desktop.di.scopes.UIScope
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.services.LocaleService
import com.fenteno.desktop.ui.services.grammar.ISpellCheker
import com.fenteno.desktop.ui.services.grammar.SpellChecker
import com.fenteno.desktop.ui.services.navigation.RootNavigationService
import com.fenteno.desktop.ui.tray.ApplicationTray
import com.fenteno.desktop.ui.tray.IApplicationTray
import com.fenteno.desktop.context.impl.ApplicationContext

import dagger.Module
import dagger.Provides

import java.util.Locale

@Module
class UIModule {

    @Provides
    @UIScope
    fun provideLocaleService(
        context: ApplicationContext,
        dbService: DatabaseService
    ): ILocale {
        val localeInstance = LocaleInstance
        val os = context.os.value
        // executeAsOneOrNull yields null when the global preferences query returns no row and
        // throws if it returns more than one.
        val currentGlobalSettings = dbService.sharedDatabase
            .prefsGlobalDataQueries
            .get()
            .executeAsOneOrNull()
        if (currentGlobalSettings != null) {
            // The name is upper-cased with Locale.ROOT so casing does not depend on the system
            // locale, so a stored "en" is looked up as EN. A name matching no LANGUAGE constant
            // makes valueOf throw IllegalArgumentException.
            val language =
                ILocale.LANGUAGE.valueOf(currentGlobalSettings.language.uppercase(Locale.ROOT))
            return localeInstance.createInstance(os, language)
        } else {
            val locale = Locale.getDefault()
            // The system language is used only if LocaleService.checkLocale accepts it, otherwise
            // DEFAULT_LANGUAGE applies. The choice is then written back through updateLanguage.
            val language = if (LocaleService.checkLocale(locale.language)) {
                ILocale.LANGUAGE.valueOf(locale.language.uppercase(Locale.ROOT))
            } else LocaleService.DEFAULT_LANGUAGE
            dbService.sharedDatabase
                .prefsGlobalDataQueries
                .updateLanguage(language.name)
            return localeInstance.createInstance(os, language)
        }
    }

    @Provides
    @UIScope
    fun provideAppEventer(applicationEventService: IApplicationEventService): IAppEventer {
        return AppEventer(applicationEventService)
    }

    @Provides
    @UIScope
    fun provideRootNavigator(context: ApplicationContext): IRootNavigator {
        return RootNavigationService(context)
    }

    @Provides
    @UIScope
    fun provideGrammarService(context: ApplicationContext, localeService: ILocale): ISpellCheker {
        return SpellChecker(context, localeService)
    }

    @Provides
    @UIScope
    fun provideTray(
        context: ApplicationContext,
        rootNavigator: IRootNavigator
    ): IApplicationTray {
        return ApplicationTray(context, rootNavigator)
    }

}
