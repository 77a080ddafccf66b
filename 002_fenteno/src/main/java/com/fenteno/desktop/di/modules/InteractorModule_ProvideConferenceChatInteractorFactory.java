/*
 * Produces the conference chat interactor from six repositories: conferences, conference messages,
 * the current user, files, agents and chat drafts. It passes them to the module's
 * provideConferenceChatInteractor. The binding is to the concrete ConferenceChatInteractor class,
 * so dependents request that type directly. Construction only records the module and the
 * providers. Each get() call asks every provider and calls the module anew, with no caching here,
 * so any single-instance behaviour for the LogicScope comes from outside this class.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;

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
    "KotlinInternalInJava"
})
public final class InteractorModule_ProvideConferenceChatInteractorFactory implements Factory<ConferenceChatInteractor> {
  // Module reference that receives the six resolved repositories on each get() call through the
  // static helper.
  private final InteractorModule module;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  // Stores references only. A null module or provider is accepted here and fails later, when get()
  // first uses it.
  public InteractorModule_ProvideConferenceChatInteractorFactory(InteractorModule module,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    this.module = module;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
  }

  @Override
  public ConferenceChatInteractor get() {
    // All six providers are resolved from left to right, in the module method's parameter order,
    // before the module runs. For example, if the file repository provider throws, the conference,
    // message and current-user repositories have already been obtained, but no interactor is
    // built.
    return provideConferenceChatInteractor(module, conferenceRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), chatDraftRepositoryProvider.get());
  }

  public static InteractorModule_ProvideConferenceChatInteractorFactory create(
      InteractorModule module, Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    // Static alternative to the constructor that stores the same seven references without checking
    // them. Each call returns a separate factory.
    return new InteractorModule_ProvideConferenceChatInteractorFactory(module, conferenceRepositoryProvider, conferenceMessageRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, chatDraftRepositoryProvider);
  }

  public static ConferenceChatInteractor provideConferenceChatInteractor(InteractorModule instance,
      IConferenceRepository conferenceRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, IChatDraftRepository chatDraftRepository) {
    // Can be called directly with repositories that are already resolved. A null result from the
    // module raises NullPointerException here, before any dependent sees it.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceChatInteractor(conferenceRepository, conferenceMessageRepository, currentUserRepository, fileRepository, agentRepository, chatDraftRepository));
  }
}
