// Stand-in for the fragment library's minified transaction record (androidx.fragment.app.a_2, BackStackRecord):
// hands on to FragmentManager.beginTransaction(), public API only.
package androidx.fragment.app;

public class a_2 {
    private final FragmentTransaction transaction;

    /** Reordering allowed, applied on commit. */
    public boolean q;

    public a_2(FragmentManager fragmentManager) {
        this.transaction = fragmentManager.beginTransaction();
    }

    /** Adds fragment into the container (0: none) under tag; opcmd 1 is the add op, the only one the callers give. */
    public a_2 e(int containerViewId, Fragment fragment, String tag, int opcmd) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** remove(fragment). */
    public a_2 g(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** Commits, allowing state loss when asked; returns the back stack id. */
    public int d(boolean allowStateLoss) {
        transaction.setReorderingAllowed(q);
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
