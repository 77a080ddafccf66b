/*
 * Builds RdaRemoteAccess from five collaborators: a host process, a Windows service object, the
 * application context, a named-pipe service and logging. create keeps one provider per
 * collaborator, and get resolves all five in argument order. newInstance then hands them to the
 * RdaRemoteAccess constructor, producing a new object on each call.
 */
package com.fenteno.rda.core.data.services;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RdaRemoteAccess_Factory implements Factory<RdaRemoteAccess> {
  // These fields hold providers rather than values, so nothing is resolved until get runs. All are
  // final and set once by the constructor.
  private final Provider<RdaHostProcess> rdaHostProcessProvider;

  private final Provider<RdaWinService> rdaWinServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<RemoteServiceNamedPipe> namedPipeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private RdaRemoteAccess_Factory(Provider<RdaHostProcess> rdaHostProcessProvider,
      Provider<RdaWinService> rdaWinServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<RemoteServiceNamedPipe> namedPipeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    this.rdaHostProcessProvider = rdaHostProcessProvider;
    this.rdaWinServiceProvider = rdaWinServiceProvider;
    this.contextProvider = contextProvider;
    this.namedPipeServiceProvider = namedPipeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public RdaRemoteAccess get() {
    // Providers are asked in this order: host process, Windows service, context, named pipe, log
    // service. If one throws, the later ones are not queried and no RdaRemoteAccess is built.
    return newInstance(rdaHostProcessProvider.get(), rdaWinServiceProvider.get(), contextProvider.get(), namedPipeServiceProvider.get(), logServiceProvider.get())
    ;
  }

  public static RdaRemoteAccess_Factory create(Provider<RdaHostProcess> rdaHostProcessProvider,
      Provider<RdaWinService> rdaWinServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<RemoteServiceNamedPipe> namedPipeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new RdaRemoteAccess_Factory(rdaHostProcessProvider, rdaWinServiceProvider, contextProvider, namedPipeServiceProvider, logServiceProvider);
  }

  // Direct construction path for callers holding all five objects. No checks are applied, so nulls
  // reach the constructor unchanged.
  public static RdaRemoteAccess newInstance(RdaHostProcess rdaHostProcess,
      RdaWinService rdaWinService, IApplicationContext context,
      RemoteServiceNamedPipe namedPipeService, ILogService logService) {
    return new RdaRemoteAccess(rdaHostProcess, rdaWinService, context, namedPipeService, logService);
  }
}
