// Stand-in for the obfuscated support-library fragment: a framework fragment whose callbacks are
// handed on to the obfuscated methods that subclasses override.
package a.a.c.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class l extends Fragment {

    /** Creates the fragment's view; null means no view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Called once the view from a(LayoutInflater, ViewGroup, Bundle) exists. */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** Called when the fragment resumes. */
    public void M() {
    }

    /** Called when the fragment is destroyed. */
    public void G() {
    }

    public Activity a() {
        return getActivity();
    }

    public Context h() {
        return getContext();
    }

    /** Keeps the instance across activity re-creation. */
    public void h(boolean retain) {
        setRetainInstance(retain);
    }

    public Bundle f() {
        return getArguments();
    }

    /**
     * Sets the arguments. Once the fragment's state is saved the framework refuses new
     * arguments, so the stored bundle is then updated in place.
     */
    public void m(Bundle args) {
        Bundle current = getArguments();
        if (current != null && args != null && isStateSaved()) {
            current.clear();
            current.putAll(args);
        } else {
            setArguments(args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        M();
    }

    @Override
    public void onDestroy() {
        G();
        super.onDestroy();
    }
}
