/*
 * Creates ForwardMessageInteractor objects on demand for Dagger's dependency graph. Its twelve
 * inputs cover colleague, client user, agent, conference, current user, business contact, support
 * line and counterpart lookups. They also cover conference, peer-to-peer and support-line message
 * stores, plus a locale service. The graph first calls create, which only records the providers.
 * Each get() resolves every provider in declaration order and forwards the values to newInstance,
 * which constructs the interactor. No result is retained, so two get() calls give two separate
 * interactors, possibly sharing dependencies if their providers return shared objects.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.core.data.repositories.colleague.IColleagueRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The annotations carry empty scope and qualifier metadata, so the binding is unscoped and none of
 * the twelve dependencies is distinguished by a qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ForwardMessageInteractor_Factory implements Factory<ForwardMessageInteractor> {
  // All twelve fields are final providers set once in the constructor. Holding providers rather
  // than values means no repository is looked up until get() is invoked.
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  // Supplies the ISupportLineRepository; the plural field name is carried through unchanged to the
  // constructor, create and newInstance parameters.
  private final Provider<ISupportLineRepository> supportLinesRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  // The only dependency here that is not a repository; it provides the ILocale service the
  // interactor receives last.
  private final Provider<ILocale> localeServiceProvider;

  // Private, so code outside this class must obtain a factory via create. The twelve providers are
  // assigned in parameter order without checks, so a null one goes unnoticed until get()
  // dereferences it.
  private ForwardMessageInteractor_Factory(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ISupportLineRepository> supportLinesRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ILocale> localeServiceProvider) {
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.supportLinesRepositoryProvider = supportLinesRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.p2pMessageRepositoryProvider = p2pMessageRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public ForwardMessageInteractor get() {
    // Java evaluates these twelve provider calls left to right, from colleagueRepositoryProvider
    // to localeServiceProvider. If, say, counterpartRepositoryProvider throws, the three providers
    // after it are never queried, the exception propagates out of get() and no interactor is
    // produced. Providers earlier in the list have already been called by then, so any objects
    // they created are not rolled back.
    return newInstance(colleagueRepositoryProvider.get(), clientUserRepositoryProvider.get(), agentRepositoryProvider.get(), conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), businessContactRepositoryProvider.get(), supportLinesRepositoryProvider.get(), counterpartRepositoryProvider.get(), p2pMessageRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), localeServiceProvider.get());
  }

  // Static factory method that the dependency graph uses to obtain this factory. It just forwards
  // the twelve providers to the private constructor, calling none of them, so creating the factory
  // has no side effects on the repositories.
  public static ForwardMessageInteractor_Factory create(
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<ISupportLineRepository> supportLinesRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ILocale> localeServiceProvider) {
    return new ForwardMessageInteractor_Factory(colleagueRepositoryProvider, clientUserRepositoryProvider, agentRepositoryProvider, conferenceRepositoryProvider, currentUserRepositoryProvider, conferenceMessageRepositoryProvider, businessContactRepositoryProvider, supportLinesRepositoryProvider, counterpartRepositoryProvider, p2pMessageRepositoryProvider, supportLineMessageRepositoryProvider, localeServiceProvider);
  }

  // Accepts already-resolved instances, letting callers outside the graph build the interactor
  // without providers; get() also delegates here. Keep this parameter list, the get() call and the
  // interactor's constructor in the same order when adding or removing a dependency.
  public static ForwardMessageInteractor newInstance(IColleagueRepository colleagueRepository,
      IClientUserRepository clientUserRepository, IAgentRepository agentRepository,
      IConferenceRepository conferenceRepository, ICurrentUserRepository currentUserRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IBusinessContactRepository businessContactRepository,
      ISupportLineRepository supportLinesRepository, ICounterpartRepository counterpartRepository,
      IP2PMessagesRepository p2pMessageRepository,
      ISupportLineMessageRepository supportLineMessageRepository, ILocale localeService) {
    // A plain constructor call with the arguments in received order; nothing is copied, cached or
    // validated at this point.
    return new ForwardMessageInteractor(colleagueRepository, clientUserRepository, agentRepository, conferenceRepository, currentUserRepository, conferenceMessageRepository, businessContactRepository, supportLinesRepository, counterpartRepository, p2pMessageRepository, supportLineMessageRepository, localeService);
  }
}
