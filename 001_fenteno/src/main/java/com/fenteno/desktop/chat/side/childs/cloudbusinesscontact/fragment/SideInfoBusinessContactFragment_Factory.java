/*
 * Builds SideInfoBusinessContactFragment for a BusinessContactEntity, combining the root side
 * fragment and navigator passed by the caller with ten services from providers stored at
 * construction. It mirrors CloudSideInfoBusinessContactFragment_Factory provider for provider,
 * including SideInfoCloudBusinessContactController.Factory, so both fragment kinds draw on the
 * same controller factory type. The call path is create once, then get per contact, then
 * newInstance, which invokes the fragment constructor.
 */
package com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment;

import com.fenteno.desktop.app.entities.BusinessContactEntity;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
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
public final class SideInfoBusinessContactFragment_Factory {
  /**
   * Stored once and never replaced. get asks each provider anew, so whether the returned objects
   * are shared or fresh is decided by whoever built the providers, not here.
   */
  private final Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider;

  private final Provider<IBusinessContactSideInteractor> businessContactInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Hands the fragment a factory for SideInfoCloudBusinessContactController even though this
   * fragment takes a plain BusinessContactEntity rather than a cloud one.
   */
  private final Provider<SideInfoCloudBusinessContactController.Factory> sideInfoCloudBusinessContactControllerFactoryProvider;

  private final Provider<ContactsSideFilesFragment.Factory> contactsSideFilesFragmentFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Reachable only through create. The assignments perform no validation, so a null provider
   * surfaces as a NullPointerException on the first get.
   */
  private SideInfoBusinessContactFragment_Factory(
      Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider,
      Provider<IBusinessContactSideInteractor> businessContactInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<SideInfoCloudBusinessContactController.Factory> sideInfoCloudBusinessContactControllerFactoryProvider,
      Provider<ContactsSideFilesFragment.Factory> contactsSideFilesFragmentFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.sideInfoCommonGroupFragmentFactoryProvider = sideInfoCommonGroupFragmentFactoryProvider;
    this.businessContactInteractorProvider = businessContactInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.sideInfoCloudBusinessContactControllerFactoryProvider = sideInfoCloudBusinessContactControllerFactoryProvider;
    this.contactsSideFilesFragmentFactoryProvider = contactsSideFilesFragmentFactoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  /**
   * The caller's parameter here is named navigator rather than chatNavigator, but it lands in the
   * same second constructor slot. Each call performs ten provider lookups in field order, left to
   * right, then a single constructor call; two calls for the same contact produce two separate
   * fragments.
   */
  public SideInfoBusinessContactFragment get(ChatSideFragment rootFragment,
      IChatNavigator navigator, BusinessContactEntity businessContact) {
    return newInstance(rootFragment, navigator, businessContact, sideInfoCommonGroupFragmentFactoryProvider.get(), businessContactInteractorProvider.get(), xmppInteractorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), sideInfoCloudBusinessContactControllerFactoryProvider.get(), contactsSideFilesFragmentFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * The provider types are all distinct, so a misordered argument is a compile error rather than a
   * silent mix-up.
   */
  public static SideInfoBusinessContactFragment_Factory create(
      Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider,
      Provider<IBusinessContactSideInteractor> businessContactInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<SideInfoCloudBusinessContactController.Factory> sideInfoCloudBusinessContactControllerFactoryProvider,
      Provider<ContactsSideFilesFragment.Factory> contactsSideFilesFragmentFactoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new SideInfoBusinessContactFragment_Factory(sideInfoCommonGroupFragmentFactoryProvider, businessContactInteractorProvider, xmppInteractorProvider, linkInteractorProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, sideInfoCloudBusinessContactControllerFactoryProvider, contactsSideFilesFragmentFactoryProvider, logServiceProvider);
  }

  /**
   * Usable without any providers, for instance when a caller already has each service. The
   * thirteen arguments, three from the caller and ten services, keep constructor order.
   */
  public static SideInfoBusinessContactFragment newInstance(ChatSideFragment rootFragment,
      IChatNavigator navigator, BusinessContactEntity businessContact,
      SideInfoCommonGroupFragment.Factory sideInfoCommonGroupFragmentFactory,
      IBusinessContactSideInteractor businessContactInteractor, IXmppInteractor xmppInteractor,
      ILinkInteractor linkInteractor, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IDateTimeUtils dateTimeUtils,
      SideInfoCloudBusinessContactController.Factory sideInfoCloudBusinessContactControllerFactory,
      ContactsSideFilesFragment.Factory contactsSideFilesFragmentFactory, ILogService logService) {
    return new SideInfoBusinessContactFragment(rootFragment, navigator, businessContact, sideInfoCommonGroupFragmentFactory, businessContactInteractor, xmppInteractor, linkInteractor, localeService, dateTimeLocaleUtils, dateTimeUtils, sideInfoCloudBusinessContactControllerFactory, contactsSideFilesFragmentFactory, logService);
  }
}
