/*
 * Linked node whose getNext creates and attaches an empty successor on first access.
 */
package com.talbenix.biologystudy.loginregister;

public class Node {
    public Node next;

    public Node getNext() {
        if (next==null){
            next=new Node();
        }
        return next;
    }
}
