/*
 * Builds CreatingGroupDialogFragment instances from five arguments supplied by the caller: two
 * navigators, a default member id, a GroupDialogType and a conference id. It adds a log service
 * and the Factory interfaces of the add-members and settings page fragments, all taken from
 * providers. Each get resolves the three providers and passes everything positionally to
 * newInstance. The two page factories are passed on unchanged, and building a page still means
 * calling them with their own arguments, such as the root dialog for the settings page.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment;

import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.core.data.enums.GroupDialogType;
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
    "rawtypes"
})
public final class CreatingGroupDialogFragment_Factory {
  private final Provider<ILogService> logServiceProvider;

  private final Provider<ConferenceAddMembersPageFragment.Factory> conferenceAddMembersPageFragmentFactoryProvider;

  // Yields a ConferenceSettingsPageFragment.Factory.
  // ConferenceSettingsPageFragment_Factory_Impl.createFactoryProvider returns a provider of
  // exactly this type, wrapping its adapter.
  private final Provider<ConferenceSettingsPageFragment.Factory> conferenceSettingsPageFragmentFactoryProvider;

  private CreatingGroupDialogFragment_Factory(Provider<ILogService> logServiceProvider,
      Provider<ConferenceAddMembersPageFragment.Factory> conferenceAddMembersPageFragmentFactoryProvider,
      Provider<ConferenceSettingsPageFragment.Factory> conferenceSettingsPageFragmentFactoryProvider) {
    this.logServiceProvider = logServiceProvider;
    this.conferenceAddMembersPageFragmentFactoryProvider = conferenceAddMembersPageFragmentFactoryProvider;
    this.conferenceSettingsPageFragmentFactoryProvider = conferenceSettingsPageFragmentFactoryProvider;
  }

  // defaultMemberId, dialogType and conferenceID are forwarded exactly as given, and this factory
  // does no null check on any of them. The three provider lookups happen on every call.
  public CreatingGroupDialogFragment get(IChatNavigator navigator,
      IGroupDialogNavigator groupDialogNavigator, String defaultMemberId, GroupDialogType dialogType,
      String conferenceID) {
    return newInstance(navigator, groupDialogNavigator, defaultMemberId, dialogType, conferenceID, logServiceProvider.get(), conferenceAddMembersPageFragmentFactoryProvider.get(), conferenceSettingsPageFragmentFactoryProvider.get());
  }

  public static CreatingGroupDialogFragment_Factory create(Provider<ILogService> logServiceProvider,
      Provider<ConferenceAddMembersPageFragment.Factory> conferenceAddMembersPageFragmentFactoryProvider,
      Provider<ConferenceSettingsPageFragment.Factory> conferenceSettingsPageFragmentFactoryProvider) {
    return new CreatingGroupDialogFragment_Factory(logServiceProvider, conferenceAddMembersPageFragmentFactoryProvider, conferenceSettingsPageFragmentFactoryProvider);
  }

  // All eight values reach the CreatingGroupDialogFragment constructor positionally, so this
  // parameter order must match it.
  public static CreatingGroupDialogFragment newInstance(IChatNavigator navigator,
      IGroupDialogNavigator groupDialogNavigator, String defaultMemberId, GroupDialogType dialogType,
      String conferenceID, ILogService logService,
      ConferenceAddMembersPageFragment.Factory conferenceAddMembersPageFragmentFactory,
      ConferenceSettingsPageFragment.Factory conferenceSettingsPageFragmentFactory) {
    return new CreatingGroupDialogFragment(navigator, groupDialogNavigator, defaultMemberId, dialogType, conferenceID, logService, conferenceAddMembersPageFragmentFactory, conferenceSettingsPageFragmentFactory);
  }
}
