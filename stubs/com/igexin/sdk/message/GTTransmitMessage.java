// Stands in for Getui GTTransmitMessage.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
