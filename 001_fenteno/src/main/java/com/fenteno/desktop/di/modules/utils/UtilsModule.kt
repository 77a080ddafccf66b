/*
 * Binds DateTimeLocaleUtils to IDateTimeLocaleUtils, with one shared instance per UtilsScope
 * component.
 */
package com.fenteno.desktop.di.modules.utils

import com.fenteno.desktop.DateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.di.scopes.UtilsScope
import dagger.Binds
import dagger.Module

@Module
abstract class UtilsModule {

    @Binds
    @UtilsScope
    abstract fun bindDateTimeLocaleUtils(implementation: DateTimeLocaleUtils): IDateTimeLocaleUtils

}
