package strings;

/** Stand-in: hands on to {@link stringpool.StringLookup}, which decodes nothing. */
public final class StringLookup {

    private StringLookup() {
    }

    public static String get(int id) {
        return stringpool.StringLookup.get(id);
    }
}
