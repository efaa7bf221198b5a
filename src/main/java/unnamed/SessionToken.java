/*
 * Holds static token state set by the static block: currentValue starts equal to fallbackValue and
 * counter at 1. getToken returns currentValue only when it equals defaultValue; otherwise it calls
 * refresh and returns fallbackValue. increment advances counter and stores its decimal form in
 * currentValue.
 */
package unnamed;

class SessionToken {

    static String defaultValue;
    static String fallbackValue;
    static String currentValue;
    static int counter;

    // XOR-decodes the fallback value with a key that repeats every 7 characters
    static {
        String tokenFragment = "T\u0013";
        char[] chars = tokenFragment.toCharArray();
        int length = chars.length;
        for (int m = 0; length > m; m++) {
            char part = chars[m];
            int key;
            switch (m % 7) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 52;
                    break;
                case 4:
                    key = 42;
                    break;
                case 5:
                    key = 24;
                    break;
                default:
                    key = 71;
            }
            chars[m] = (char) (part ^ key);
        }
        defaultValue = "6";
        String second = new String(chars).intern();
        fallbackValue = second;
        currentValue = second;
        counter = 1;
    }

    static boolean increment() {
        // Pre-increment: the first call sets counter to 2 and currentValue to "2", so currentValue
        // matches defaultValue "6" after the fifth call.
        currentValue = String.valueOf(++counter);
        return true;
    }

    static String getToken() {
        // prepare runs on every call, before the comparison.
        AppInitializer.prepare();
        if (defaultValue.equals(currentValue))
            return currentValue;

        // On a mismatch the refresh runs before fallbackValue is returned.
        refresh();
        return fallbackValue;
    }

    static void refresh() {
        AppInitializer.refresh();
    }
}
