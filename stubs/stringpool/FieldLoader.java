package stringpool;

/** Stand-in: hands on to {@link StringLookup#fill}, which decodes nothing. */
public final class FieldLoader {

    private FieldLoader() {
    }

    public static boolean load(Class<?> cls, int id) {
        return StringLookup.fill(cls, id);
    }
}
