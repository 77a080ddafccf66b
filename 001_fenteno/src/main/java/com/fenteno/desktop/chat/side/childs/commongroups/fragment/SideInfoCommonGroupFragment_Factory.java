/*
 * Creates SideInfoCommonGroupFragment objects from two values given at call time, a chat navigator
 * and an initiatorJid string, and five injected services. create stores the five providers, and
 * every get reads them in this order: XMPP interactor, contacts interactor, log service, last
 * message model fabric and controller factory. newInstance then passes all seven values to the
 * fragment constructor, with the two call-time values first. The fragment receives a controller
 * factory rather than a controller, so it can build its controller by passing itself to that
 * factory's create method.
 */
package com.fenteno.desktop.chat.side.childs.commongroups.fragment;

import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.childs.commongroups.controller.SideInfoCommonGroupController;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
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
public final class SideInfoCommonGroupFragment_Factory {
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILastMessageModelFabric> lastMessageModelFabricProvider;

  // Held as a provider, so the controller factory is looked up for each fragment rather than once
  // when this class is built.
  private final Provider<SideInfoCommonGroupController.Factory> sideInfoCommonGroupControllerFactoryProvider;

  private SideInfoCommonGroupFragment_Factory(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ILogService> logServiceProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<SideInfoCommonGroupController.Factory> sideInfoCommonGroupControllerFactoryProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.logServiceProvider = logServiceProvider;
    this.lastMessageModelFabricProvider = lastMessageModelFabricProvider;
    this.sideInfoCommonGroupControllerFactoryProvider = sideInfoCommonGroupControllerFactoryProvider;
  }

  // Each call asks all five providers for a value, even when the same navigator and initiatorJid
  // were passed before, because this class caches nothing.
  public SideInfoCommonGroupFragment get(IChatNavigator iChatNavigator, String initiatorJid) {
    return newInstance(iChatNavigator, initiatorJid, xmppInteractorProvider.get(), contactsInteractorProvider.get(), logServiceProvider.get(), lastMessageModelFabricProvider.get(), sideInfoCommonGroupControllerFactoryProvider.get());
  }

  public static SideInfoCommonGroupFragment_Factory create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ILogService> logServiceProvider,
      Provider<ILastMessageModelFabric> lastMessageModelFabricProvider,
      Provider<SideInfoCommonGroupController.Factory> sideInfoCommonGroupControllerFactoryProvider) {
    return new SideInfoCommonGroupFragment_Factory(xmppInteractorProvider, contactsInteractorProvider, logServiceProvider, lastMessageModelFabricProvider, sideInfoCommonGroupControllerFactoryProvider);
  }

  // Values reach the fragment constructor by position in exactly this order, so any change to that
  // constructor's parameters must be mirrored here and in get.
  public static SideInfoCommonGroupFragment newInstance(IChatNavigator iChatNavigator,
      String initiatorJid, IXmppInteractor xmppInteractor, IContactsInteractor contactsInteractor,
      ILogService logService, ILastMessageModelFabric lastMessageModelFabric,
      SideInfoCommonGroupController.Factory sideInfoCommonGroupControllerFactory) {
    return new SideInfoCommonGroupFragment(iChatNavigator, initiatorJid, xmppInteractor, contactsInteractor, logService, lastMessageModelFabric, sideInfoCommonGroupControllerFactory);
  }
}
