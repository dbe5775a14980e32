// Stands in for androidx.fragment.app.FragmentManager: holds the fragments of an activity or of a parent fragment and runs their transactions.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final FragmentActivity mActivity;
    final Fragment mParent;
    private int mState;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
        mState = parent == null ? 0 : parent.mState;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Package-private here, while the library's findFragmentByTag is public.
     */
    Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : mAdded) {
            if (tag != null && tag.equals(fragment.mTag)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Also package-private, unlike the library's public method.
     */
    boolean executePendingTransactions() {
        boolean ran = !mPending.isEmpty();
        while (!mPending.isEmpty()) {
            mPending.remove(0).execute();
        }
        return ran;
    }

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        new Handler(Looper.getMainLooper()).post(this::executePendingTransactions);
    }

    FragmentActivity activity() {
        return mParent == null ? mActivity : mParent.mActivity;
    }

    ViewGroup container(int id) {
        return (ViewGroup) (mParent == null ? mActivity.findViewById(id) : mParent.mView.findViewById(id));
    }

    void add(Fragment fragment, int containerId, String tag) {
        fragment.mManager = this;
        fragment.mContainerId = containerId;
        fragment.mTag = tag;
        mAdded.add(fragment);
        fragment.moveTo(mState);
    }

    void remove(Fragment fragment) {
        mAdded.remove(fragment);
        fragment.moveTo(0);
    }

    void setDetached(Fragment fragment, boolean detached) {
        fragment.mDetached = detached;
        fragment.moveTo(mState);
    }

    void dispatch(int state) {
        mState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.moveTo(state);
        }
    }

    void save(Bundle outState) {
        for (Fragment fragment : mAdded) {
            if (fragment.mState > 0) {
                Bundle state = new Bundle();
                fragment.onSaveInstanceState(state);
                outState.putBundle(fragment.who(), state);
                if (fragment.mChild != null) {
                    fragment.mChild.save(outState);
                }
            }
        }
    }
}
