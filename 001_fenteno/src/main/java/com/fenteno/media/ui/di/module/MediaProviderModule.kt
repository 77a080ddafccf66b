/*
 * Empty Dagger module listed by MediaComponent; it declares no bindings.
 */
package com.fenteno.media.ui.di.module

import dagger.Module

@Module
class MediaProviderModule {

}
