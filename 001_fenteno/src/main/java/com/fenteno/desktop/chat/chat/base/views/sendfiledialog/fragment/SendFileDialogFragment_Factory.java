/*
 * Builds SendFileDialogFragment objects from five values supplied at call time (navigator, dialog
 * name, file list, send callback and focus callback) plus six injected services. The six providers
 * are fixed at construction, and get resolves each of them once per call. It then passes all
 * eleven values to newInstance, which calls the fragment constructor in the same order. Instances
 * come from create, and SendFileDialogFragment_Factory_Impl exposes one behind the
 * SendFileDialogFragment.Factory interface.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment;

import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller.SendFileDialogController;
import com.fenteno.desktop.chat.core.utils.FileUtils;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SendFileDialogFragment_Factory {
  // Provides a factory for controllers rather than a controller. That factory's create needs a
  // SendFileDialogFragment, which does not exist until the fragment constructor has run, so the
  // fragment receives the means to build its controller.
  private final Provider<SendFileDialogController.Factory> sendFileDialogControllerFactoryProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<FileUtils> fileUtilsProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  // Private, so instances come only from create; all six providers are stored as given.
  private SendFileDialogFragment_Factory(
      Provider<SendFileDialogController.Factory> sendFileDialogControllerFactoryProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<FileUtils> fileUtilsProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    this.sendFileDialogControllerFactoryProvider = sendFileDialogControllerFactoryProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
  }

  // The five call-time arguments are passed untouched, including the file list and both Kotlin
  // callbacks. doSendFiles accepts a file list and a string and returns Unit, while
  // applicationWindowRequestFocus takes nothing. Each provider is queried on this call, so two
  // fragments may get different service instances if a provider returns new ones.
  public SendFileDialogFragment get(IChatNavigator navigator, String dialogName, List<? extends File> files,
      Function2<? super List<? extends File>, ? super String, Unit> doSendFiles,
      Function0<Unit> applicationWindowRequestFocus) {
    return newInstance(navigator, dialogName, files, doSendFiles, applicationWindowRequestFocus, sendFileDialogControllerFactoryProvider.get(), preferenceInteractorProvider.get(), linkInteractorProvider.get(), fileUtilsProvider.get(), contextProvider.get(), logServiceProvider.get());
  }

  public static SendFileDialogFragment_Factory create(
      Provider<SendFileDialogController.Factory> sendFileDialogControllerFactoryProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<FileUtils> fileUtilsProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    return new SendFileDialogFragment_Factory(sendFileDialogControllerFactoryProvider, preferenceInteractorProvider, linkInteractorProvider, fileUtilsProvider, contextProvider, logServiceProvider);
  }

  // Call-time values come first and injected services after; the order must match the fragment
  // constructor, as no checks are made here.
  public static SendFileDialogFragment newInstance(IChatNavigator navigator, String dialogName,
      List<? extends File> files,
      Function2<? super List<? extends File>, ? super String, Unit> doSendFiles,
      Function0<Unit> applicationWindowRequestFocus,
      SendFileDialogController.Factory sendFileDialogControllerFactory,
      ILocalPreferenceInteractor preferenceInteractor, ILinkInteractor linkInteractor,
      FileUtils fileUtils, IApplicationContext context, ILogService logService) {
    return new SendFileDialogFragment(navigator, dialogName, files, doSendFiles, applicationWindowRequestFocus, sendFileDialogControllerFactory, preferenceInteractor, linkInteractor, fileUtils, context, logService);
  }
}
