// Stand-in for the GDT ad SDK's error object, which cannot be had here: an error code a() and a
// message b().
package com.qq.e.comm.e;

public class a {
    private final int code;
    private final String msg;

    public a(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int a() {
        return code;
    }

    public String b() {
        return msg;
    }
}
