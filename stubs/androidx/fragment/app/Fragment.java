// Stands in for androidx.fragment.app.Fragment: attached to its FragmentActivity and moved through its lifecycle by a FragmentManager.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity mActivity;
    FragmentManager mManager;
    FragmentManager mChild;
    Bundle mArguments;
    Bundle mSaved;
    View mView;
    int mState;
    int mContainerId;
    String mTag;
    boolean mDetached;

    public Fragment() {
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public Resources getResources() {
        // Here and in startActivity an unattached fragment throws NullPointerException, where the
        // library throws IllegalStateException.
        return mActivity.getResources();
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return mActivity.getLayoutInflater();
    }

    public FragmentManager getChildFragmentManager() {
        if (mChild == null) {
            mChild = new FragmentManager(null, this);
        }
        return mChild;
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    String who() {
        Fragment parent = mManager.mParent;
        return (parent == null ? "" : parent.who() + "/") + mContainerId + ":" + mTag;
    }

    // States: 0 none, 1 created, 2 view and activity created, 3 resumed.
    void moveTo(int state) {
        if (mDetached) {
            state = Math.min(state, 1);
        }
        // Only four states are stepped through. onStart, onStop, onViewCreated and onDestroyView,
        // which the library calls along the way, do not exist in this stub.
        while (mState < state) {
            if (mState == 0) {
                mActivity = mManager.activity();
                // No view hierarchy state is restored, unlike the library.
                mSaved = mActivity.mSaved == null ? null : mActivity.mSaved.getBundle(who());
                onAttach(mActivity);
                onCreate(mSaved);
            } else if (mState == 1) {
                ViewGroup container = mManager.container(mContainerId);
                mView = onCreateView(getLayoutInflater(mSaved), container, mSaved);
                if (mView != null && container != null) {
                    container.addView(mView);
                }
                onActivityCreated(mSaved);
            } else {
                onResume();
            }
            mState++;
            if (mChild != null) {
                mChild.dispatch(mState);
            }
        }
        while (mState > state) {
            mState--;
            if (mChild != null) {
                mChild.dispatch(mState);
            }
            if (mState == 2) {
                onPause();
            } else if (mState == 1) {
                if (mView != null && mView.getParent() != null) {
                    ((ViewGroup) mView.getParent()).removeView(mView);
                }
                mView = null;
            } else {
                onDestroy();
                onDetach();
                mActivity = null;
            }
        }
    }
}
