/*
 * Supplies an ILinkInteractor by calling InteractorModule.provideLinkInteractor with an
 * ApplicationContext and the link, local preference and VCS repositories. Each dependency arrives
 * as a Provider, which is stored at construction and resolved again on every get(). The module
 * method therefore runs once per get() with whatever the Providers return at that moment, and a
 * null result is rejected.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.data.repositories.vcs.IVcsRepository;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope is recorded only as metadata. This factory does not cache the interactor it returns.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideLinkInteractorFactory implements Factory<ILinkInteractor> {
  private final InteractorModule module;

  /**
   * This first dependency is the application context object, not a repository, and it is still
   * fetched through its Provider on every get().
   */
  private final Provider<ApplicationContext> contextProvider;

  private final Provider<ILinkRepository> linkRepositoryProvider;

  private final Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider;

  private final Provider<IVcsRepository> vcsRepositoryProvider;

  public InteractorModule_ProvideLinkInteractorFactory(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<ILinkRepository> linkRepositoryProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<IVcsRepository> vcsRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.linkRepositoryProvider = linkRepositoryProvider;
    this.localPreferenceRepositoryProvider = localPreferenceRepositoryProvider;
    this.vcsRepositoryProvider = vcsRepositoryProvider;
  }

  @Override
  public ILinkInteractor get() {
    // Arguments resolve left to right, starting with the context and then the three repositories.
    // A throw from any Provider stops the chain before the module is reached.
    return provideLinkInteractor(module, contextProvider.get(), linkRepositoryProvider.get(), localPreferenceRepositoryProvider.get(), vcsRepositoryProvider.get());
  }

  public static InteractorModule_ProvideLinkInteractorFactory create(InteractorModule module,
      Provider<ApplicationContext> contextProvider,
      Provider<ILinkRepository> linkRepositoryProvider,
      Provider<ILocalPreferenceRepository> localPreferenceRepositoryProvider,
      Provider<IVcsRepository> vcsRepositoryProvider) {
    // Returns a new factory on each call. Two factories built from the same Providers share those
    // Provider objects.
    return new InteractorModule_ProvideLinkInteractorFactory(module, contextProvider, linkRepositoryProvider, localPreferenceRepositoryProvider, vcsRepositoryProvider);
  }

  public static ILinkInteractor provideLinkInteractor(InteractorModule instance,
      ApplicationContext context, ILinkRepository linkRepository,
      ILocalPreferenceRepository localPreferenceRepository, IVcsRepository vcsRepository) {
    // A null from the module method becomes a NullPointerException here instead of being returned
    // to the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideLinkInteractor(context, linkRepository, localPreferenceRepository, vcsRepository));
  }
}
