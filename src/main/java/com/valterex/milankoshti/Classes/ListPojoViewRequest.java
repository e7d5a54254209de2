/*
 * Holds a sender's name and id as a small mutable value object. The constructor's name argument
 * fills sendername, and the lowercase getters and setters read or replace each field.
 */
package com.valterex.milankoshti.Classes;

public class ListPojoViewRequest {
    String sendername;
    String senderid;

    public ListPojoViewRequest(String name, String senderid){
        this.sendername = name;
        this.senderid = senderid;
    }

    public String getsendername() {
        return sendername;
    }

    public void setsendername(String name) {
        this.sendername = name;
    }

    public String getsenderid() {
        return senderid;
    }

    public void setsenderid(String senderid) {
        this.senderid = senderid;
    }
}
