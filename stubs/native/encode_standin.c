/*
 * Stand-in for the device's native signers (libhalobearcodes, libhalobearcodewareroom,
 * libhalobearcodefeiyucrm): the real algorithm lives only in the device libraries, so each
 * sencode here hands its input back unchanged. The build compiles this file once per library name.
 */
#include <jni.h>

#define SENCODE(cls) \
    JNIEXPORT jstring JNICALL Java_##cls##_sencode(JNIEnv *env, jobject self, jstring s) { \
        (void) env; (void) self; \
        return s; \
    }

SENCODE(library_encode_PelteBexCodeS)
SENCODE(library_encode_PelteBexCodeWareroom)
SENCODE(com_peltebex_hlfeiyulib_encode_PelteBexFeiyuCRMCode)
