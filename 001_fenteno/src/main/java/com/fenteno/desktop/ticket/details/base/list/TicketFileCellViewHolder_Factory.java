/*
 * Builds TicketFileCellViewHolder objects from three callbacks supplied by the caller, plus an
 * image loader and a locale service taken from injected providers. The callbacks take a pair of
 * strings, a string with two doubles, and a single string, and each returns Unit. create stores
 * the providers, and get reads both of them and calls newInstance. newInstance passes all five
 * values to the constructor in order.
 */
package com.fenteno.desktop.ticket.details.base.list;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketFileCellViewHolder_Factory {
  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<ILocale> localeServiceProvider;

  // Private, so instances come only from create.
  private TicketFileCellViewHolder_Factory(Provider<IImageLoader> imageLoaderProvider,
      Provider<ILocale> localeServiceProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  // The callbacks pass through unchanged, and both providers are queried on each call, image
  // loader first.
  public TicketFileCellViewHolder get(
      Function2<? super String, ? super String, Unit> onIconClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuClick,
      Function1<? super String, Unit> onMouseHover) {
    return newInstance(onIconClick, onFileMenuClick, onMouseHover, imageLoaderProvider.get(), localeServiceProvider.get());
  }

  public static TicketFileCellViewHolder_Factory create(Provider<IImageLoader> imageLoaderProvider,
      Provider<ILocale> localeServiceProvider) {
    return new TicketFileCellViewHolder_Factory(imageLoaderProvider, localeServiceProvider);
  }

  // Parameter order mirrors the TicketFileCellViewHolder constructor: the callbacks first, then
  // the two services.
  public static TicketFileCellViewHolder newInstance(
      Function2<? super String, ? super String, Unit> onIconClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuClick,
      Function1<? super String, Unit> onMouseHover, IImageLoader imageLoader, ILocale localeService) {
    return new TicketFileCellViewHolder(onIconClick, onFileMenuClick, onMouseHover, imageLoader, localeService);
  }
}
