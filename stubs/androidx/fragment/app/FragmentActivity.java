// Stands in for androidx.fragment.app.FragmentActivity: an Activity whose FragmentManager follows its lifecycle and results.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this, null);
    private final ArrayList<Fragment> mRequesters = new ArrayList<>();
    Bundle mSaved;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSaved = savedInstanceState;
        super.onCreate(savedInstanceState);
        mFragments.dispatch(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.executePendingTransactions();
        mFragments.dispatch(2);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatch(3);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatch(2);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragments.save(outState);
    }

    @Override
    protected void onDestroy() {
        mFragments.dispatch(0);
        super.onDestroy();
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if (!mRequesters.contains(fragment)) {
            mRequesters.add(fragment);
        }
        // Request code bits above 16 are masked off silently, where the library throws
        // IllegalArgumentException.
        startActivityForResult(intent, ((mRequesters.indexOf(fragment) + 1) << 16) + (requestCode & 0xffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 16) - 1;
        if (index >= 0 && index < mRequesters.size()) {
            mRequesters.get(index).onActivityResult(requestCode & 0xffff, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
