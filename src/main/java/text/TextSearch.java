/*
 * Wraps a plain substring test, which is case-sensitive.
 */
package text;

public final class TextSearch {
    private TextSearch() {
    }

    /** Whether needle stands anywhere in text. */
    public static boolean contains(String text, String needle) {
        return text.contains(needle);
    }
}
