// Stand-in for the obfuscated support-library fragment transaction; wraps the framework's one.
package a.a.c.a;

import android.app.FragmentTransaction;

public class F {
    private final FragmentTransaction transaction;

    F(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment to the container view with the given id. */
    public F a(int containerId, l fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    /** Replaces whatever fragments are in the container view with the given id. */
    public F b(int containerId, l fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Commits the transaction; it runs when the main looper next gets to it. */
    public int a() {
        return transaction.commit();
    }
}
