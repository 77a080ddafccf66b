/*
 * Fills the six dependency fields of a ReceivedSupportLineRda through Dagger's MembersInjector
 * contract. The four fields shared with RdaBased are written through RdaBased_MembersInjector's
 * static setters, which works because ReceivedSupportLineRda is a subtype of RdaBased.
 * supportLineRepository and xmppService are then written by this class's own setters. Unlike
 * ClientUserRda_MembersInjector, this class sets no clientUserRepository.
 */
package com.fenteno.desktop.data.services.rda.models;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.rda.IRdaRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.services.xmpp.XmppService;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ReceivedSupportLineRda_MembersInjector implements MembersInjector<ReceivedSupportLineRda> {
  /**
   * Providers are held rather than their values, so every injectMembers call fetches fresh values
   * from each one.
   */
  private final Provider<IRdaRepository> rdaRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  public ReceivedSupportLineRda_MembersInjector(Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    this.rdaRepositoryProvider = rdaRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
  }

  public static MembersInjector<ReceivedSupportLineRda> create(
      Provider<IRdaRepository> rdaRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    // Equivalent to the constructor, returning the injector under the MembersInjector interface
    // type.
    return new ReceivedSupportLineRda_MembersInjector(rdaRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, statisticInteractorProvider, supportLineRepositoryProvider, xmppServiceProvider);
  }

  @Override
  public void injectMembers(ReceivedSupportLineRda instance) {
    // Base-type fields come first, through the static setters of RdaBased_MembersInjector,
    // followed by the two fields of this class. A throwing get() stops the sequence, leaving
    // earlier fields set and later ones unchanged.
    RdaBased_MembersInjector.injectRdaRepository(instance, rdaRepositoryProvider.get());
    RdaBased_MembersInjector.injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    RdaBased_MembersInjector.injectAgentRepository(instance, agentRepositoryProvider.get());
    RdaBased_MembersInjector.injectStatisticInteractor(instance, statisticInteractorProvider.get());
    injectSupportLineRepository(instance, supportLineRepositoryProvider.get());
    injectXmppService(instance, xmppServiceProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.rda.models.ReceivedSupportLineRda.supportLineRepository")
  public static void injectSupportLineRepository(ReceivedSupportLineRda instance,
      ISupportLineRepository supportLineRepository) {
    // Writes the field directly with no null check, so the value passed, null included, is what
    // the instance holds. The field must not be private.
    instance.supportLineRepository = supportLineRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.data.services.rda.models.ReceivedSupportLineRda.xmppService")
  public static void injectXmppService(ReceivedSupportLineRda instance, XmppService xmppService) {
    // Sets only xmppService, so it can be called alone to replace that one dependency without
    // touching the other five.
    instance.xmppService = xmppService;
  }
}
