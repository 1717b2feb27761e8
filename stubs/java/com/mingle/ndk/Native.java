package com.mingle.ndk;

/**
 * Stand-in for the maker's native secrets library, which cannot be had. getInstance() gives the
 * instance; getSecret(key) hands back the value of the system property of that name (for example -DSALT_PRODUCTION=...),
 * set at run time; no value is written here. The stand-in server reads the same property to check
 * signatures. An unset key gives "".
 */
public class Native {
    private static final Native INSTANCE = new Native();

    public static Native getInstance() {
        return INSTANCE;
    }

    public String getSecret(String key) {
        return System.getProperty(key, "");
    }
}
