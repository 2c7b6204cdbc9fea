// Stand-in for Google Mobile Ads' VersionInfo (play-services-ads is not served): a major.minor.micro version.
package com.google.android.gms.ads;

public class VersionInfo {
    private final int majorVersion;
    private final int minorVersion;
    private final int microVersion;

    public VersionInfo(int majorVersion, int minorVersion, int microVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.microVersion = microVersion;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public int getMicroVersion() {
        return microVersion;
    }

    @Override
    public String toString() {
        return majorVersion + "." + minorVersion + "." + microVersion;
    }
}
