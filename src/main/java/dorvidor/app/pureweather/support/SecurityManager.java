/*
 * Gives out one shared instance, loads a native library when the class initialises, and offers two
 * helpers. The first builds a request header map whose "Status" value is a hash of a per-call
 * string, keyed by a value from the native method. The second compares the app's first signing
 * signature with a fixed string. The native library must be loaded before getAmapJni runs, and the
 * static block does this when the class first initialises. Failures are absorbed: the header map
 * comes back empty, and the signature check returns false when the package lookup fails.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.core.util.Logger;
import app.core.util.crypto.PasswordHasher;

import dorvidor.app.pureweather.App;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SecurityManager {

    /**
     * The JVM initialises this nested class on its first access, which creates the instance then.
     * Class initialisation guarantees that only one instance is built, even with several threads.
     */
    public static class InstanceHolder {
        public final static SecurityManager instance = new SecurityManager();

        public static SecurityManager getInstance() {
            return instance;
        }
    }

    public static SecurityManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Private so that the holder is the only source of an instance.
     */
    private SecurityManager() {
    }

    static {
        // Runs once, at class initialisation; getAmapJni has no Java body and cannot be called
        // until this library is loaded.
        System.loadLibrary("native-lib");
    }

    /**
     * Implemented in the native library; buildStatusHeaders passes its result as the second
     * argument to the hash.
     */
    public native String getAmapJni(Context context);

    public Map<String, String> buildStatusHeaders() {
        Map<String, String> headers = new HashMap<>();
        try {
            // The hashed input joins the fixed prefix, the current epoch milliseconds and a random
            // UUID with commas, so each call hashes a different string. App.instance must already
            // be set, because it is the context passed to the native call.
            headers.put("Status", PasswordHasher.hashPassword("pureweather," + new Date().getTime() + "," + UUID.randomUUID(), getAmapJni(App.instance)));
        } catch (Exception e) {
            // Any exception, including one from the native call, is printed and logged. The header
            // is then left out, so the caller receives an empty map instead of an exception.
            e.printStackTrace();
            Logger.log("e: " + e);
        }
        return headers;
    }

    public boolean isSignatureValid(Context context) {
        try {
            // If no package info exists for the app's own name, the catch below handles it.
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is checked; its character form must equal the whole
            // constant exactly.
            String signature = signatures[0].toCharsString();
            return signature.equals("308203453082022da0030201020204446fc954300d06092a864886f70d01010b05003053310e300c06035504081305616e687569310e300c060355040713056865666569310f300d060355040a130668616e6a6965310f300d060355040b130668616e6a6965310f300d0603550403130668616e6a6965301e170d3136303131303136343935365a170d3431303130333136343935365a3053310e300c06035504081305616e687569310e300c060355040713056865666569310f300d060355040a130668616e6a6965310f300d060355040b130668616e6a6965310f300d0603550403130668616e6a696530820122300d06092a864886f70d01010105000382010f003082010a0282010100838cdd1333248e74e9535c38c4734f7ae4ed6418f4010b40c77150128f8b6f1639aa64b580fbf89b7462ef493f6d388647481fab3cb1686267ba8e2937fe80bacaf088e5ba26001834a4c289f4964e43f0885cf4349bad964e24c31256153688e5f5b0f6ac5ef34094bf86852c2a85d3f6b01195b1fcc31f140082227234af169b5698ea16f49d0d086842175a355502960176d105495990f25c73d0a8aceba07c1869c951457727b40f637d5bbea4b0fc94b5d983664f073dee19a1a601127c6549041fcebdacc41c866a81627c75c155e31f52e8c8217092cff0de25e57b109bddd8f4a5d584db2e6ba3e2691b5433c5fb8dafcc8ea26d2dc90bd398973ed70203010001a321301f301d0603551d0e04160414b48a3182ed20a30e6c3b1b952efa0198597c2bf6300d06092a864886f70d01010b050003820101006184fdf8ac63efe3023058d176ceac31d5b464039aff9d850fc911df3b011a46ad241c8f5dfdf474c564f581afa2ef169860c43bd07ce483fd81097d377894c92dd72832f154d2c92ee1084b6c567b42c02fb63bd7612b083f2b6cdd66dcbc27ee82fa9dec8748c2b7cb6ee84f789be7441b6cc4b98a8d358e92de4ee7bea17c78f04bebbf9945c7fd90ad5060644975221abc67fa6871c9615db4e20bf46696daea49761a17efbff11d211d9d499589e05e039d95953be102116c9b0f2059f15c41b6d09678f68f912cc8811ec6eeb9f10066fb4c70907e03adbfbae7999ba16238d29ea35a004649c48311f3ec227600d54d57e6bfe92c67b8b07e2e88cbd2");

        } catch (PackageManager.NameNotFoundException e) {
            // 找不到自身包信息时视为签名无效
        }
        // Reached only when the package lookup threw NameNotFoundException.
        return false;
    }

}
