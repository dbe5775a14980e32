/*
 * An instance method builds a T from a string, so callers need an instance first.
 */
package com.talbenix.biologystudy.data;

/*
本类可以方便地解析JSON为想要的类型
 */
public interface StringConvertable<T extends StringConvertable> {

    public T fromJson(String s);

}
