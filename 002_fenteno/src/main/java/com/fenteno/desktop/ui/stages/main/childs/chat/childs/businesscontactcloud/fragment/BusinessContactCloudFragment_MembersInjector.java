/*
 * Fills the injectable members of a BusinessContactCloudFragment through Dagger's MembersInjector
 * contract, on the same pattern as the business contact chat injector but with a shorter set. Nine
 * providers are captured by the constructor or by create. injectMembers pulls a value from each,
 * passes the first eight to static helpers of BaseChatFragment_MembersInjector, and then assigns
 * the ninth, a BusinessContactChatInteractor, to the fragment's interactor field. No
 * BaseChatFragmentWithMessage_MembersInjector helpers are called, so the treatment, call, rda,
 * media and notification members that the chat injector sets are not set here.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.fragment;

import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Keeps nothing but its nine final providers, so a single instance can be reused for many
 * fragments, and nothing is resolved before injectMembers runs.
 */
@QualifierMetadata
@DaggerGenerated
public final class BusinessContactCloudFragment_MembersInjector implements MembersInjector<BusinessContactCloudFragment> {
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * The same provider type feeds the chat fragment's interactor in the other injector; here it is
   * the only member written on the cloud fragment itself.
   */
  private final Provider<BusinessContactChatInteractor> interactorProvider;

  /**
   * Stores the providers without validating them; a null provider surfaces as a
   * NullPointerException only when injectMembers calls get() on it.
   */
  public BusinessContactCloudFragment_MembersInjector(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<BusinessContactChatInteractor> interactorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.messageFabricProvider = messageFabricProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.interactorProvider = interactorProvider;
  }

  /**
   * Forwards its nine arguments unchanged to the constructor. Each Provider has a distinct type
   * argument and Java generics are invariant, so arguments in the wrong order do not compile.
   */
  public static MembersInjector<BusinessContactCloudFragment> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<BusinessContactChatInteractor> interactorProvider) {
    return new BusinessContactCloudFragment_MembersInjector(fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventsInteractorProvider, typingInteractorProvider, ticketDataInteractorProvider, linkInteractorProvider, interactorProvider);
  }

  /**
   * Calls get() on each provider every time, so the lifetime of each interactor is decided by the
   * provider. Base members are set first and the fragment's own interactor last; if a get()
   * throws, the remaining members stay unset.
   */
  @Override
  public void injectMembers(BusinessContactCloudFragment instance) {
    BaseChatFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectMessageFabric(instance, messageFabricProvider.get());
    BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    injectInteractor(instance, interactorProvider.get());
  }

  /**
   * The annotation string names the field written below and must be kept in step with it if that
   * field is renamed.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.fragment.BusinessContactCloudFragment.interactor")
  public static void injectInteractor(BusinessContactCloudFragment instance,
      BusinessContactChatInteractor interactor) {
    // Writing the field directly requires it to be non-private and visible from this package; a
    // null interactor is stored without a check.
    instance.interactor = interactor;
  }
}
