/*
 * Sets the log service, RdaService and image loader fields of a RemoteConnectionsFragment after it
 * exists, implementing Dagger's MembersInjector. The three providers given to create are kept, and
 * injectMembers reads each one and hands the value to a static setter that assigns the field
 * directly.
 */
package com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.fragment;

import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.rda.core.data.services.RdaService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class RemoteConnectionsFragment_MembersInjector implements MembersInjector<RemoteConnectionsFragment> {
  private final Provider<ILogService> logServiceProvider;

  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  /**
   * There are no null checks, so a null provider is stored and only fails inside injectMembers.
   */
  private RemoteConnectionsFragment_MembersInjector(Provider<ILogService> logServiceProvider,
      Provider<RdaService> rdaServiceProvider, Provider<IImageLoader> imageLoaderProvider) {
    this.logServiceProvider = logServiceProvider;
    this.rdaServiceProvider = rdaServiceProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(RemoteConnectionsFragment instance) {
    // The order is log service, then RdaService, then image loader. A failing get leaves earlier
    // fields set and later ones untouched, and a second call replaces all three.
    injectLogService(instance, logServiceProvider.get());
    injectRdaService(instance, rdaServiceProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static MembersInjector<RemoteConnectionsFragment> create(
      Provider<ILogService> logServiceProvider, Provider<RdaService> rdaServiceProvider,
      Provider<IImageLoader> imageLoaderProvider) {
    return new RemoteConnectionsFragment_MembersInjector(logServiceProvider, rdaServiceProvider, imageLoaderProvider);
  }

  /**
   * The annotation records the fully qualified field this setter writes, so the annotation and the
   * assignment must both change if the field is renamed. The field must not be private, or this
   * same-package assignment no longer compiles.
   */
  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsFragment.logService")
  public static void injectLogService(RemoteConnectionsFragment instance, ILogService logService) {
    instance.logService = logService;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsFragment.rdaService")
  public static void injectRdaService(RemoteConnectionsFragment instance, RdaService rdaService) {
    instance.rdaService = rdaService;
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsFragment.imageLoader")
  public static void injectImageLoader(RemoteConnectionsFragment instance,
      IImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
