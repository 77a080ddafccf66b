/*
 * Builds SideFileCell objects from three Kotlin callbacks supplied by the caller plus five
 * injected dependencies: a locale, file utilities, the application context, a SideFileViewHolder
 * factory and an image loader. create stores the providers. Each get call queries all five and
 * hands them, after the callbacks, to newInstance, which invokes the SideFileCell constructor.
 */
package com.fenteno.desktop.chat.side.childs.files.cell;

import com.fenteno.desktop.chat.core.utils.FileUtils;
import com.fenteno.desktop.context.IApplicationContext;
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
public final class SideFileCell_Factory {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<FileUtils> fileUtilsProvider;

  private final Provider<IApplicationContext> contextProvider;

  /**
   * The cell receives SideFileViewHolder.Factory itself, whose create accepts the same three
   * callback types that get takes here.
   */
  private final Provider<SideFileViewHolder.Factory> viewHolderFactoryProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private SideFileCell_Factory(Provider<ILocale> localeServiceProvider,
      Provider<FileUtils> fileUtilsProvider, Provider<IApplicationContext> contextProvider,
      Provider<SideFileViewHolder.Factory> viewHolderFactoryProvider,
      Provider<IImageLoader> imageLoaderProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.contextProvider = contextProvider;
    this.viewHolderFactoryProvider = viewHolderFactoryProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  /**
   * The callbacks use Kotlin function interfaces that return Unit. onActionIconViewClick takes two
   * strings, onFileMenuViewClick takes a string and two doubles, and checkAvailableFile takes one
   * string. All three are passed through as given.
   */
  public SideFileCell get(Function2<? super String, ? super String, Unit> onActionIconViewClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuViewClick,
      Function1<? super String, Unit> checkAvailableFile) {
    // The providers are called here, left to right in field order, so each cell gets whatever its
    // bindings return at the moment it is created.
    return newInstance(onActionIconViewClick, onFileMenuViewClick, checkAvailableFile, localeServiceProvider.get(), fileUtilsProvider.get(), contextProvider.get(), viewHolderFactoryProvider.get(), imageLoaderProvider.get());
  }

  public static SideFileCell_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<FileUtils> fileUtilsProvider, Provider<IApplicationContext> contextProvider,
      Provider<SideFileViewHolder.Factory> viewHolderFactoryProvider,
      Provider<IImageLoader> imageLoaderProvider) {
    return new SideFileCell_Factory(localeServiceProvider, fileUtilsProvider, contextProvider, viewHolderFactoryProvider, imageLoaderProvider);
  }

  /**
   * This static method builds a cell from values that are already resolved, with no providers
   * involved. Its argument order must match the SideFileCell constructor.
   */
  public static SideFileCell newInstance(
      Function2<? super String, ? super String, Unit> onActionIconViewClick,
      Function3<? super String, ? super Double, ? super Double, Unit> onFileMenuViewClick,
      Function1<? super String, Unit> checkAvailableFile, ILocale localeService,
      FileUtils fileUtils, IApplicationContext context,
      SideFileViewHolder.Factory viewHolderFactory, IImageLoader imageLoader) {
    return new SideFileCell(onActionIconViewClick, onFileMenuViewClick, checkAvailableFile, localeService, fileUtils, context, viewHolderFactory, imageLoader);
  }
}
