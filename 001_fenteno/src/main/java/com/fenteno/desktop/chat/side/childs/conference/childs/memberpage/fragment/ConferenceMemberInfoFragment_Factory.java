/*
 * Builds ConferenceMemberInfoFragment objects from six values known only at the call site (the
 * root conference fragment, a chat navigator and four string ids) plus ten services fetched from
 * injected providers. The services are interactors for conference side data, conference
 * management, XMPP, calls and links, along with locale, two date-time helpers, a controller
 * factory and logging. ConferenceMemberInfoFragment_Factory_Impl wraps this class so callers see
 * only the six-argument create of the fragment's Factory interface. The fragment receives a
 * controller factory rather than a controller, because a controller can only be created from an
 * existing fragment.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment;

import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.controller.ConferenceMemberInfoController;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor;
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
public final class ConferenceMemberInfoFragment_Factory {
  /**
   * Each field holds a provider rather than a resolved service, so lookups wait until get runs;
   * the ten fields map one to one, in order, onto the service parameters of newInstance.
   */
  private final Provider<IConferenceSideInteractor> conferenceSideInteractorProvider;

  private final Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Yields the factory whose create takes a ConferenceMemberInfoFragment, so the fragment can
   * obtain its controller once it exists.
   */
  private final Provider<ConferenceMemberInfoController.Factory> conferenceMemberInfoControllerFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so instances come only from create.
   */
  private ConferenceMemberInfoFragment_Factory(
      Provider<IConferenceSideInteractor> conferenceSideInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ConferenceMemberInfoController.Factory> conferenceMemberInfoControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.conferenceSideInteractorProvider = conferenceSideInteractorProvider;
    this.conferenceManagementInteractorProvider = conferenceManagementInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.conferenceMemberInfoControllerFactoryProvider = conferenceMemberInfoControllerFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The six call-site arguments pass through untouched, followed by one get on each provider in
   * field order. The four ids share the String type, so the compiler will not catch a swap; keep
   * currentUserId, conferenceId, memberId and memberCounterpartId in this order here, in the Impl
   * class and in the fragment constructor.
   */
  public ConferenceMemberInfoFragment get(SideInfoConferenceFragment rootFragment,
      IChatNavigator navigator, String currentUserId, String conferenceId, String memberId,
      String memberCounterpartId) {
    return newInstance(rootFragment, navigator, currentUserId, conferenceId, memberId, memberCounterpartId, conferenceSideInteractorProvider.get(), conferenceManagementInteractorProvider.get(), xmppInteractorProvider.get(), callInteractorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), conferenceMemberInfoControllerFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * The only way to obtain this factory; the ten providers must come in the same order as the
   * fields.
   */
  public static ConferenceMemberInfoFragment_Factory create(
      Provider<IConferenceSideInteractor> conferenceSideInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ConferenceMemberInfoController.Factory> conferenceMemberInfoControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new ConferenceMemberInfoFragment_Factory(conferenceSideInteractorProvider, conferenceManagementInteractorProvider, xmppInteractorProvider, callInteractorProvider, linkInteractorProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, conferenceMemberInfoControllerFactoryProvider, logServiceProvider);
  }

  /**
   * Static builder taking already resolved services; it makes no checks and hands all sixteen
   * arguments to the constructor unchanged, so a null service reaches the fragment as is.
   */
  public static ConferenceMemberInfoFragment newInstance(
      SideInfoConferenceFragment rootFragment, IChatNavigator navigator, String currentUserId,
      String conferenceId, String memberId, String memberCounterpartId,
      IConferenceSideInteractor conferenceSideInteractor,
      IConferenceManagementInteractor conferenceManagementInteractor,
      IXmppInteractor xmppInteractor, ICallInteractor callInteractor,
      ILinkInteractor linkInteractor, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IDateTimeUtils dateTimeUtils,
      ConferenceMemberInfoController.Factory conferenceMemberInfoControllerFactory,
      ILogService logService) {
    return new ConferenceMemberInfoFragment(rootFragment, navigator, currentUserId, conferenceId, memberId, memberCounterpartId, conferenceSideInteractor, conferenceManagementInteractor, xmppInteractor, callInteractor, linkInteractor, localeService, dateTimeLocaleUtils, dateTimeUtils, conferenceMemberInfoControllerFactory, logService);
  }
}
