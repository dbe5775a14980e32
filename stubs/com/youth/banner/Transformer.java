// Stands in for youth banner's Transformer: only the default page change (a plain switch) exists.
package com.youth.banner;

public enum Transformer {
    Default
}
