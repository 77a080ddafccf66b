/*
 * Fills the four dependency fields of an IncomingRemoteAccessRmsFragment that has already been
 * built, under Dagger's MembersInjector contract. create stores four providers, and injectMembers
 * takes one value from each and passes it to a static setter. Each setter writes the matching
 * fragment field directly, so those fields must stay visible to this package.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.fragments;

import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.rda.core.data.services.RdaService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class IncomingRemoteAccessRmsFragment_MembersInjector implements MembersInjector<IncomingRemoteAccessRmsFragment> {
  /**
   * Providers are kept rather than values, so each injectMembers call asks every provider again.
   * Whether that yields a fresh object or a shared one depends on how the provider was bound
   * elsewhere.
   */
  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so create is the only way to get an injector. The providers are stored unchecked, and
   * a null one surfaces only as a NullPointerException when injectMembers calls its get.
   */
  private IncomingRemoteAccessRmsFragment_MembersInjector(Provider<IImageLoader> imageLoaderProvider,
      Provider<RdaService> rdaServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
    this.rdaServiceProvider = rdaServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public void injectMembers(IncomingRemoteAccessRmsFragment instance) {
    // Fields are written one at a time in this order. If a get throws, the fields before it are
    // already set and those after it keep their previous values.
    injectImageLoader(instance, imageLoaderProvider.get());
    injectRdaService(instance, rdaServiceProvider.get());
    injectLocaleService(instance, localeServiceProvider.get());
    injectLogService(instance, logServiceProvider.get());
  }

  public static MembersInjector<IncomingRemoteAccessRmsFragment> create(
      Provider<IImageLoader> imageLoaderProvider, Provider<RdaService> rdaServiceProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    return new IncomingRemoteAccessRmsFragment_MembersInjector(imageLoaderProvider, rdaServiceProvider, localeServiceProvider, logServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment.imageLoader")
  public static void injectImageLoader(IncomingRemoteAccessRmsFragment instance,
      IImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment.rdaService")
  public static void injectRdaService(IncomingRemoteAccessRmsFragment instance,
      RdaService rdaService) {
    instance.rdaService = rdaService;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment.localeService")
  public static void injectLocaleService(IncomingRemoteAccessRmsFragment instance,
      ILocale localeService) {
    instance.localeService = localeService;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment.logService")
  public static void injectLogService(IncomingRemoteAccessRmsFragment instance,
      ILogService logService) {
    instance.logService = logService;
  }
}
