package com.talbenix.biologystudy.event;

import androidx.annotation.Keep;

@Keep
public class HasDoEvent {

    public int i;
    public boolean isRight;
    public HasDoEvent(int i,boolean isRight) {
        this.i=i;
        this.isRight=isRight;
    }
}
