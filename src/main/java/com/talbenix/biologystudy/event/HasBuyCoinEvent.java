package com.talbenix.biologystudy.event;

import androidx.annotation.Keep;

// @Keep 让 proguard 不混淆此类
@Keep
public class HasBuyCoinEvent {

}
