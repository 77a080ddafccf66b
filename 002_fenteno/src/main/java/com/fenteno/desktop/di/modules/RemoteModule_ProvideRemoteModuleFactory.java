/*
 * Produces the RemoteServiceManager through the module method provideRemoteModule. get() resolves
 * five providers in a fixed order: context, RDA service, anonymous interactor, RDA preferences
 * interactor and root navigator. The static provideRemoteModule then calls the module with those
 * values and throws a NullPointerException if it returns null. create only forwards to the
 * constructor, and the factory stores nothing between calls.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.context.impl.ApplicationContext;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor;
import com.fenteno.rda.core.data.services.RdaService;
import com.fenteno.rda.managers.RemoteServiceManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Shares RemoteScope with the centrifuge controller factory, but here too the scope is metadata
 * only. get() keeps no instance, so each call reaches the module again.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.RemoteScope")
@QualifierMetadata
@DaggerGenerated
public final class RemoteModule_ProvideRemoteModuleFactory implements Factory<RemoteServiceManager> {
  private final RemoteModule module;

  /**
   * Typed with the ApplicationContext from context.impl, not the utils ApplicationContext used by
   * the XMPP and idle-service factories. These are distinct types, so this provider must come from
   * a binding for the context.impl class.
   */
  private final Provider<ApplicationContext> contextProvider;

  private final Provider<RdaService> rdaServiceProvider;

  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<IRdaPreferencesInteractor> rdaPreferencesInteractorProvider;

  /**
   * Resolved last on every get(), after both interactors. The manager therefore receives a UI
   * navigation object alongside the service and interactors.
   */
  private final Provider<IRootNavigator> rootNavigatorProvider;

  public RemoteModule_ProvideRemoteModuleFactory(RemoteModule module,
      Provider<ApplicationContext> contextProvider, Provider<RdaService> rdaServiceProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IRdaPreferencesInteractor> rdaPreferencesInteractorProvider,
      Provider<IRootNavigator> rootNavigatorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.rdaServiceProvider = rdaServiceProvider;
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.rdaPreferencesInteractorProvider = rdaPreferencesInteractorProvider;
    this.rootNavigatorProvider = rootNavigatorProvider;
  }

  @Override
  public RemoteServiceManager get() {
    // Each of the five providers is called once per get(), in declaration order. If one throws,
    // the providers after it are skipped and the module method is never called.
    return provideRemoteModule(module, contextProvider.get(), rdaServiceProvider.get(), anonymousInteractorProvider.get(), rdaPreferencesInteractorProvider.get(), rootNavigatorProvider.get());
  }

  public static RemoteModule_ProvideRemoteModuleFactory create(RemoteModule module,
      Provider<ApplicationContext> contextProvider, Provider<RdaService> rdaServiceProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IRdaPreferencesInteractor> rdaPreferencesInteractorProvider,
      Provider<IRootNavigator> rootNavigatorProvider) {
    return new RemoteModule_ProvideRemoteModuleFactory(module, contextProvider, rdaServiceProvider, anonymousInteractorProvider, rdaPreferencesInteractorProvider, rootNavigatorProvider);
  }

  public static RemoteServiceManager provideRemoteModule(RemoteModule instance,
      ApplicationContext context, RdaService rdaService, IAnonymousInteractor anonymousInteractor,
      IRdaPreferencesInteractor rdaPreferencesInteractor, IRootNavigator rootNavigator) {
    // A null from the module becomes a NullPointerException here, so callers of get() never
    // receive a null manager.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteModule(context, rdaService, anonymousInteractor, rdaPreferencesInteractor, rootNavigator));
  }
}
