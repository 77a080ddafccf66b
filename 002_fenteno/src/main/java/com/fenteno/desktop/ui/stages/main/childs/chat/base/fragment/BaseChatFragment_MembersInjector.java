/*
 * Fills the eight injectable fields of a BaseChatFragment from Dagger providers. The providers are
 * stored at construction, either directly or through create. injectMembers then takes one value
 * from each provider and assigns it through a static setter for each field.
 * BaseChatFragmentWithMessage_MembersInjector calls the same static setters for these eight fields
 * before filling its own. Changing a setter's name, type parameter or signature therefore affects
 * that injector too.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment;

import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatController;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * TController is bound to BaseChatController. The static setters repeat the bound with their own
 * type parameter, so a subclass's injector can call them with its own fragment type.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseChatFragment_MembersInjector<TController extends BaseChatController<?, ?>> implements MembersInjector<BaseChatFragment<TController>> {
  // The providers are final and never replaced, and each is read once per injectMembers call.
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  // The providers are stored without checks. A null provider fails, with a NullPointerException,
  // only when injectMembers reaches its get() call.
  public BaseChatFragment_MembersInjector(Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.messageFabricProvider = messageFabricProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  // Forwards to the constructor in the same argument order and returns the injector typed as
  // MembersInjector, so callers see only injectMembers.
  public static <TController extends BaseChatController<?, ?>> MembersInjector<BaseChatFragment<TController>> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new BaseChatFragment_MembersInjector<TController>(fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventsInteractorProvider, typingInteractorProvider, ticketDataInteractorProvider, linkInteractorProvider);
  }

  // Assigns the eight fields in a fixed order, calling get() on each provider exactly once per
  // call. A provider that throws stops the sequence, leaving earlier fields set and later ones as
  // they were.
  @Override
  public void injectMembers(BaseChatFragment<TController> instance) {
    injectFileInteractor(instance, fileInteractorProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectMessageFabric(instance, messageFabricProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectTypingInteractor(instance, typingInteractorProvider.get());
    injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  // Plain assignment with no null check. The annotation records the exact field written. Because
  // the setter writes the field directly, that field must be visible within this package and
  // cannot be private.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment.fileInteractor")
  public static <TController extends BaseChatController<?, ?>> void injectFileInteractor(
      BaseChatFragment<TController> instance, IFileInteractor fileInteractor) {
    instance.fileInteractor = fileInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment.preferenceInteractor")
  public static <TController extends BaseChatController<?, ?>> void injectPreferenceInteractor(
      BaseChatFragment<TController> instance, ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment.xmppInteractor")
  public static <TController extends BaseChatController<?, ?>> void injectXmppInteractor(
      BaseChatFragment<TController> instance, IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment.messageFabric")
  public static <TController extends BaseChatController<?, ?>> void injectMessageFabric(
      BaseChatFragment<TController> instance, IChatMessageModelFabric messageFabric) {
    // Like the other setters, this one stores the provider's value as is, so a later injectMembers
    // call on the same fragment overwrites the earlier value.
    instance.messageFabric = messageFabric;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment.appEventsInteractor")
  public static <TController extends BaseChatController<?, ?>> void injectAppEventsInteractor(
      BaseChatFragment<TController> instance, IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment.typingInteractor")
  public static <TController extends BaseChatController<?, ?>> void injectTypingInteractor(
      BaseChatFragment<TController> instance, ITypingInteractor typingInteractor) {
    instance.typingInteractor = typingInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment.ticketDataInteractor")
  public static <TController extends BaseChatController<?, ?>> void injectTicketDataInteractor(
      BaseChatFragment<TController> instance, ITicketDataInteractor ticketDataInteractor) {
    instance.ticketDataInteractor = ticketDataInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment.linkInteractor")
  public static <TController extends BaseChatController<?, ?>> void injectLinkInteractor(
      BaseChatFragment<TController> instance, ILinkInteractor linkInteractor) {
    // This is the last field written in injectMembers. When the fragment is a
    // BaseChatFragmentWithMessage, its own fields are written only after this one.
    instance.linkInteractor = linkInteractor;
  }
}
