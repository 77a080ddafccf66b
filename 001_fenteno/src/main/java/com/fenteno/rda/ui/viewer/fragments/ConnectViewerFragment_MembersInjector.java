/*
 * Populates five fields of an already built ConnectViewerFragment: an RdaService, a preferences
 * interactor, an image loader, a log service and a locale service. create captures one provider
 * per field. injectMembers asks each provider for a value and routes it through a matching static
 * setter, and each setter writes one field directly. The setters are public, so a caller can set a
 * single field without going through the providers.
 */
package com.fenteno.rda.ui.viewer.fragments;

import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.rda.core.data.services.RdaService;
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ConnectViewerFragment_MembersInjector implements MembersInjector<ConnectViewerFragment> {
  /**
   * The five provider fields are final and set only in the constructor, so one injector always
   * draws from the same providers.
   */
  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<IRdaPreferencesInteractor> rdaPreferencesInteractorProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private ConnectViewerFragment_MembersInjector(Provider<RdaService> rdaServiceProvider,
      Provider<IRdaPreferencesInteractor> rdaPreferencesInteractorProvider,
      Provider<IImageLoader> imageLoaderProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    this.rdaServiceProvider = rdaServiceProvider;
    this.rdaPreferencesInteractorProvider = rdaPreferencesInteractorProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(ConnectViewerFragment instance) {
    // Fields are filled in this fixed order, with one get() each. If the third provider (the image
    // loader) throws, rdaService and rdaPreferencesInteractor are already set, while imageLoader,
    // logService and localeService keep their previous values.
    injectRdaService(instance, rdaServiceProvider.get());
    injectRdaPreferencesInteractor(instance, rdaPreferencesInteractorProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
    injectLogService(instance, logServiceProvider.get());
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<ConnectViewerFragment> create(Provider<RdaService> rdaServiceProvider,
      Provider<IRdaPreferencesInteractor> rdaPreferencesInteractorProvider,
      Provider<IImageLoader> imageLoaderProvider, Provider<ILogService> logServiceProvider,
      Provider<ILocale> localeServiceProvider) {
    // Arguments are passed in the constructor's order; since each provider type differs, a mix-up
    // here would fail to compile.
    return new ConnectViewerFragment_MembersInjector(rdaServiceProvider, rdaPreferencesInteractorProvider, imageLoaderProvider, logServiceProvider, localeServiceProvider);
  }

  /**
   * The annotation records which field of ConnectViewerFragment this setter writes.
   */
  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment.rdaService")
  public static void injectRdaService(ConnectViewerFragment instance, RdaService rdaService) {
    instance.rdaService = rdaService;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment.rdaPreferencesInteractor")
  public static void injectRdaPreferencesInteractor(ConnectViewerFragment instance,
      IRdaPreferencesInteractor rdaPreferencesInteractor) {
    instance.rdaPreferencesInteractor = rdaPreferencesInteractor;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment.imageLoader")
  public static void injectImageLoader(ConnectViewerFragment instance, IImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment.logService")
  public static void injectLogService(ConnectViewerFragment instance, ILogService logService) {
    instance.logService = logService;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment.localeService")
  public static void injectLocaleService(ConnectViewerFragment instance, ILocale localeService) {
    // Like the other four setters, this assigns without checks: a null instance throws
    // NullPointerException, and a null value is stored.
    instance.localeService = localeService;
  }
}
