/*
 * Stand-in for the program's own native library "app" (libapp.so), which is not in the tree.
 * ApplicationContext loads it at start. On Linux the program calls only the tray peers below
 * (LinuxTraySkin). There is no GTK status icon or app indicator behind this stand-in: it keeps
 * the tray's state (icon, hint, the menu the program hands over) and stands in for the user's
 * clicks on it. createAppIndicator answers 0 (no indicator here), so the tray skin uses the
 * status icon peer.
 *
 * Beside the icon files the program copies (<config dir>/<dataDir>/tray-icon-theme/):
 *   tray-state.txt  the state: "icon <file>", "hint <text>", then one line a menu row
 *                   "<index>[/<child>] <title> [disabled] [selected]" ("---" for a separator),
 *                   and "last <command> -> <result>" after each command.
 *   tray-control    a FIFO; each line written to it is a click:
 *                   "click" (the icon), "menu <index>[/<child>]" or "menu <title>" (a menu row).
 *                   A disabled row, a separator or a row with a submenu takes no click, as in GTK.
 * The clicks run the row's onClick (or the peer's onClickIndicatorEvent) on the GTK main loop,
 * which is JavaFX's application thread on Linux, as a click on a real status icon would.
 * Built by the Maven build (pom.xml, antrun) into target/native/libapp.so.
 */
#include <jni.h>
#include <dlfcn.h>
#include <errno.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

typedef struct {
    char icon[1024];
    char hint[1024];
    char dir[1024];
    char last[1200];
    jobject peer;      /* global ref of the GtkStatusIconPeer (icon clicks) */
    jobjectArray menu; /* global ref of the GtkTrayMenuItem[] shown, or NULL */
} TrayState;

static TrayState statusIcon;
static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int controlStarted;

static void copyString(JNIEnv *env, jstring from, char *to, size_t size) {
    if (from == NULL) { to[0] = '\0'; return; }
    const char *chars = (*env)->GetStringUTFChars(env, from, NULL);
    if (chars == NULL) return;
    strncpy(to, chars, size - 1);
    to[size - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, from, chars);
}

/* Java side of a menu row (TrayMenuItem's getters, GtkTrayMenuItem's children) */

static jboolean boolCall(JNIEnv *env, jobject item, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, item);
    jmethodID m = (*env)->GetMethodID(env, cls, name, "()Z");
    (*env)->DeleteLocalRef(env, cls);
    return m == NULL ? JNI_FALSE : (*env)->CallBooleanMethod(env, item, m);
}

static jobject objectCall(JNIEnv *env, jobject item, const char *name, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, item);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    return m == NULL ? NULL : (*env)->CallObjectMethod(env, item, m);
}

static void title(JNIEnv *env, jobject item, char *to, size_t size) {
    jstring s = (jstring) objectCall(env, item, "getTitle", "()Ljava/lang/String;");
    copyString(env, s, to, size);
    if (s != NULL) (*env)->DeleteLocalRef(env, s);
}

static jobjectArray children(JNIEnv *env, jobject item) {
    return (jobjectArray) objectCall(env, item, "getGtkChildren",
            "()[Lcom/fenteno/desktop/tray/utils/platform/linux/GtkTrayMenuItem;");
}

static void writeRow(JNIEnv *env, FILE *f, jobject item, const char *path) {
    char text[1024];
    if (boolCall(env, item, "isSeparator")) { fprintf(f, "%s ---\n", path); return; }
    title(env, item, text, sizeof(text));
    fprintf(f, "%s %s%s%s\n", path, text, boolCall(env, item, "isEnabled") ? "" : " [disabled]",
            boolCall(env, item, "isSelected") ? " [selected]" : "");
}

/* Writes tray-state.txt from the live rows (the caller holds the lock). */
static void writeState(JNIEnv *env) {
    char path[1100], tmp[1110];
    if (statusIcon.dir[0] == '\0') return;
    snprintf(path, sizeof(path), "%s/tray-state.txt", statusIcon.dir);
    snprintf(tmp, sizeof(tmp), "%s.tmp", path);
    FILE *f = fopen(tmp, "w");
    if (f == NULL) return;
    fprintf(f, "icon %s\nhint %s\n", statusIcon.icon, statusIcon.hint);
    if (statusIcon.menu != NULL) {
        jsize n = (*env)->GetArrayLength(env, statusIcon.menu);
        for (jsize i = 0; i < n; i++) {
            char p[32];
            jobject item = (*env)->GetObjectArrayElement(env, statusIcon.menu, i);
            snprintf(p, sizeof(p), "%d", (int) i);
            writeRow(env, f, item, p);
            jobjectArray kids = children(env, item);
            jsize k = kids == NULL ? 0 : (*env)->GetArrayLength(env, kids);
            for (jsize j = 0; j < k; j++) {
                jobject kid = (*env)->GetObjectArrayElement(env, kids, j);
                snprintf(p, sizeof(p), "%d/%d", (int) i, (int) j);
                writeRow(env, f, kid, p);
                (*env)->DeleteLocalRef(env, kid);
            }
            if (kids != NULL) (*env)->DeleteLocalRef(env, kids);
            (*env)->DeleteLocalRef(env, item);
        }
    }
    if (statusIcon.last[0] != '\0') fprintf(f, "last %s\n", statusIcon.last);
    fclose(f);
    rename(tmp, path);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
}

/* A call the GTK main loop makes for the control thread, which waits for it. */
typedef struct {
    jobject target;
    const char *name, *sig;
    const char *result;
    int done;
    pthread_mutex_t mutex;
    pthread_cond_t cond;
} MainLoopCall;

static int runCall(void *data) {
    MainLoopCall *call = (MainLoopCall *) data;
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
        (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    jclass cls = (*env)->GetObjectClass(env, call->target);
    jmethodID m = (*env)->GetMethodID(env, cls, call->name, call->sig);
    if (m == NULL) call->result = "no action";
    else {
        if (call->sig[2] == 'V') (*env)->CallVoidMethod(env, call->target, m);
        else (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, call->target, m));
        call->result = "ok";
    }
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); call->result = "failed"; }
    (*env)->DeleteLocalRef(env, cls);
    pthread_mutex_lock(&call->mutex);
    call->done = 1;
    pthread_cond_signal(&call->cond);
    pthread_mutex_unlock(&call->mutex);
    return 0; /* G_SOURCE_REMOVE */
}

/* Runs target.name() on the GTK main loop (g_idle_add of the GLib JavaFX loaded), or here when there is none. */
static const char *onMainLoop(JNIEnv *env, jobject target, const char *name, const char *sig) {
    static unsigned (*idleAdd)(int (*)(void *), void *);
    if (idleAdd == NULL) {
        void *glib = dlopen("libglib-2.0.so.0", RTLD_LAZY | RTLD_NOLOAD);
        if (glib != NULL) idleAdd = (unsigned (*)(int (*)(void *), void *)) dlsym(glib, "g_idle_add");
    }
    MainLoopCall call = { (*env)->NewGlobalRef(env, target), name, sig, "failed", 0,
            PTHREAD_MUTEX_INITIALIZER, PTHREAD_COND_INITIALIZER };
    if (idleAdd == NULL) runCall(&call);
    else {
        idleAdd(runCall, &call);
        pthread_mutex_lock(&call.mutex);
        while (!call.done) pthread_cond_wait(&call.cond, &call.mutex);
        pthread_mutex_unlock(&call.mutex);
    }
    (*env)->DeleteGlobalRef(env, call.target);
    return call.result;
}

/* The row a command names: "<i>", "<i>/<j>" or a title (top rows first, then submenu rows). */
static jobject findRow(JNIEnv *env, const char *arg) {
    if (statusIcon.menu == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, statusIcon.menu);
    int i, j, used = 0;
    if (sscanf(arg, "%d/%d%n", &i, &j, &used) == 2 && arg[used] == '\0') {
        if (i < 0 || i >= n) return NULL;
        jobject item = (*env)->GetObjectArrayElement(env, statusIcon.menu, i);
        jobjectArray kids = children(env, item);
        jobject kid = (kids != NULL && j >= 0 && j < (*env)->GetArrayLength(env, kids))
                ? (*env)->GetObjectArrayElement(env, kids, j) : NULL;
        return kid;
    }
    if (sscanf(arg, "%d%n", &i, &used) == 1 && arg[used] == '\0')
        return (i >= 0 && i < n) ? (*env)->GetObjectArrayElement(env, statusIcon.menu, i) : NULL;
    for (int pass = 0; pass < 2; pass++) {
        for (jsize a = 0; a < n; a++) {
            char text[1024];
            jobject item = (*env)->GetObjectArrayElement(env, statusIcon.menu, a);
            if (pass == 0) {
                title(env, item, text, sizeof(text));
                if (strcmp(text, arg) == 0) return item;
                continue;
            }
            jobjectArray kids = children(env, item);
            jsize k = kids == NULL ? 0 : (*env)->GetArrayLength(env, kids);
            for (jsize b = 0; b < k; b++) {
                jobject kid = (*env)->GetObjectArrayElement(env, kids, b);
                title(env, kid, text, sizeof(text));
                if (strcmp(text, arg) == 0) return kid;
            }
        }
    }
    return NULL;
}

static const char *clickRow(JNIEnv *env, const char *arg) {
    jobject item = findRow(env, arg);
    if (item == NULL) return "no such row";
    if (boolCall(env, item, "isSeparator")) return "separator";
    if (!boolCall(env, item, "isEnabled")) return "disabled";
    jobjectArray kids = children(env, item);
    if (kids != NULL && (*env)->GetArrayLength(env, kids) > 0) return "submenu";
    jobject onClick = objectCall(env, item, "getOnClick", "()Lkotlin/jvm/functions/Function0;");
    if (onClick == NULL) return "no action";
    return onMainLoop(env, onClick, "invoke", "()Ljava/lang/Object;");
}

static void command(JNIEnv *env, char *line) {
    const char *result = "unknown command";
    size_t len = strlen(line);
    while (len > 0 && (line[len - 1] == '\n' || line[len - 1] == '\r' || line[len - 1] == ' ')) line[--len] = '\0';
    if (len == 0) return;
    /* The rows run Java code, which may call back into the peers: the lock is not held meanwhile. */
    pthread_mutex_lock(&lock);
    jobject peer = statusIcon.peer != NULL ? (*env)->NewLocalRef(env, statusIcon.peer) : NULL;
    pthread_mutex_unlock(&lock);
    if (strcmp(line, "click") == 0) {
        result = peer == NULL ? "no icon" : onMainLoop(env, peer, "onClickIndicatorEvent", "()V");
    } else if (strncmp(line, "menu ", 5) == 0) {
        result = clickRow(env, line + 5);
    }
    pthread_mutex_lock(&lock);
    snprintf(statusIcon.last, sizeof(statusIcon.last), "%s -> %s", line, result);
    writeState(env);
    pthread_mutex_unlock(&lock);
}

/* Reads the commands of tray-control, one line a click, for as long as the program runs. */
static void *control(void *unused) {
    JNIEnv *env;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK) return NULL;
    char fifo[1100];
    pthread_mutex_lock(&lock);
    snprintf(fifo, sizeof(fifo), "%s/tray-control", statusIcon.dir);
    pthread_mutex_unlock(&lock);
    unlink(fifo);
    if (mkfifo(fifo, 0600) != 0) return NULL;
    for (;;) {
        FILE *f = fopen(fifo, "r");
        if (f == NULL) { if (errno == EINTR) continue; return NULL; }
        char line[1200];
        while (fgets(line, sizeof(line), f) != NULL) {
            (*env)->PushLocalFrame(env, 64);
            command(env, line);
            (*env)->PopLocalFrame(env, NULL);
        }
        fclose(f);
    }
    return NULL;
}

static void startControl(JNIEnv *env) {
    if (controlStarted || statusIcon.dir[0] == '\0') return;
    controlStarted = 1;
    (*env)->GetJavaVM(env, &vm);
    pthread_t thread;
    if (pthread_create(&thread, NULL, control, NULL) == 0) pthread_detach(thread);
}

static void setMenu(JNIEnv *env, jobjectArray items) {
    if (statusIcon.menu != NULL) (*env)->DeleteGlobalRef(env, statusIcon.menu);
    statusIcon.menu = items == NULL ? NULL : (jobjectArray) (*env)->NewGlobalRef(env, items);
}

/* com.fenteno.desktop.tray.utils.platform.linux.GtkStatusIconPeer */

JNIEXPORT jlong JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_GtkStatusIconPeer_createGtkStatusIcon(
        JNIEnv *env, jobject self, jobject peer, jstring iconFile) {
    pthread_mutex_lock(&lock);
    setMenu(env, NULL);
    if (statusIcon.peer != NULL) (*env)->DeleteGlobalRef(env, statusIcon.peer);
    statusIcon.peer = (*env)->NewGlobalRef(env, peer);
    statusIcon.hint[0] = statusIcon.last[0] = '\0';
    copyString(env, iconFile, statusIcon.icon, sizeof(statusIcon.icon));
    strncpy(statusIcon.dir, statusIcon.icon, sizeof(statusIcon.dir) - 1);
    char *slash = strrchr(statusIcon.dir, '/');
    if (slash != NULL) *slash = '\0'; else statusIcon.dir[0] = '\0';
    writeState(env);
    startControl(env);
    pthread_mutex_unlock(&lock);
    return (jlong) (intptr_t) &statusIcon;
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_GtkStatusIconPeer_setGtkStatusIcon(
        JNIEnv *env, jobject self, jstring iconFile) {
    pthread_mutex_lock(&lock);
    copyString(env, iconFile, statusIcon.icon, sizeof(statusIcon.icon));
    writeState(env);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_GtkStatusIconPeer_setupGtkStatusIconMenu(
        JNIEnv *env, jobject self, jlong peer, jobjectArray items) {
    pthread_mutex_lock(&lock);
    setMenu(env, items);
    writeState(env);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_GtkStatusIconPeer_setGtkStatusIconHint(
        JNIEnv *env, jobject self, jstring hint) {
    pthread_mutex_lock(&lock);
    copyString(env, hint, statusIcon.hint, sizeof(statusIcon.hint));
    writeState(env);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_fenteno_desktop_tray_utils_platform_linux_GtkStatusIconPeer_destroyGtkStatusIconMenu(
        JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    setMenu(env, NULL);
    writeState(env);
    pthread_mutex_unlock(&lock);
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
