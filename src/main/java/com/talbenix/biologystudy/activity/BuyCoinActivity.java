/*
 * Coin purchase screen hosted as a BuyCoinFragment, which is rebuilt whenever the purchase flow
 * returns.
 */
package com.talbenix.biologystudy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talbenix.biologystudy.fragment.BuyCoinFragment;

/**
 * 购买金币（华为应用内支付）
 */
public class BuyCoinActivity extends BaseFragmentActivity {

    /**
     * This is the request code the purchase flow is started with. Results with any other code only
     * reach super.
     */
    public static final int REQUEST_CODE_BUY = 4002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new BuyCoinFragment());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new fragment credits and consumes the purchase through its queryOwnedPurchases.
        if (requestCode == REQUEST_CODE_BUY) {
            showFragment(new BuyCoinFragment());
        }
    }
}
