/*
 * Stand-in for the native library of the USB key that JSDX drives: no key, no USB. It stands for
 * one key at slot 0 whose memory lives in this library while it is loaded. It holds no key
 * material, so the transform and RSA calls refuse with SDXERR_INVALID_KEY.
 */
#include <jni.h>
#include <string.h>

#define SDXERR_SUCCESS 0x00000000
#define SDXERR_NO_SUCH_DEVICE ((jint) 0xA0100001)
#define SDXERR_NOT_OPENED_DEVICE ((jint) 0xA0100002)
#define SDXERR_WRONG_START_INDEX ((jint) 0xA0100007)
#define SDXERR_INVALID_LEN ((jint) 0xA0100008)
#define SDXERR_INVALID_KEY ((jint) 0xA010000B)

#define KEY_HANDLE 1
#define KEY_MEMORY 512
#define KEY_VERSION 0x0100

static unsigned char memory[KEY_MEMORY];
static int opened;

static jint check_access(jint handle, jint start, jsize len) {
	if (!opened || handle != KEY_HANDLE) {
		return SDXERR_NOT_OPENED_DEVICE;
	}
	if (start < 0 || start >= KEY_MEMORY) {
		return SDXERR_WRONG_START_INDEX;
	}
	if (len <= 0 || len > KEY_MEMORY - start) {
		return SDXERR_INVALID_LEN;
	}
	return SDXERR_SUCCESS;
}

JNIEXPORT jint JNICALL Java_JSDX_SDX_1Find(JNIEnv *env, jobject self) {
	return 1;
}

JNIEXPORT jint JNICALL Java_JSDX_SDX_1Open(JNIEnv *env, jobject self, jint slot, jint mode, jintArray handle) {
	jint h = KEY_HANDLE;

	if (slot != 0) {
		return SDXERR_NO_SUCH_DEVICE;
	}
	(*env)->SetIntArrayRegion(env, handle, 0, 1, &h);
	opened = 1;
	return SDXERR_SUCCESS;
}

JNIEXPORT void JNICALL Java_JSDX_SDX_1Close(JNIEnv *env, jobject self, jint handle) {
	if (handle == KEY_HANDLE) {
		opened = 0;
	}
}

JNIEXPORT jint JNICALL Java_JSDX_SDX_1Read(JNIEnv *env, jobject self, jint handle, jint start, jbyteArray out) {
	jsize len = (*env)->GetArrayLength(env, out);
	jint rc = check_access(handle, start, len);

	if (rc == SDXERR_SUCCESS) {
		(*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) memory + start);
	}
	return rc;
}

JNIEXPORT jint JNICALL Java_JSDX_SDX_1Write(JNIEnv *env, jobject self, jint handle, jint start, jbyteArray in) {
	jsize len = (*env)->GetArrayLength(env, in);
	jint rc = check_access(handle, start, len);

	if (rc == SDXERR_SUCCESS) {
		(*env)->GetByteArrayRegion(env, in, 0, len, (jbyte *) memory + start);
	}
	return rc;
}

JNIEXPORT jint JNICALL Java_JSDX_SDX_1Transform(JNIEnv *env, jobject self, jint handle, jint len, jbyteArray data) {
	return SDXERR_INVALID_KEY;
}

JNIEXPORT jint JNICALL Java_JSDX_SDX_1GetVersion(JNIEnv *env, jobject self, jint handle) {
	return KEY_VERSION;
}

JNIEXPORT jint JNICALL Java_JSDX_SDX_1RSAEncrypt(JNIEnv *env, jobject self, jint handle, jint start, jbyteArray in, jintArray outLen, jbyteArray out) {
	return SDXERR_INVALID_KEY;
}

JNIEXPORT jint JNICALL Java_JSDX_SDX_1RSADecrypt(JNIEnv *env, jobject self, jint handle, jint start, jbyteArray in, jintArray outLen, jbyteArray out) {
	return SDXERR_INVALID_KEY;
}
