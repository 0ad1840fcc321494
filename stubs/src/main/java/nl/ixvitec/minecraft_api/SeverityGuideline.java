// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api;

/**
 * Haxe enum as the Haxe compiler emits it for Java: one shared instance per constructor.
 */
public final class SeverityGuideline {
    public static final SeverityGuideline Log = new SeverityGuideline(0, "Log");
    public static final SeverityGuideline Notice = new SeverityGuideline(1, "Notice");
    public static final SeverityGuideline Warn = new SeverityGuideline(2, "Warn");
    public static final SeverityGuideline Error = new SeverityGuideline(3, "Error");

    public final int index;
    private final String name;

    private SeverityGuideline(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
