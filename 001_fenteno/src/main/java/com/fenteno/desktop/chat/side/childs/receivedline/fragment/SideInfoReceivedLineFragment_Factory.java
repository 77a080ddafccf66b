/*
 * Builds SideInfoReceivedLineFragment objects from four values known only at the call site and
 * eight dependencies taken from providers. The call-site values are the parent ChatSideFragment,
 * the chat navigator, the ticket navigator and the ReceivedSupportLineEntity. create stores the
 * eight providers. get reads each of them once per call and passes everything to newInstance,
 * call-site values first, in the order the constructor declares. Three of the provided
 * dependencies are factories rather than built objects, so no child fragment or controller is
 * created by this class.
 */
package com.fenteno.desktop.chat.side.childs.receivedline.fragment;

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.SupportLineSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.receivedline.controller.SideInfoReceivedLineController;
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SideInfoReceivedLineFragment_Factory {
  private final Provider<ISupportLineSideInteractor> receivedLineInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  // These three providers yield factories, not instances. The controller factory is
  // SideInfoReceivedLineController.Factory, whose create takes a SideInfoReceivedLineFragment as
  // its only argument.
  private final Provider<SupportLineSideFilesFragment.Factory> supportLineSideFilesFragmentFactoryProvider;

  private final Provider<SideInfoReceivedLineController.Factory> sideInfoReceivedLineControllerFactoryProvider;

  private final Provider<SideInfoTicketsFragment.Factory> sideInfoTicketsFragmentFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  private SideInfoReceivedLineFragment_Factory(
      Provider<ISupportLineSideInteractor> receivedLineInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<SupportLineSideFilesFragment.Factory> supportLineSideFilesFragmentFactoryProvider,
      Provider<SideInfoReceivedLineController.Factory> sideInfoReceivedLineControllerFactoryProvider,
      Provider<SideInfoTicketsFragment.Factory> sideInfoTicketsFragmentFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.receivedLineInteractorProvider = receivedLineInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.supportLineSideFilesFragmentFactoryProvider = supportLineSideFilesFragmentFactoryProvider;
    this.sideInfoReceivedLineControllerFactoryProvider = sideInfoReceivedLineControllerFactoryProvider;
    this.sideInfoTicketsFragmentFactoryProvider = sideInfoTicketsFragmentFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // Each call reads all eight providers once; whether two fragments share an interactor or a
  // service depends on how those providers are bound, not on this class.
  public SideInfoReceivedLineFragment get(ChatSideFragment parentFragment,
      IChatNavigator chatNavigator, ITicketNavigator ticketNavigator,
      ReceivedSupportLineEntity supportLine) {
    // Arguments are positional and match newInstance. The four call-site values come first,
    // followed by the eight provided values in field order.
    return newInstance(parentFragment, chatNavigator, ticketNavigator, supportLine, receivedLineInteractorProvider.get(), xmppInteractorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), supportLineSideFilesFragmentFactoryProvider.get(), sideInfoReceivedLineControllerFactoryProvider.get(), sideInfoTicketsFragmentFactoryProvider.get(), logServiceProvider.get());
  }

  // Only stores the providers; none is read until get, so a provider that fails does so when a
  // fragment is first built.
  public static SideInfoReceivedLineFragment_Factory create(
      Provider<ISupportLineSideInteractor> receivedLineInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<SupportLineSideFilesFragment.Factory> supportLineSideFilesFragmentFactoryProvider,
      Provider<SideInfoReceivedLineController.Factory> sideInfoReceivedLineControllerFactoryProvider,
      Provider<SideInfoTicketsFragment.Factory> sideInfoTicketsFragmentFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new SideInfoReceivedLineFragment_Factory(receivedLineInteractorProvider, xmppInteractorProvider, linkInteractorProvider, localeServiceProvider, supportLineSideFilesFragmentFactoryProvider, sideInfoReceivedLineControllerFactoryProvider, sideInfoTicketsFragmentFactoryProvider, logServiceProvider);
  }

  // Calls the constructor directly with all twelve values and no providers, so a fragment can be
  // built without a factory instance; the argument order mirrors get.
  public static SideInfoReceivedLineFragment newInstance(ChatSideFragment parentFragment,
      IChatNavigator chatNavigator, ITicketNavigator ticketNavigator,
      ReceivedSupportLineEntity supportLine, ISupportLineSideInteractor receivedLineInteractor,
      IXmppInteractor xmppInteractor, ILinkInteractor linkInteractor, ILocale localeService,
      SupportLineSideFilesFragment.Factory supportLineSideFilesFragmentFactory,
      SideInfoReceivedLineController.Factory sideInfoReceivedLineControllerFactory,
      SideInfoTicketsFragment.Factory sideInfoTicketsFragmentFactory, ILogService logService) {
    return new SideInfoReceivedLineFragment(parentFragment, chatNavigator, ticketNavigator, supportLine, receivedLineInteractor, xmppInteractor, linkInteractor, localeService, supportLineSideFilesFragmentFactory, sideInfoReceivedLineControllerFactory, sideInfoTicketsFragmentFactory, logService);
  }
}
