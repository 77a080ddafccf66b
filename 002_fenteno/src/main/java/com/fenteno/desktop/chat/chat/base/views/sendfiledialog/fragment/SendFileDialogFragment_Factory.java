/*
 * Builds SendFileDialogFragment objects from values the caller gives for each dialog, plus six
 * dependencies taken from providers. The caller's values are the navigator, title, file list,
 * initial mention tags, send callback, focus callback, tag list, chat id and current user id. get
 * resolves each provider once and forwards all fifteen values to newInstance, which hands them to
 * the fragment constructor in the same order. One dependency is SendFileDialogController.Factory,
 * so the fragment receives the means to build its own controller rather than a finished one.
 * Instances are made only through create, since the constructor is private.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment;

import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller.SendFileDialogController;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem;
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
import kotlin.jvm.functions.Function3;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SendFileDialogFragment_Factory {
  // This provides the controller factory type, not a controller. It is resolved once for each
  // fragment that get builds.
  private final Provider<SendFileDialogController.Factory> sendFileDialogControllerFactoryProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<FileUtils> fileUtilsProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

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

  // The parameter order differs from SendFileDialogFragment.Factory.create: chatMentionTag follows
  // files, and tags comes after bindFocus. Calls made through that interface arrive via
  // SendFileDialogFragment_Factory_Impl, which does the reordering. callback receives a file list,
  // a String and a list of MentionEntity.
  public SendFileDialogFragment get(IChatNavigator navigator, String title, List<? extends File> files,
      List<ChatMentionTag> chatMentionTag,
      Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit> callback,
      Function0<Unit> bindFocus, List<TagListItem> tags, String chatId,
      String currentUserId) {
    // Caller values come first and the six resolved dependencies come last, matching newInstance
    // and the constructor. title, chatId and currentUserId are all String, so swapping any two of
    // them would still compile but would pass the wrong values.
    return newInstance(navigator, title, files, chatMentionTag, callback, bindFocus, tags, chatId, currentUserId, sendFileDialogControllerFactoryProvider.get(), preferenceInteractorProvider.get(), linkInteractorProvider.get(), fileUtilsProvider.get(), contextProvider.get(), logServiceProvider.get());
  }

  public static SendFileDialogFragment_Factory create(
      Provider<SendFileDialogController.Factory> sendFileDialogControllerFactoryProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<FileUtils> fileUtilsProvider,
      Provider<IApplicationContext> contextProvider, Provider<ILogService> logServiceProvider) {
    return new SendFileDialogFragment_Factory(sendFileDialogControllerFactoryProvider, preferenceInteractorProvider, linkInteractorProvider, fileUtilsProvider, contextProvider, logServiceProvider);
  }

  // This static path skips providers entirely. Every argument is forwarded unchanged, including
  // the callback lambdas, which the fragment holds rather than invokes here.
  public static SendFileDialogFragment newInstance(IChatNavigator navigator, String title,
      List<? extends File> files, List<ChatMentionTag> chatMentionTag,
      Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit> callback,
      Function0<Unit> bindFocus, List<TagListItem> tags, String chatId, String currentUserId,
      SendFileDialogController.Factory sendFileDialogControllerFactory,
      ILocalPreferenceInteractor preferenceInteractor, ILinkInteractor linkInteractor,
      FileUtils fileUtils, IApplicationContext context, ILogService logService) {
    return new SendFileDialogFragment(navigator, title, files, chatMentionTag, callback, bindFocus, tags, chatId, currentUserId, sendFileDialogControllerFactory, preferenceInteractor, linkInteractor, fileUtils, context, logService);
  }
}
