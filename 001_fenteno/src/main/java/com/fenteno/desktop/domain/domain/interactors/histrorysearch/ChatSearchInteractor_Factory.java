/*
 * Builds ChatSearchInteractor objects for Dagger from a chat search repository, a current-user
 * repository and an agent repository, each held as a Provider. create is the only way to get a
 * factory, because the constructor is private. get() pulls one value from each provider and hands
 * the three values to newInstance, which invokes the interactor's constructor. The parameter order
 * in the constructor, create, get() and newInstance is the same, and a change to one must be
 * copied to the others.
 */
package com.fenteno.desktop.domain.domain.interactors.histrorysearch;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.chatsearchrepository.IChatSearchRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;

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
public final class ChatSearchInteractor_Factory implements Factory<ChatSearchInteractor> {
  private final Provider<IChatSearchRepository> chatSearchRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  // The providers are stored without being called, so no dependency is resolved until get() runs;
  // a null provider is accepted here and fails with a NullPointerException only on the first
  // get().
  private ChatSearchInteractor_Factory(
      Provider<IChatSearchRepository> chatSearchRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.chatSearchRepositoryProvider = chatSearchRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ChatSearchInteractor get() {
    // Providers are queried in parameter order on every call, and a fresh ChatSearchInteractor is
    // constructed each time; this factory keeps no instance between calls.
    return newInstance(chatSearchRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  public static ChatSearchInteractor_Factory create(
      Provider<IChatSearchRepository> chatSearchRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new ChatSearchInteractor_Factory(chatSearchRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider);
  }

  public static ChatSearchInteractor newInstance(IChatSearchRepository chatSearchRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository) {
    return new ChatSearchInteractor(chatSearchRepository, currentUserRepository, agentRepository);
  }
}
