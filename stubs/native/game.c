/* Stand-in for the game's C++ side (native code not in this project, not rebuilt): receives each
 * ad event that GameModuleLeYou.triggerAdEvent sends and logs "<type> <name>" through
 * android.util.Log, tag "game". */
#include <jni.h>

JNIEXPORT void JNICALL Java_net_dranonex_modules_GameModuleLeYou_triggerAdEvent(
        JNIEnv *env, jobject module, jstring type, jstring name) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jobject message = (*env)->CallObjectMethod(env, type, concat, (*env)->NewStringUTF(env, " "));
    message = (*env)->CallObjectMethod(env, message, concat, name);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), message);
}
