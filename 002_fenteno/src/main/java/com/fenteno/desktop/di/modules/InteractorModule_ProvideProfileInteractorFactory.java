/*
 * Builds an IProfileInteractor by resolving the application context, current-user repository,
 * agent repository and XmppService providers and passing them, with the InteractorModule, to the
 * module's provideProfileInteractor. Construction only stores references; all provider access and
 * the null check on the result happen in get through the static provideProfileInteractor.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideProfileInteractorFactory implements Factory<IProfileInteractor> {
  private final InteractorModule module;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  /**
   * Typed with the concrete XmppService class rather than an interface, so the binding behind it
   * must supply that class or a subclass.
   */
  private final Provider<XmppService> xmppServiceProvider;

  public InteractorModule_ProvideProfileInteractorFactory(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
  }

  @Override
  public IProfileInteractor get() {
    // Every call resolves all four providers anew and calls the module method again; nothing here
    // keeps the previous interactor.
    return provideProfileInteractor(module, contextProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), xmppServiceProvider.get());
  }

  public static InteractorModule_ProvideProfileInteractorFactory create(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    return new InteractorModule_ProvideProfileInteractorFactory(module, contextProvider, currentUserRepositoryProvider, agentRepositoryProvider, xmppServiceProvider);
  }

  public static IProfileInteractor provideProfileInteractor(InteractorModule instance,
      ApplicationContext context, ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository, XmppService xmppService) {
    // A null from the module method becomes a NullPointerException here, so callers of get never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileInteractor(context, currentUserRepository, agentRepository, xmppService));
  }
}
