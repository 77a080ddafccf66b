/*
 * Builds ChatSideFragment instances that need two values known only at call time, a chat navigator
 * and a ticket navigator, together with thirteen dependencies the container supplies. The factory
 * holds nine providers of child side-info fragment factories and four service providers, and
 * touches none of them until get runs. get resolves every provider, then hands the two call-time
 * values and the thirteen resolved ones to newInstance, which calls the fragment constructor. The
 * class does not implement Factory because get takes arguments; ChatSideFragment_Factory_Impl
 * exposes it through ChatSideFragment.Factory.
 */
package com.fenteno.desktop.chat.side.base.fragments;

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.CloudSideInfoBusinessContactFragment;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.SideInfoBusinessContactFragment;
import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment;
import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment;
import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope metadata is empty, so the factory keeps no cached instance and each get builds a new
 * fragment.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChatSideFragment_Factory {
  /**
   * These nine providers each yield a factory for one kind of child side-info fragment; they are
   * stored unresolved, and a factory is obtained from each of them every time get runs.
   */
  private final Provider<SideInfoReceivedLineFragment.Factory> sideInfoReceivedLineFragmentFactoryProvider;

  private final Provider<SideInfoCloudReceivedLineFragment.Factory> sideInfoCloudReceivedLineFragmentFactoryProvider;

  private final Provider<SideInfoCloudClientFragment.Factory> sideInfoCloudClientFragmentFactoryProvider;

  private final Provider<SideInfoClientFragment.Factory> sideInfoClientFragmentFactoryProvider;

  private final Provider<SideInfoColleagueFragment.Factory> sideInfoColleagueFragmentFactoryProvider;

  private final Provider<SideInfoConferenceFragment.Factory> sideInfoConferenceFragmentFactoryProvider;

  private final Provider<SideInfoCloudColleagueFragment.Factory> sideInfoCloudColleagueFragmentFactoryProvider;

  private final Provider<CloudSideInfoBusinessContactFragment.Factory> cloudSideInfoBusinessContactFragmentFactoryProvider;

  private final Provider<SideInfoBusinessContactFragment.Factory> sideInfoBusinessContactFragmentFactoryProvider;

  /**
   * The last four providers supply services shared by the fragment rather than per-kind child
   * factories, and are likewise resolved on each get call.
   */
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ISidePanelNavigator> sidePanelControllerProvider;

  private final Provider<IGroupDialogNavigator> groupDialogControllerProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private so that instances come only from create; it only stores the providers and calls none
   * of them, so building this factory resolves no dependencies.
   */
  private ChatSideFragment_Factory(
      Provider<SideInfoReceivedLineFragment.Factory> sideInfoReceivedLineFragmentFactoryProvider,
      Provider<SideInfoCloudReceivedLineFragment.Factory> sideInfoCloudReceivedLineFragmentFactoryProvider,
      Provider<SideInfoCloudClientFragment.Factory> sideInfoCloudClientFragmentFactoryProvider,
      Provider<SideInfoClientFragment.Factory> sideInfoClientFragmentFactoryProvider,
      Provider<SideInfoColleagueFragment.Factory> sideInfoColleagueFragmentFactoryProvider,
      Provider<SideInfoConferenceFragment.Factory> sideInfoConferenceFragmentFactoryProvider,
      Provider<SideInfoCloudColleagueFragment.Factory> sideInfoCloudColleagueFragmentFactoryProvider,
      Provider<CloudSideInfoBusinessContactFragment.Factory> cloudSideInfoBusinessContactFragmentFactoryProvider,
      Provider<SideInfoBusinessContactFragment.Factory> sideInfoBusinessContactFragmentFactoryProvider,
      Provider<ILocale> localeServiceProvider, Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ILogService> logServiceProvider) {
    // A null provider would be stored without complaint and would only fail with a
    // NullPointerException when get calls it.
    this.sideInfoReceivedLineFragmentFactoryProvider = sideInfoReceivedLineFragmentFactoryProvider;
    this.sideInfoCloudReceivedLineFragmentFactoryProvider = sideInfoCloudReceivedLineFragmentFactoryProvider;
    this.sideInfoCloudClientFragmentFactoryProvider = sideInfoCloudClientFragmentFactoryProvider;
    this.sideInfoClientFragmentFactoryProvider = sideInfoClientFragmentFactoryProvider;
    this.sideInfoColleagueFragmentFactoryProvider = sideInfoColleagueFragmentFactoryProvider;
    this.sideInfoConferenceFragmentFactoryProvider = sideInfoConferenceFragmentFactoryProvider;
    this.sideInfoCloudColleagueFragmentFactoryProvider = sideInfoCloudColleagueFragmentFactoryProvider;
    this.cloudSideInfoBusinessContactFragmentFactoryProvider = cloudSideInfoBusinessContactFragmentFactoryProvider;
    this.sideInfoBusinessContactFragmentFactoryProvider = sideInfoBusinessContactFragmentFactoryProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.sidePanelControllerProvider = sidePanelControllerProvider;
    this.groupDialogControllerProvider = groupDialogControllerProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * Combines the two call-time arguments with one value pulled from each of the thirteen
   * providers. For example, two get calls with different chat navigators give two separate
   * fragments, each holding its own navigator, while whether they share the log service depends on
   * that provider's binding.
   */
  public ChatSideFragment get(IChatNavigator chatLifeCycle,
      ITicketNavigator navigationController) {
    // Arguments go in the order newInstance declares: the two call-time values first, then the
    // provider results in field declaration order.
    return newInstance(chatLifeCycle, navigationController, sideInfoReceivedLineFragmentFactoryProvider.get(), sideInfoCloudReceivedLineFragmentFactoryProvider.get(), sideInfoCloudClientFragmentFactoryProvider.get(), sideInfoClientFragmentFactoryProvider.get(), sideInfoColleagueFragmentFactoryProvider.get(), sideInfoConferenceFragmentFactoryProvider.get(), sideInfoCloudColleagueFragmentFactoryProvider.get(), cloudSideInfoBusinessContactFragmentFactoryProvider.get(), sideInfoBusinessContactFragmentFactoryProvider.get(), localeServiceProvider.get(), sidePanelControllerProvider.get(), groupDialogControllerProvider.get(), logServiceProvider.get());
  }

  /**
   * Each call returns a new factory; two factories built from the same providers still draw their
   * dependencies from those shared providers.
   */
  public static ChatSideFragment_Factory create(
      Provider<SideInfoReceivedLineFragment.Factory> sideInfoReceivedLineFragmentFactoryProvider,
      Provider<SideInfoCloudReceivedLineFragment.Factory> sideInfoCloudReceivedLineFragmentFactoryProvider,
      Provider<SideInfoCloudClientFragment.Factory> sideInfoCloudClientFragmentFactoryProvider,
      Provider<SideInfoClientFragment.Factory> sideInfoClientFragmentFactoryProvider,
      Provider<SideInfoColleagueFragment.Factory> sideInfoColleagueFragmentFactoryProvider,
      Provider<SideInfoConferenceFragment.Factory> sideInfoConferenceFragmentFactoryProvider,
      Provider<SideInfoCloudColleagueFragment.Factory> sideInfoCloudColleagueFragmentFactoryProvider,
      Provider<CloudSideInfoBusinessContactFragment.Factory> cloudSideInfoBusinessContactFragmentFactoryProvider,
      Provider<SideInfoBusinessContactFragment.Factory> sideInfoBusinessContactFragmentFactoryProvider,
      Provider<ILocale> localeServiceProvider, Provider<ISidePanelNavigator> sidePanelControllerProvider,
      Provider<IGroupDialogNavigator> groupDialogControllerProvider,
      Provider<ILogService> logServiceProvider) {
    return new ChatSideFragment_Factory(sideInfoReceivedLineFragmentFactoryProvider, sideInfoCloudReceivedLineFragmentFactoryProvider, sideInfoCloudClientFragmentFactoryProvider, sideInfoClientFragmentFactoryProvider, sideInfoColleagueFragmentFactoryProvider, sideInfoConferenceFragmentFactoryProvider, sideInfoCloudColleagueFragmentFactoryProvider, cloudSideInfoBusinessContactFragmentFactoryProvider, sideInfoBusinessContactFragmentFactoryProvider, localeServiceProvider, sidePanelControllerProvider, groupDialogControllerProvider, logServiceProvider);
  }

  /**
   * Builds the fragment from values already resolved, with no provider access; get delegates here,
   * and it can also be called directly when all fifteen values are at hand.
   */
  public static ChatSideFragment newInstance(IChatNavigator chatLifeCycle,
      ITicketNavigator navigationController,
      SideInfoReceivedLineFragment.Factory sideInfoReceivedLineFragmentFactory,
      SideInfoCloudReceivedLineFragment.Factory sideInfoCloudReceivedLineFragmentFactory,
      SideInfoCloudClientFragment.Factory sideInfoCloudClientFragmentFactory,
      SideInfoClientFragment.Factory sideInfoClientFragmentFactory,
      SideInfoColleagueFragment.Factory sideInfoColleagueFragmentFactory,
      SideInfoConferenceFragment.Factory sideInfoConferenceFragmentFactory,
      SideInfoCloudColleagueFragment.Factory sideInfoCloudColleagueFragmentFactory,
      CloudSideInfoBusinessContactFragment.Factory cloudSideInfoBusinessContactFragmentFactory,
      SideInfoBusinessContactFragment.Factory sideInfoBusinessContactFragmentFactory,
      ILocale localeService, ISidePanelNavigator sidePanelController,
      IGroupDialogNavigator groupDialogController, ILogService logService) {
    // The values reach the ChatSideFragment constructor in the same order they arrive here.
    return new ChatSideFragment(chatLifeCycle, navigationController, sideInfoReceivedLineFragmentFactory, sideInfoCloudReceivedLineFragmentFactory, sideInfoCloudClientFragmentFactory, sideInfoClientFragmentFactory, sideInfoColleagueFragmentFactory, sideInfoConferenceFragmentFactory, sideInfoCloudColleagueFragmentFactory, cloudSideInfoBusinessContactFragmentFactory, sideInfoBusinessContactFragmentFactory, localeService, sidePanelController, groupDialogController, logService);
  }
}
