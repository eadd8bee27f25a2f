/*
 * Stand-in for the native signing library "halobearcode" that library.encode.PelteBexCode loads. The real
 * library is not in the project and no registry serves it; this one only lets the program's requests run:
 * cencode hands back the message it is given (the caller passes the md5 of the sorted parameters).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_library_encode_PelteBexCode_cencode(JNIEnv *env, jobject self, jstring message) {
    return message;
}
