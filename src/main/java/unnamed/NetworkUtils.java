/*
 * Decides from the active network whether a compact banner is used: no active network gives false,
 * a metered one gives true, and otherwise only the old mobile subtypes listed in the switch give
 * true.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

final class NetworkUtils {

    private NetworkUtils() {
    }

    /** The compact banner is used on a metered connection or a slow (2G) mobile one. */
    static boolean useCompactBanner(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        if (manager.isActiveNetworkMetered()) {
            return true;
        }
        // A network that is not mobile maps to -1, which no case matches, so Wi-Fi and others fall
        // to false.
        switch (info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtype() : -1) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }
}
