package stringpool;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the app's hidden-string lookups. It decodes nothing: an id gives back its own
 * digits ({@code get(34665)} is {@code "34665"}), so different ids stay different keys. The other
 * lookup names ({@code encoded}, {@code protect}, {@code strings} {@code StringLookup},
 * {@code vzzyrza.al}, {@code protect.ClassInitializer}, {@code stringpool.FieldLoader}) hand on to
 * this class.
 */
public final class StringLookup {

    private StringLookup() {
    }

    public static String get(int id) {
        return String.valueOf(id);
    }

    /**
     * Fills each unset, non-final static String field of {@code cls} with {@code "id.index"},
     * the index counting those fields in declaration order.
     */
    public static boolean fill(Class<?> cls, int id) {
        int index = 0;
        for (Field field : cls.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (field.getType() != String.class || !Modifier.isStatic(modifiers)
                    || Modifier.isFinal(modifiers)) {
                continue;
            }
            try {
                field.setAccessible(true);
                if (field.get(null) == null) {
                    field.set(null, get(id) + "." + index);
                }
                index++;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }
}
