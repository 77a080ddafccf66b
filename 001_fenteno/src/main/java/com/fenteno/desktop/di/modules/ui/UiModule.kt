/*
 * Makes Dagger supply AppEventer for IAppEventer, and because the binding has no scope annotation,
 * this module adds no caching.
 */
package com.fenteno.desktop.di.modules.ui

import com.fenteno.desktop.domain.service.appeventer.AppEventer
import com.fenteno.desktop.domain.service.appeventer.IAppEventer
import dagger.Binds
import dagger.Module

@Module
abstract class UiModule {
    @Binds
    abstract fun bindAppEventer(implementation: AppEventer): IAppEventer
}
