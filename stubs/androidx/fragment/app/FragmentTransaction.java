// Stands in for androidx.fragment.app.FragmentTransaction: fragment changes applied together on commit.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final ArrayList<Runnable> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /**
     * Package-private here, while the library's add(int, Fragment, String) is public.
     */
    FragmentTransaction add(final int containerId, final Fragment fragment, final String tag) {
        mOps.add(() -> mManager.add(fragment, containerId, tag));
        return this;
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        return add(containerId, fragment, null);
    }

    public FragmentTransaction attach(final Fragment fragment) {
        mOps.add(() -> mManager.setDetached(fragment, false));
        return this;
    }

    public FragmentTransaction detach(final Fragment fragment) {
        mOps.add(() -> mManager.setDetached(fragment, true));
        return this;
    }

    public FragmentTransaction replace(final int containerId, final Fragment fragment) {
        mOps.add(() -> {
            for (Fragment old : new ArrayList<>(mManager.mAdded)) {
                if (old.mContainerId == containerId) {
                    mManager.remove(old);
                }
            }
            mManager.add(fragment, containerId, null);
        });
        return this;
    }

    /**
     * Returns 0 always, while the library returns a negative number unless addToBackStack was
     * called.
     */
    public int commit() {
        mManager.enqueue(this);
        return 0;
    }

    void execute() {
        for (Runnable op : mOps) {
            op.run();
        }
    }
}
