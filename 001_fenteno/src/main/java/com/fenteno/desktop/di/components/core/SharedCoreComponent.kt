/*
 * Dagger component exposing the image loader from ImageLoaderModule, which can draw on context,
 * network, utils and API core bindings. The chat and main window components depend on it.
 */
package com.fenteno.desktop.di.components.core

import com.fenteno.desktop.di.modules.utils.ImageLoaderModule
import com.fenteno.desktop.di.scopes.core.SharedCoreScope
import com.fenteno.desktop.imageloader.IImageLoader

import dagger.Component

@SharedCoreScope
@Component(
    dependencies = [
        ContextComponent::class,
        NetworkCoreComponent::class,
        UtilsComponent::class,
        ApiCoreComponent::class],
    modules = [ImageLoaderModule::class]
)
interface SharedCoreComponent {
    fun getImageLoader(): IImageLoader
}
