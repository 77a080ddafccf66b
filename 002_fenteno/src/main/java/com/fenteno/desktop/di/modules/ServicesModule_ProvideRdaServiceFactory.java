/*
 * Supplies the RdaService binding to Dagger. It takes six dependencies from their providers and
 * passes them, with the ServicesModule instance, to the module's provideRdaService method. get()
 * resolves every provider again on each call and then delegates to the static provideRdaService,
 * which callers that already hold the dependencies can also use directly. The factory keeps no
 * result between calls, so the singleton scope named in its metadata holds only if whoever calls
 * get() keeps the first value.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.services.update.namedpipe.UpdaterNamedPipeService;
import com.fenteno.desktop.utils.ApplicationContext;
import com.fenteno.rda.data.services.RdaService;
import com.fenteno.rda.data.services.RdaWinService;
import com.fenteno.rda.data.services.aspia.AspiaHostProcess;
import com.fenteno.rda.data.services.rms.RmsHostProcess;
import com.fenteno.rda.data.services.rms.RmsViewerProcess;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideRdaServiceFactory implements Factory<RdaService> {
  private final ServicesModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<RmsViewerProcess> rmsViewerProcessProvider;

  private final Provider<RmsHostProcess> rmsHostProcessProvider;

  private final Provider<RdaWinService> rdaWinServiceProvider;

  private final Provider<AspiaHostProcess> aspiaHostProcessProvider;

  /**
   * Holds the UpdaterNamedPipeService provider under the name remoteServiceNamedPipe, and its
   * value is the last argument passed to the module method.
   */
  private final Provider<UpdaterNamedPipeService> remoteServiceNamedPipeProvider;

  public ServicesModule_ProvideRdaServiceFactory(ServicesModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<RmsViewerProcess> rmsViewerProcessProvider,
      Provider<RmsHostProcess> rmsHostProcessProvider,
      Provider<RdaWinService> rdaWinServiceProvider,
      Provider<AspiaHostProcess> aspiaHostProcessProvider,
      Provider<UpdaterNamedPipeService> remoteServiceNamedPipeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rmsViewerProcessProvider = rmsViewerProcessProvider;
    this.rmsHostProcessProvider = rmsHostProcessProvider;
    this.rdaWinServiceProvider = rdaWinServiceProvider;
    this.aspiaHostProcessProvider = aspiaHostProcessProvider;
    this.remoteServiceNamedPipeProvider = remoteServiceNamedPipeProvider;
  }

  @Override
  public RdaService get() {
    // Java evaluates arguments left to right, so the context provider is asked first and the
    // named-pipe provider last. If any provider throws, the module method never runs.
    return provideRdaService(module, contextProvider.get(), rmsViewerProcessProvider.get(), rmsHostProcessProvider.get(), rdaWinServiceProvider.get(), aspiaHostProcessProvider.get(), remoteServiceNamedPipeProvider.get());
  }

  /**
   * Wraps the given providers in a new factory without resolving or checking them. A null provider
   * therefore fails with a NullPointerException only when get() is called.
   */
  public static ServicesModule_ProvideRdaServiceFactory create(ServicesModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<RmsViewerProcess> rmsViewerProcessProvider,
      Provider<RmsHostProcess> rmsHostProcessProvider,
      Provider<RdaWinService> rdaWinServiceProvider,
      Provider<AspiaHostProcess> aspiaHostProcessProvider,
      Provider<UpdaterNamedPipeService> remoteServiceNamedPipeProvider) {
    return new ServicesModule_ProvideRdaServiceFactory(module, contextProvider, rmsViewerProcessProvider, rmsHostProcessProvider, rdaWinServiceProvider, aspiaHostProcessProvider, remoteServiceNamedPipeProvider);
  }

  public static RdaService provideRdaService(ServicesModule instance,
      ApplicationContext context, RmsViewerProcess rmsViewerProcess,
      RmsHostProcess rmsHostProcess, RdaWinService rdaWinService,
      AspiaHostProcess aspiaHostProcess, UpdaterNamedPipeService remoteServiceNamedPipe) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // rather than letting null into the graph. A non-null result is returned as is.
    return Preconditions.checkNotNullFromProvides(instance.provideRdaService(context, rmsViewerProcess, rmsHostProcess, rdaWinService, aspiaHostProcess, remoteServiceNamedPipe));
  }
}
