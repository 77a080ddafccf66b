/*
 * Builds SideInfoColleagueFragment instances from three per-call values (the root side fragment,
 * the chat navigator and the colleague) plus ten services read from stored providers. create
 * captures the providers, get reads them all and calls newInstance, and newInstance calls the
 * thirteen-argument constructor. Three of the injected values are themselves factories (common
 * groups, side files, controller), so the fragment can build child fragments and its controller on
 * demand rather than receiving them ready-made. The controller factory it receives takes a
 * SideInfoColleagueFragment, which links this fragment to SideInfoColleagueController_Factory.
 */
package com.fenteno.desktop.chat.side.childs.colleague.fragment;

import com.fenteno.desktop.app.entities.ColleagueEntity;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;
import com.fenteno.desktop.chat.side.childs.colleague.controller.SideInfoColleagueController;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor;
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
public final class SideInfoColleagueFragment_Factory {
  /**
   * Factory for common-group child fragments; it becomes the fourth constructor argument, right
   * after the three per-call values.
   */
  private final Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider;

  private final Provider<IColleagueSideInteractor> colleagueInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Factory for the contacts side-files child fragment; like the other factory providers, it is
   * read again on every get.
   */
  private final Provider<ContactsSideFilesFragment.Factory> contactsSideFilesFragmentFactoryProvider;

  /**
   * Supplies SideInfoColleagueController.Factory, whose create takes a SideInfoColleagueFragment,
   * so a controller can only be made once a fragment exists.
   */
  private final Provider<SideInfoColleagueController.Factory> sideInfoColleagueControllerFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private and only reached through create; it stores the ten providers in the same order the
   * constructor later expects their values.
   */
  private SideInfoColleagueFragment_Factory(
      Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider,
      Provider<IColleagueSideInteractor> colleagueInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ContactsSideFilesFragment.Factory> contactsSideFilesFragmentFactoryProvider,
      Provider<SideInfoColleagueController.Factory> sideInfoColleagueControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.sideInfoCommonGroupFragmentFactoryProvider = sideInfoCommonGroupFragmentFactoryProvider;
    this.colleagueInteractorProvider = colleagueInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.contactsSideFilesFragmentFactoryProvider = contactsSideFilesFragmentFactoryProvider;
    this.sideInfoColleagueControllerFactoryProvider = sideInfoColleagueControllerFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The per-call values fill the first three constructor slots. After them the ten providers are
   * read left to right in field order, and a throw from any provider stops the build before the
   * later ones are read. None of the per-call arguments is checked for null here.
   */
  public SideInfoColleagueFragment get(ChatSideFragment rootSideFragment, IChatNavigator navigator,
      ColleagueEntity colleague) {
    return newInstance(rootSideFragment, navigator, colleague, sideInfoCommonGroupFragmentFactoryProvider.get(), colleagueInteractorProvider.get(), xmppInteractorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), contactsSideFilesFragmentFactoryProvider.get(), sideInfoColleagueControllerFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * Static builder for this factory; the provider order here must match the private constructor,
   * since all ten slots are positional.
   */
  public static SideInfoColleagueFragment_Factory create(
      Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider,
      Provider<IColleagueSideInteractor> colleagueInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<ContactsSideFilesFragment.Factory> contactsSideFilesFragmentFactoryProvider,
      Provider<SideInfoColleagueController.Factory> sideInfoColleagueControllerFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new SideInfoColleagueFragment_Factory(sideInfoCommonGroupFragmentFactoryProvider, colleagueInteractorProvider, xmppInteractorProvider, linkInteractorProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, contactsSideFilesFragmentFactoryProvider, sideInfoColleagueControllerFactoryProvider, logServiceProvider);
  }

  /**
   * Order: the root fragment, navigator and colleague first, then the common-group factory, the
   * two interactors, the link interactor, the locale, the two date-time helpers, the files
   * factory, the controller factory and the logger. The two date-time parameters and the two
   * fragment factories sit next to each other, so keep their order when editing.
   */
  public static SideInfoColleagueFragment newInstance(ChatSideFragment rootSideFragment,
      IChatNavigator navigator, ColleagueEntity colleague,
      SideInfoCommonGroupFragment.Factory sideInfoCommonGroupFragmentFactory,
      IColleagueSideInteractor colleagueInteractor, IXmppInteractor xmppInteractor,
      ILinkInteractor linkInteractor, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IDateTimeUtils dateTimeUtils,
      ContactsSideFilesFragment.Factory contactsSideFilesFragmentFactory,
      SideInfoColleagueController.Factory sideInfoColleagueControllerFactory, ILogService logService) {
    return new SideInfoColleagueFragment(rootSideFragment, navigator, colleague, sideInfoCommonGroupFragmentFactory, colleagueInteractor, xmppInteractor, linkInteractor, localeService, dateTimeLocaleUtils, dateTimeUtils, contactsSideFilesFragmentFactory, sideInfoColleagueControllerFactory, logService);
  }
}
