// Stands in for Getui GTTransmitMessage (g_2).
package com.igexin.sdk.j;

public class g_2 {
}
