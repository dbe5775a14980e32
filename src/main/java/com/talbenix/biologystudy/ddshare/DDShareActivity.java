/*
 * Reuses the DingCallBack behaviour unchanged; the subclass adds no members.
 */
package com.talbenix.biologystudy.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
