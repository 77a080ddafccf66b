/*
 * Builds ConferenceAddMembersPageFragment instances by joining three values the caller passes (the
 * parent CreatingGroupDialogFragment, a GroupDialogType and a conference ID) with four
 * dependencies from stored Providers: conference management, XMPP, locale and logging. create()
 * stores the Providers, get() resolves them on every call, and newInstance() calls the
 * constructor. ConferenceAddMembersPageFragment_Factory_Impl reaches get() through the fragment's
 * Factory interface.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment;

import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment;
import com.fenteno.desktop.core.data.enums.GroupDialogType;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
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
public final class ConferenceAddMembersPageFragment_Factory {
  private final Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so only create() builds the factory. The Providers are held but not called until
   * get().
   */
  private ConferenceAddMembersPageFragment_Factory(
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider) {
    this.conferenceManagementInteractorProvider = conferenceManagementInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Each call asks all four Providers again and returns a new fragment. The parent fragment,
   * dialog type and conference ID pass through without checks.
   */
  public ConferenceAddMembersPageFragment get(CreatingGroupDialogFragment rootFragment,
      GroupDialogType dialogType, String conferenceID) {
    return newInstance(rootFragment, dialogType, conferenceID, conferenceManagementInteractorProvider.get(), xmppInteractorProvider.get(), localeServiceProvider.get(), logServiceProvider.get());
  }

  public static ConferenceAddMembersPageFragment_Factory create(
      Provider<IConferenceManagementInteractor> conferenceManagementInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider) {
    return new ConferenceAddMembersPageFragment_Factory(conferenceManagementInteractorProvider, xmppInteractorProvider, localeServiceProvider, logServiceProvider);
  }

  /**
   * The parameter order must match the fragment constructor: the three per-page values, then the
   * four dependencies.
   */
  public static ConferenceAddMembersPageFragment newInstance(
      CreatingGroupDialogFragment rootFragment, GroupDialogType dialogType, String conferenceID,
      IConferenceManagementInteractor conferenceManagementInteractor,
      IXmppInteractor xmppInteractor, ILocale localeService, ILogService logService) {
    return new ConferenceAddMembersPageFragment(rootFragment, dialogType, conferenceID, conferenceManagementInteractor, xmppInteractor, localeService, logService);
  }
}
