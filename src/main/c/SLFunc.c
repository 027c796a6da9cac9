/* The SLFunc library's natives that the Java code calls (com.syvador.account.SLFunc). */
#include <jni.h>

/* The AES key that AESEncode keeps the account preferences with: 16 bytes, AES-128. */
JNIEXPORT jstring JNICALL Java_com_syvador_account_SLFunc_getEnKey(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "sl8Qv2Lk5Xw9Rt3M");
}
