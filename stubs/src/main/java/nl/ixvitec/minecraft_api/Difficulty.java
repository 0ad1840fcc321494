// Stand-in for the Haxe minecraft_api that Haxe plugins are compiled against; members as this project calls them.
package nl.ixvitec.minecraft_api;

/**
 * Haxe enum as the Haxe compiler emits it for Java: constructors without arguments are shared
 * instances, a constructor with arguments is a static function.
 */
public final class Difficulty {
    public static final Difficulty Peaceful = new Difficulty(0, "Peaceful", null);
    public static final Difficulty Easy = new Difficulty(1, "Easy", null);
    public static final Difficulty Normal = new Difficulty(2, "Normal", null);
    public static final Difficulty Hard = new Difficulty(3, "Hard", null);
    public static final Difficulty Hardcore = new Difficulty(4, "Hardcore", null);

    public final int index;
    private final String name;
    private final Integer value;

    private Difficulty(int index, String name, Integer value) {
        this.index = index;
        this.name = name;
        this.value = value;
    }

    public static Difficulty Unknown(int value) {
        return new Difficulty(5, "Unknown", value);
    }

    @Override
    public String toString() {
        return value == null ? name : name + "(" + value + ")";
    }
}
