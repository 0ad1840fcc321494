// Stand-in for the Haxe runtime's Array as the Haxe compiler emits it for Java.
package haxe.root;

import java.util.ArrayList;
import java.util.List;

public class Array<T> {
    private final List<T> items = new ArrayList<>();
    public int length;

    public int push(T item) {
        items.add(item);
        return length = items.size();
    }

    /** Null past the end, as Haxe reads an array. */
    public T __get(int index) {
        return index >= 0 && index < length ? items.get(index) : null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < length; i++) {
            if (i > 0) sb.append(',');
            sb.append(items.get(i));
        }
        return sb.append(']').toString();
    }
}
