/*
 * Dagger module that wires image loading. An image repository built on the API service feeds an
 * image loader, which also gets the context's cache directory and the log service. Both bindings
 * are scoped to SharedCoreScope, so each component of that scope shares one repository and one
 * loader.
 */
package com.fenteno.desktop.di.modules.utils

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.image.IImageRepository
import com.fenteno.desktop.core.data.repositories.image.ImageRepository
import com.fenteno.desktop.core.data.services.api.ApiService
import com.fenteno.desktop.di.scopes.core.SharedCoreScope
import com.fenteno.desktop.domain.service.image.ImageLoader
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import dagger.Module
import dagger.Provides

@Module
class ImageLoaderModule {

    @Provides
    @SharedCoreScope
    fun provideImageRepository(api: ApiService): IImageRepository {
        return ImageRepository(api)
    }

    @Provides
    @SharedCoreScope
    fun provideImageLoader(
        imageRepository: IImageRepository,
        context: IApplicationContext,
        logService: ILogService
    ): IImageLoader {
        return ImageLoader(imageRepository, context.cacheDirPath, logService)
    }

}
