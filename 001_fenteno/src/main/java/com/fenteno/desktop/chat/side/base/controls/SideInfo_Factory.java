/*
 * Builds SideInfo controls in two steps: newInstance runs the constructor with an image loader and
 * side utilities, then get sets the locale service as a member through the VBoxWIthMultiSelectText
 * injector. Each get call pulls a value from every provider, so any sharing depends on the
 * providers passed to create.
 */
package com.fenteno.desktop.chat.side.base.controls;

import com.fenteno.desktop.base.ui.controls.views.VBoxWIthMultiSelectText_MembersInjector;
import com.fenteno.desktop.chat.side.utils.SideUtils;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SideInfo_Factory implements Factory<SideInfo> {
  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<SideUtils> sideUtilsProvider;

  private final Provider<ILocale> localeServiceProvider;

  private SideInfo_Factory(Provider<IImageLoader> imageLoaderProvider,
      Provider<SideUtils> sideUtilsProvider, Provider<ILocale> localeServiceProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.sideUtilsProvider = sideUtilsProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public SideInfo get() {
    SideInfo instance = newInstance(imageLoaderProvider.get(), sideUtilsProvider.get());
    // The locale service is set only after the constructor returns, so it is not yet available
    // while SideInfo is being constructed.
    VBoxWIthMultiSelectText_MembersInjector.injectLocaleService(instance, localeServiceProvider.get());
    return instance;
  }

  public static SideInfo_Factory create(Provider<IImageLoader> imageLoaderProvider,
      Provider<SideUtils> sideUtilsProvider, Provider<ILocale> localeServiceProvider) {
    return new SideInfo_Factory(imageLoaderProvider, sideUtilsProvider, localeServiceProvider);
  }

  /**
   * No member injection happens here, so the returned control has no locale service set.
   */
  public static SideInfo newInstance(IImageLoader imageLoader, SideUtils sideUtils) {
    return new SideInfo(imageLoader, sideUtils);
  }
}
