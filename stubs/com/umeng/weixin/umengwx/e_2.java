// Plain stand-in of Umeng share's (obfuscated) WeChat event handler (com.umeng.weixin.umengwx): gets
// responses and requests; name kept.
package com.umeng.weixin.umengwx;

public interface e_2 {
    void a(b_2 result);

    void a(a_2 event);
}
