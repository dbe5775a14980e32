/*
 * Carries an answered question's number and whether it was right, both set by the constructor.
 */
package com.talbenix.biologystudy.event;

import androidx.annotation.Keep;

@Keep
public class HasDoEvent {

    public int subjectNumber;
    public boolean isRight;
    public HasDoEvent(int subjectNumber,boolean isRight) {
        this.subjectNumber=subjectNumber;
        this.isRight=isRight;
    }
}
