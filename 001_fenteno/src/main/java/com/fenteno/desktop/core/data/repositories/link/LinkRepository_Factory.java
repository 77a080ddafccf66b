/*
 * Creates LinkRepository instances for Dagger, depending only on the ILinkService interface, so
 * the repository receives whichever implementation the graph binds.
 */
package com.fenteno.desktop.core.data.repositories.link;

import com.fenteno.desktop.core.data.services.link.ILinkService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LinkRepository_Factory implements Factory<LinkRepository> {
  private final Provider<ILinkService> linkServiceProvider;

  private LinkRepository_Factory(Provider<ILinkService> linkServiceProvider) {
    this.linkServiceProvider = linkServiceProvider;
  }

  @Override
  public LinkRepository get() {
    // Looks up the link service at call time and wraps it in a fresh repository, so repeated calls
    // never return the same LinkRepository.
    return newInstance(linkServiceProvider.get());
  }

  public static LinkRepository_Factory create(Provider<ILinkService> linkServiceProvider) {
    return new LinkRepository_Factory(linkServiceProvider);
  }

  public static LinkRepository newInstance(ILinkService linkService) {
    return new LinkRepository(linkService);
  }
}
