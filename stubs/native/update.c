/*
 * Stand-in for the app's native "update" library (libupdate.so), which is outside code the project
 * does not have: PatchUpdate.patch(oldApkPath, newApkPath, patchPath) builds the new APK from the
 * installed one and a patch. This replacement reads a plain patch format, which the backend
 * replacement writes:
 *
 *   "XDPATCH1", then records until the end of the file, numbers as 8-byte big-endian:
 *     'C' offset length   copy length bytes of the old APK from offset
 *     'I' length bytes    insert these bytes
 *
 * Returns 0 when the new APK is written, a negative number when a file cannot be read or written or
 * the patch is malformed. The build compiles it with the JDK's JNI headers into target/native.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static int read_u64(FILE *f, unsigned long long *v) {
	unsigned char b[8];
	if (fread(b, 1, 8, f) != 8) {
		return -1;
	}
	*v = 0;
	for (int i = 0; i < 8; i++) {
		*v = (*v << 8) | b[i];
	}
	return 0;
}

static int apply(const char *oldPath, const char *newPath, const char *patchPath) {
	FILE *old = fopen(oldPath, "rb");
	if (old == NULL) {
		return -1;
	}
	fseek(old, 0, SEEK_END);
	long oldLen = ftell(old);
	fseek(old, 0, SEEK_SET);
	unsigned char *oldBytes = malloc(oldLen > 0 ? oldLen : 1);
	int ok = oldBytes != NULL && fread(oldBytes, 1, oldLen, old) == (size_t) oldLen;
	fclose(old);
	if (!ok) {
		free(oldBytes);
		return -1;
	}
	FILE *patch = fopen(patchPath, "rb");
	FILE *out = patch == NULL ? NULL : fopen(newPath, "wb");
	int rc = patch == NULL || out == NULL ? -1 : 0;
	char magic[8];
	if (rc == 0 && (fread(magic, 1, 8, patch) != 8 || memcmp(magic, "XDPATCH1", 8) != 0)) {
		rc = -2;
	}
	int op;
	while (rc == 0 && (op = fgetc(patch)) != EOF) {
		unsigned long long a, n;
		if (op == 'C') {
			if (read_u64(patch, &a) || read_u64(patch, &n) || a > (unsigned long long) oldLen
					|| n > (unsigned long long) oldLen - a || fwrite(oldBytes + a, 1, n, out) != n) {
				rc = -2;
			}
		} else if (op == 'I') {
			if (read_u64(patch, &n)) {
				rc = -2;
			}
			for (; rc == 0 && n > 0; n--) {
				int c = fgetc(patch);
				if (c == EOF || fputc(c, out) == EOF) {
					rc = -2;
				}
			}
		} else {
			rc = -2;
		}
	}
	if (patch != NULL) {
		fclose(patch);
	}
	if (out != NULL && fclose(out) != 0 && rc == 0) {
		rc = -1;
	}
	free(oldBytes);
	return rc;
}

JNIEXPORT jint JNICALL Java_com_belvarex_xd_tools_PatchUpdate_patch(JNIEnv *env, jobject self, jstring oldApkPath,
		jstring newApkPath, jstring patchPath) {
	const char *o = (*env)->GetStringUTFChars(env, oldApkPath, NULL);
	const char *n = (*env)->GetStringUTFChars(env, newApkPath, NULL);
	const char *p = (*env)->GetStringUTFChars(env, patchPath, NULL);
	jint rc = apply(o, n, p);
	(*env)->ReleaseStringUTFChars(env, oldApkPath, o);
	(*env)->ReleaseStringUTFChars(env, newApkPath, n);
	(*env)->ReleaseStringUTFChars(env, patchPath, p);
	return rc;
}
