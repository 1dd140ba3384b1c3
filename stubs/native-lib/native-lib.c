/* Stand-in for the app's native key library (libnative-lib.so): StringAdmobCode returns eight
   "::"-separated placeholder fields, one per key the app reads. None is a real key. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_garnoro_pet_diary_bc_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject thiz)
{
    (void) thiz;
    return (*env)->NewStringUTF(env,
            "placeholder-publisher-id"
            "::placeholder-app-id"
            "::placeholder-banner-id"
            "::placeholder-interstitial-id"
            "::placeholder-native-ad-id"
            "::placeholder-merchant-id"
            "::placeholder-in-app-public-key"
            "::placeholder-firebase-key");
}
