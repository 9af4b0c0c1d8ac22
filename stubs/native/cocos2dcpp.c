/*
 * Stand-in for the native game library libcocos2dcpp.so (the Cocos2d-x game that AppActivity loads).
 * The real game is not rebuilt: each JNI export of com.ralnorix.jz.NativeInterface reports its call,
 * one line on stdout and appended to the system property "cocos2dcpp.calls" (entries separated by ';'),
 * so that a run shows what the Java side handed to the game and a test can read it.
 * IsWifiNetwork asks the Java side (JniInterface.isWifiNetwork), as the game does.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void report(JNIEnv *env, const char *name, const char *arg) {
    char entry[1024];
    snprintf(entry, sizeof entry, "%s(%s)", name, arg ? arg : "");
    printf("[cocos2dcpp] %s\n", entry);
    fflush(stdout);
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jmethodID set = (*env)->GetStaticMethodID(env, sys, "setProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "cocos2dcpp.calls");
    jstring old = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, key, (*env)->NewStringUTF(env, ""));
    const char *oldc = (*env)->GetStringUTFChars(env, old, NULL);
    size_t n = strlen(oldc) + strlen(entry) + 2;
    char buf[n];
    snprintf(buf, n, "%s%s;", oldc, entry);
    (*env)->ReleaseStringUTFChars(env, old, oldc);
    (*env)->CallStaticObjectMethod(env, sys, set, key, (*env)->NewStringUTF(env, buf));
}

static void report_bool(JNIEnv *env, const char *name, jboolean value) {
    report(env, name, value ? "true" : "false");
}

static void report_int(JNIEnv *env, const char *name, jint value) {
    char arg[16];
    snprintf(arg, sizeof arg, "%d", (int) value);
    report(env, name, arg);
}

#define NI(name) JNICALL Java_com_ralnorix_jz_NativeInterface_##name

JNIEXPORT void NI(LoginSuccess)(JNIEnv *env, jclass c) { report(env, "LoginSuccess", NULL); }
JNIEXPORT void NI(LoginFailed)(JNIEnv *env, jclass c) { report(env, "LoginFailed", NULL); }
JNIEXPORT void NI(LogoutSuccess)(JNIEnv *env, jclass c) { report(env, "LogoutSuccess", NULL); }
JNIEXPORT void NI(LogoutFailed)(JNIEnv *env, jclass c) { report(env, "LogoutFailed", NULL); }
JNIEXPORT void NI(UnbindSuccess)(JNIEnv *env, jclass c) { report(env, "UnbindSuccess", NULL); }
JNIEXPORT void NI(UnbindFailed)(JNIEnv *env, jclass c) { report(env, "UnbindFailed", NULL); }
JNIEXPORT void NI(QuickGame)(JNIEnv *env, jclass c) { report(env, "QuickGame", NULL); }
JNIEXPORT void NI(OnKeyDown)(JNIEnv *env, jclass c) { report(env, "OnKeyDown", NULL); }

JNIEXPORT void NI(InputDone)(JNIEnv *env, jclass c, jstring text) {
    const char *s = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    report(env, "InputDone", s);
    if (s) (*env)->ReleaseStringUTFChars(env, text, s);
}

JNIEXPORT jboolean NI(IsWifiNetwork)(JNIEnv *env, jclass c) {
    jclass jni = (*env)->FindClass(env, "com/ralnorix/jz/JniInterface");
    jmethodID m = (*env)->GetStaticMethodID(env, jni, "isWifiNetwork", "()Z");
    jboolean wifi = (*env)->CallStaticBooleanMethod(env, jni, m);
    report_bool(env, "IsWifiNetwork", wifi);
    return wifi;
}

JNIEXPORT void NI(NetworkChange)(JNIEnv *env, jclass c, jint nt) { report_int(env, "NetworkChange", nt); }
JNIEXPORT void NI(InitFinished)(JNIEnv *env, jclass c, jint v) { report_int(env, "InitFinished", v); }
JNIEXPORT void NI(WechatSendCallback)(JNIEnv *env, jclass c, jint code) { report_int(env, "WechatSendCallback", code); }
JNIEXPORT void NI(SetIsLogining)(JNIEnv *env, jclass c, jboolean b) { report_bool(env, "SetIsLogining", b); }
JNIEXPORT void NI(InitedCallback)(JNIEnv *env, jclass c, jboolean b) { report_bool(env, "InitedCallback", b); }
JNIEXPORT void NI(UpgradeGuestCallback)(JNIEnv *env, jclass c, jboolean b) { report_bool(env, "UpgradeGuestCallback", b); }
JNIEXPORT void NI(IsPlatformYYB)(JNIEnv *env, jclass c, jboolean b) { report_bool(env, "IsPlatformYYB", b); }
