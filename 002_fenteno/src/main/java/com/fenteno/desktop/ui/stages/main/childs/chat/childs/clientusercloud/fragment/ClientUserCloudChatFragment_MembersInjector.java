/*
 * Wires a ClientUserCloudChatFragment's dependencies through Dagger's MembersInjector contract.
 * The constructor, or the static create factory, captures eleven providers. injectMembers then
 * takes one value from each provider and writes it into the fragment. The eight base-chat fields
 * go through BaseChatFragment_MembersInjector, and the three fields of this fragment go through
 * the static inject methods at the bottom. Apart from the providers the injector keeps no state,
 * so one instance can be reused for many fragments.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment;

import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientUserCloudChatFragment_MembersInjector implements MembersInjector<ClientUserCloudChatFragment> {
  // Providers are stored unopened: building the injector requests nothing, and values are only
  // pulled when injectMembers runs.
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  // Typed to the concrete ClientUserChatInteractor rather than an interface, so whatever binding
  // feeds it must yield that class or a subclass.
  private final Provider<ClientUserChatInteractor> interactorProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  // Assigns each provider as given, with no null checks. A null provider shows up only later, as a
  // NullPointerException when injectMembers calls get() on it.
  public ClientUserCloudChatFragment_MembersInjector(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ClientUserChatInteractor> interactorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.messageFabricProvider = messageFabricProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.interactorProvider = interactorProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
  }

  // Same parameter order as the constructor. Callers get the result typed as MembersInjector, so
  // they depend only on injectMembers.
  public static MembersInjector<ClientUserCloudChatFragment> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ClientUserChatInteractor> interactorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider) {
    return new ClientUserCloudChatFragment_MembersInjector(fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventsInteractorProvider, typingInteractorProvider, ticketDataInteractorProvider, linkInteractorProvider, interactorProvider, currentUserRepositoryProvider, statisticInteractorProvider);
  }

  // Calls run top to bottom, and each get() is evaluated just before its inject call, so providers
  // are queried in field order. If any get() or inject call throws, the fields before it stay set
  // and the later ones stay unset, leaving the fragment partly injected.
  @Override
  public void injectMembers(ClientUserCloudChatFragment instance) {
    // The first eight values are handed to the base chat fragment's injector methods instead of
    // being written here. ClientUserCloudChatFragment must therefore be accepted by their
    // parameter type.
    BaseChatFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectMessageFabric(instance, messageFabricProvider.get());
    BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    // The remaining three fields belong to this fragment type and are set by this class's own
    // static methods.
    injectInteractor(instance, interactorProvider.get());
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    injectStatisticInteractor(instance, statisticInteractorProvider.get());
  }

  // A direct field write, which compiles only because the field is not private and this class
  // shares its package. The annotation names the field by its fully qualified path, so that string
  // must stay in step if the field is renamed or moved.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment.ClientUserCloudChatFragment.interactor")
  public static void injectInteractor(ClientUserCloudChatFragment instance,
      ClientUserChatInteractor interactor) {
    instance.interactor = interactor;
  }

  // Same direct assignment as injectInteractor. Being public and static, it lets other code set
  // just this field without building an injector.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment.ClientUserCloudChatFragment.currentUserRepository")
  public static void injectCurrentUserRepository(ClientUserCloudChatFragment instance,
      ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }

  // Sets the statistic field last; any get() that threw earlier in injectMembers leaves this field
  // unset.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.clientusercloud.fragment.ClientUserCloudChatFragment.statisticInteractor")
  public static void injectStatisticInteractor(ClientUserCloudChatFragment instance,
      IStatisticInteractor statisticInteractor) {
    instance.statisticInteractor = statisticInteractor;
  }
}
