/*
 * Builds a new install package from an old one plus a diff patch by passing the three file paths
 * to a native routine.
 */
package viin.patch.update;

public class PatchUpdate {

    static {
        // Runs once when the class initializes, so the native method is linked before any call; a
        // missing library fails here with UnsatisfiedLinkError.
        System.loadLibrary("update");
    }


    public int genNewApk(String oldApkPath, String newApkPath, String patchPath) {
        PatchUpdate patchUpdateInterence = new PatchUpdate();
        // Returns the native routine's int result unchanged.
        return patchUpdateInterence.patch(oldApkPath, newApkPath, patchPath);
    }

    /**
     * @param oldApkPath 	依赖升级的旧版安装包
     * @param newApkPath 	升级后的新版安装包
     * @param patchPath 	差分包
     */
    private native int patch(String oldApkPath, String newApkPath, String patchPath);

}
