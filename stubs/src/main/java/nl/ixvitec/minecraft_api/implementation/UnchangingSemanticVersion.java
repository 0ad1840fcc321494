// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api.implementation;

import nl.ixvitec.minecraft_api.SemanticVersion;

public class UnchangingSemanticVersion implements SemanticVersion {
    public final int major;
    public final int minor;
    public final int patch;
    public final String preRelease;
    public final String build;

    public UnchangingSemanticVersion(int major, int minor, int patch, String preRelease, String build) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.preRelease = preRelease;
        this.build = build;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch + (preRelease == null ? "" : "-" + preRelease)
                + (build == null ? "" : "+" + build);
    }
}
