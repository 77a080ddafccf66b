/*
 * Creates SupportLinesInteractor objects from six providers: support line, current user, client
 * user, support line messages, local preferences and mentions. create stores the providers once.
 * Each get then resolves them in parameter order and passes the results to newInstance, which
 * constructs the interactor. No other state is held, so every get yields a separately constructed
 * interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.supportlines;

import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.mentions.IMentionsRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * No scope or qualifier value is recorded, so caching, if any, must come from whatever holds this
 * factory.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SupportLinesInteractor_Factory implements Factory<SupportLinesInteractor> {
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  /**
   * The name drops the word "Local", but the field holds the ILocalPreferenceRepository provider.
   * It is passed through as the fifth argument to newInstance.
   */
  private final Provider<ILocalPreferenceRepository> preferenceRepositoryProvider;

  private final Provider<IMentionsRepository> mentionsRepositoryProvider;

  /**
   * Private, so create is the only way in. The providers are kept without null checks, so a null
   * one fails only when get calls it.
   */
  private SupportLinesInteractor_Factory(
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.preferenceRepositoryProvider = preferenceRepositoryProvider;
    this.mentionsRepositoryProvider = mentionsRepositoryProvider;
  }

  @Override
  public SupportLinesInteractor get() {
    // Resolves all six providers on every call. A failure in one stops the providers after it from
    // being resolved and produces no interactor.
    return newInstance(supportLineRepositoryProvider.get(), currentUserRepositoryProvider.get(), clientUserRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), preferenceRepositoryProvider.get(), mentionsRepositoryProvider.get());
  }

  /**
   * Static factory used by the graph. Its arguments go to the constructor in the same order.
   */
  public static SupportLinesInteractor_Factory create(
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ILocalPreferenceRepository> preferenceRepositoryProvider,
      Provider<IMentionsRepository> mentionsRepositoryProvider) {
    return new SupportLinesInteractor_Factory(supportLineRepositoryProvider, currentUserRepositoryProvider, clientUserRepositoryProvider, supportLineMessageRepositoryProvider, preferenceRepositoryProvider, mentionsRepositoryProvider);
  }

  /**
   * Builds the interactor directly from ready repositories. Its parameter order must match both
   * get and the interactor's constructor.
   */
  public static SupportLinesInteractor newInstance(
      ISupportLineRepository supportLineRepository,
      ICurrentUserRepository currentUserRepository, IClientUserRepository clientUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ILocalPreferenceRepository preferenceRepository, IMentionsRepository mentionsRepository) {
    return new SupportLinesInteractor(supportLineRepository, currentUserRepository, clientUserRepository, supportLineMessageRepository, preferenceRepository, mentionsRepository);
  }
}
