// Stands in for Umeng's DingCallBack: the DingTalk share callback activity, with no behaviour of its own.
package com.umeng.socialize.media;

import android.app.Activity;

public class DingCallBack extends Activity {
}
