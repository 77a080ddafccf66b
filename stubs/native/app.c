/*
 * Stand-in for the program's own native library "app" (libapp.so), which is not in the tree.
 * ApplicationContext loads it at start. On Linux the program calls only the tray peers below
 * (LinuxTraySkin); this stand-in keeps the tray's state in memory and shows nothing: there is
 * no GTK status icon or app indicator behind it. createAppIndicator answers 0 (no indicator
 * here), so the tray skin uses the status icon peer.
 * Built by the Maven build (pom.xml, antrun) into target/native/libapp.so.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

typedef struct {
    char icon[1024];
    char hint[1024];
    jint menuItems;
} TrayState;

static TrayState statusIcon;

static void copyString(JNIEnv *env, jstring from, char *to, size_t size) {
    const char *chars = (*env)->GetStringUTFChars(env, from, NULL);
    if (chars == NULL) return;
    strncpy(to, chars, size - 1);
    to[size - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, from, chars);
}

/* com.fenteno.desktop.tray.utils.platform.linux.GtkStatusIconPeer */

JNIEXPORT jlong JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_GtkStatusIconPeer_createGtkStatusIcon(
        JNIEnv *env, jobject self, jobject peer, jstring iconFile) {
    memset(&statusIcon, 0, sizeof(statusIcon));
    copyString(env, iconFile, statusIcon.icon, sizeof(statusIcon.icon));
    return (jlong) (intptr_t) &statusIcon;
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_GtkStatusIconPeer_setGtkStatusIcon(
        JNIEnv *env, jobject self, jstring iconFile) {
    copyString(env, iconFile, statusIcon.icon, sizeof(statusIcon.icon));
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_GtkStatusIconPeer_setupGtkStatusIconMenu(
        JNIEnv *env, jobject self, jlong peer, jobjectArray items) {
    ((TrayState *) (intptr_t) peer)->menuItems = items == NULL ? 0 : (*env)->GetArrayLength(env, items);
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_GtkStatusIconPeer_setGtkStatusIconHint(
        JNIEnv *env, jobject self, jstring hint) {
    copyString(env, hint, statusIcon.hint, sizeof(statusIcon.hint));
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_GtkStatusIconPeer_destroyGtkStatusIconMenu(
        JNIEnv *env, jobject self) {
    statusIcon.menuItems = 0;
}

/* com.fenteno.desktop.tray.utils.platform.linux.AppIndicatorPeer */

JNIEXPORT jlong JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_AppIndicatorPeer_createAppIndicator(
        JNIEnv *env, jobject self, jstring themePath, jstring iconName) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_AppIndicatorPeer_setupAppIndicatorMenu(
        JNIEnv *env, jobject self, jlong peer, jobjectArray items) {
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_AppIndicatorPeer_setAppIndicatorIcon(
        JNIEnv *env, jobject self, jlong peer, jstring iconName) {
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_AppIndicatorPeer_setAppIndicatorHint(
        JNIEnv *env, jobject self, jlong peer, jstring hint) {
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_AppIndicatorPeer_destroyAppIndicatorMenu(
        JNIEnv *env, jobject self, jlong peer) {
}
