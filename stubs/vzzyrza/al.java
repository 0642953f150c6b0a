package vzzyrza;

/** Stand-in: hands on to {@link stringpool.StringLookup}, which decodes nothing. */
public final class al {

    private al() {
    }

    public static String a(int id) {
        return stringpool.StringLookup.get(id);
    }
}
