/*
 * Builds SideFileViewHolder objects from three callbacks supplied by the caller and two injected
 * dependencies, an image loader and a locale service. create stores the providers, get resolves
 * both and appends them after the callbacks, and newInstance calls the constructor.
 */
package com.fenteno.desktop.chat.side.childs.files.cell;

import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideFileViewHolder_Factory {
  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<ILocale> localeServiceProvider;

  private SideFileViewHolder_Factory(Provider<IImageLoader> imageLoaderProvider,
      Provider<ILocale> localeServiceProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  /**
   * Takes the same three callback types as SideFileCell_Factory.get. Unlike the cell, the holder
   * receives no file utilities, application context or nested factory.
   */
  public SideFileViewHolder get(
      Function2<? super String, ? super String, Unit> onActionIconViewClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuViewClick,
      Function1<? super String, Unit> checkAvailableFile) {
    // imageLoaderProvider is queried before localeServiceProvider, which matches the constructor's
    // parameter order.
    return newInstance(onActionIconViewClick, onFileMenuViewClick, checkAvailableFile, imageLoaderProvider.get(), localeServiceProvider.get());
  }

  public static SideFileViewHolder_Factory create(Provider<IImageLoader> imageLoaderProvider,
      Provider<ILocale> localeServiceProvider) {
    return new SideFileViewHolder_Factory(imageLoaderProvider, localeServiceProvider);
  }

  public static SideFileViewHolder newInstance(
      Function2<? super String, ? super String, Unit> onActionIconViewClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuViewClick,
      Function1<? super String, Unit> checkAvailableFile, IImageLoader imageLoader,
      ILocale localeService) {
    return new SideFileViewHolder(onActionIconViewClick, onFileMenuViewClick, checkAvailableFile, imageLoader, localeService);
  }
}
