/*
 * Supplies SupportLineChatInteractor, a concrete type, by gathering seven repositories and passing
 * them to InteractorModule.provideSupportLineChatInteractor. The constructor or create stores the
 * module with one provider per repository. Each get() resolves them in this fixed order: client
 * user, support line, support line messages, current user, file, agent, chat draft. It then hands
 * them to the static method, which calls the module and rejects null. The factory holds no built
 * interactor, so repeated get() calls build new ones.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.chatdraft.IChatDraftRepository;
import com.fenteno.desktop.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * LogicScope is only recorded here. This class keeps no instance between calls.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideSupportLineChatInteractorFactory implements Factory<SupportLineChatInteractor> {
  private final InteractorModule module;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IChatDraftRepository> chatDraftRepositoryProvider;

  /**
   * Each provider is stored without checks. The module itself is used only inside get(), through
   * the static method.
   */
  public InteractorModule_ProvideSupportLineChatInteractorFactory(InteractorModule module,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    this.module = module;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.chatDraftRepositoryProvider = chatDraftRepositoryProvider;
  }

  @Override
  public SupportLineChatInteractor get() {
    // Argument evaluation is left to right, so the seven repositories are resolved in the listed
    // order before the module method runs. An exception from any provider abandons the call,
    // possibly after earlier providers have already produced their objects.
    return provideSupportLineChatInteractor(module, clientUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), agentRepositoryProvider.get(), chatDraftRepositoryProvider.get());
  }

  /**
   * Providers are forwarded by position, so this parameter order must stay identical to the
   * constructor's and to the order get() uses.
   */
  public static InteractorModule_ProvideSupportLineChatInteractorFactory create(
      InteractorModule module,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IChatDraftRepository> chatDraftRepositoryProvider) {
    return new InteractorModule_ProvideSupportLineChatInteractorFactory(module, clientUserRepositoryProvider, supportLineRepositoryProvider, supportLineMessageRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, agentRepositoryProvider, chatDraftRepositoryProvider);
  }

  /**
   * Static entry point for callers that already hold all seven repositories. The arguments go to
   * the module in the same order they arrive.
   */
  public static SupportLineChatInteractor provideSupportLineChatInteractor(InteractorModule instance,
      IClientUserRepository clientUserRepository, ISupportLineRepository supportLineRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IAgentRepository agentRepository, IChatDraftRepository chatDraftRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLineChatInteractor(clientUserRepository, supportLineRepository, supportLineMessageRepository, currentUserRepository, fileRepository, agentRepository, chatDraftRepository));
  }
}
