// Stand-in for the GDT splash-ad SDK's ad listener, which cannot be had here: only the failure
// callback the launch screen implements.
package com.qq.e.ads.b;

public interface b {
    void a(com.qq.e.comm.e.a error);
}
