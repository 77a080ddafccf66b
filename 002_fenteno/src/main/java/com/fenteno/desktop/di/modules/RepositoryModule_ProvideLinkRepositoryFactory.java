/*
 * Wires ILinkRepository into the LogicScope graph. Unlike the database-backed factories beside it,
 * its only dependency is an ILinkService. get resolves that service and passes it, with the held
 * module, to the static provideLinkRepository, which calls the module and rejects null. This class
 * caches no repository.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.link.ILinkRepository;
import com.fenteno.desktop.data.services.link.ILinkService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RepositoryModule_ProvideLinkRepositoryFactory implements Factory<ILinkRepository> {
  private final RepositoryModule module;

  // Queried on each get and never stored, so each call hands the module whatever ILinkService the
  // binding supplies at that moment.
  private final Provider<ILinkService> linkServiceProvider;

  public RepositoryModule_ProvideLinkRepositoryFactory(RepositoryModule module,
      Provider<ILinkService> linkServiceProvider) {
    this.module = module;
    this.linkServiceProvider = linkServiceProvider;
  }

  @Override
  public ILinkRepository get() {
    return provideLinkRepository(module, linkServiceProvider.get());
  }

  public static RepositoryModule_ProvideLinkRepositoryFactory create(RepositoryModule module,
      Provider<ILinkService> linkServiceProvider) {
    return new RepositoryModule_ProvideLinkRepositoryFactory(module, linkServiceProvider);
  }

  public static ILinkRepository provideLinkRepository(RepositoryModule instance,
      ILinkService linkService) {
    return Preconditions.checkNotNullFromProvides(instance.provideLinkRepository(linkService));
  }
}
