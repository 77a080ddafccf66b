/*
 * Creates CloudSideInfoBusinessContactFragment instances from three values chosen by the caller
 * (the root side fragment, the chat navigator and a CloudBusinessContactEntity) plus ten services
 * resolved through providers captured at construction. create stores the providers; get resolves
 * all ten and hands everything to newInstance, which calls the fragment constructor in a fixed
 * argument order. The fragment receives the controller factory itself rather than a built
 * controller. CloudSideInfoBusinessContactFragment_Factory_Impl wraps this class to expose the
 * three-argument Factory interface.
 */
package com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment;

import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity;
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
public final class CloudSideInfoBusinessContactFragment_Factory {
  /**
   * Ten providers are kept for the life of this factory and asked again on every get. Three of
   * them, this one and the controller and files factory providers, deliver factories rather than
   * finished objects.
   */
  private final Provider<SideInfoCommonGroupFragment.Factory> sideInfoCommonGroupFragmentFactoryProvider;

  private final Provider<IBusinessContactSideInteractor> businessContactInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  /**
   * Supplies the factory interface declared in SideInfoCloudBusinessContactController;
   * SideInfoCloudBusinessContactController_Factory_Impl is one implementation of it, whose create
   * takes only a fragment.
   */
  private final Provider<SideInfoCloudBusinessContactController.Factory> sideInfoCloudBusinessContactControllerFactoryProvider;

  private final Provider<ContactsSideFilesFragment.Factory> contactsSideFilesFragmentFactoryProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * Private, so create is the only way to build this factory. Each argument lands in the field of
   * the same name with no checks, so a null provider fails with a NullPointerException only when
   * get calls it.
   */
  private CloudSideInfoBusinessContactFragment_Factory(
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
   * The three caller values come first, then the ten providers are read left to right in field
   * order. For example, a call for one contact triggers exactly ten provider lookups and one
   * constructor call; a second call for another contact repeats all ten lookups and yields a
   * separate fragment.
   */
  public CloudSideInfoBusinessContactFragment get(ChatSideFragment rootFragment,
      IChatNavigator chatNavigator, CloudBusinessContactEntity cloudBusinessContact) {
    return newInstance(rootFragment, chatNavigator, cloudBusinessContact, sideInfoCommonGroupFragmentFactoryProvider.get(), businessContactInteractorProvider.get(), xmppInteractorProvider.get(), linkInteractorProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), dateTimeUtilsProvider.get(), sideInfoCloudBusinessContactControllerFactoryProvider.get(), contactsSideFilesFragmentFactoryProvider.get(), logServiceProvider.get());
  }

  /**
   * The parameter order mirrors the constructor. Because the ten provider types are all distinct,
   * swapping two arguments would not compile.
   */
  public static CloudSideInfoBusinessContactFragment_Factory create(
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
    return new CloudSideInfoBusinessContactFragment_Factory(sideInfoCommonGroupFragmentFactoryProvider, businessContactInteractorProvider, xmppInteractorProvider, linkInteractorProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, dateTimeUtilsProvider, sideInfoCloudBusinessContactControllerFactoryProvider, contactsSideFilesFragmentFactoryProvider, logServiceProvider);
  }

  /**
   * Static and free of providers, so a caller already holding resolved services can build a
   * fragment directly. The thirteen arguments go to the CloudSideInfoBusinessContactFragment
   * constructor in exactly this order.
   */
  public static CloudSideInfoBusinessContactFragment newInstance(ChatSideFragment rootFragment,
      IChatNavigator chatNavigator, CloudBusinessContactEntity cloudBusinessContact,
      SideInfoCommonGroupFragment.Factory sideInfoCommonGroupFragmentFactory,
      IBusinessContactSideInteractor businessContactInteractor, IXmppInteractor xmppInteractor,
      ILinkInteractor linkInteractor, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IDateTimeUtils dateTimeUtils,
      SideInfoCloudBusinessContactController.Factory sideInfoCloudBusinessContactControllerFactory,
      ContactsSideFilesFragment.Factory contactsSideFilesFragmentFactory, ILogService logService) {
    return new CloudSideInfoBusinessContactFragment(rootFragment, chatNavigator, cloudBusinessContact, sideInfoCommonGroupFragmentFactory, businessContactInteractor, xmppInteractor, linkInteractor, localeService, dateTimeLocaleUtils, dateTimeUtils, sideInfoCloudBusinessContactControllerFactory, contactsSideFilesFragmentFactory, logService);
  }
}
