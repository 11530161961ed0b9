// Stand-in for emoji2's (private, minified) emoji processing callback: b() gives the result, d() handles one
// emoji span [start, end) with its metadata and returns whether processing goes on.
package androidx.emoji2.text;

public interface n_2 {
    Object b();

    boolean d(CharSequence charSequence, int start, int end, u_2 metadata);
}
