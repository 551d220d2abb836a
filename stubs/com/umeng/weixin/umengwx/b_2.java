// Plain stand-in of Umeng share's (obfuscated) WeChat response (com.umeng.weixin.umengwx); name kept.
package com.umeng.weixin.umengwx;

public class b_2 {
}
