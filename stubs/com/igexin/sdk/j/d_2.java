// Stands in for Getui GTCmdMessage (d_2).
package com.igexin.sdk.j;

public class d_2 {
}
