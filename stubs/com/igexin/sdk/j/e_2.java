// Stands in for Getui GTNotificationMessage (e_2).
package com.igexin.sdk.j;

public class e_2 {
}
