package protect;

/** Stand-in: hands on to {@link stringpool.StringLookup#fill}, which decodes nothing. */
public final class ClassInitializer {

    private ClassInitializer() {
    }

    public static void init(Class<?> cls, int id) {
        stringpool.StringLookup.fill(cls, id);
    }
}
