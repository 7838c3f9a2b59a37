/*
 * Reports whether the device has a usable network connection through one shared instance, which
 * also keeps the last context passed to getInstance in a static field.
 */
package krk.lockscreen.girlylockscreen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
    ConnectivityManager connectivityManager;
    boolean connected = false;
    private static ConnectivityChecker instance= new ConnectivityChecker();
    public static ConnectivityChecker getInstance(Context ctx){
        context=ctx;
        return instance;
    }


    /**
     * Reads the active network from the system connectivity service and returns true only when
     * that network exists, is available and is connected. On any exception it returns the previous
     * stored result, which is false before the first success.
     */
    public boolean isOnline(Context context) {
        try {
            connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
    static Context context;
}
