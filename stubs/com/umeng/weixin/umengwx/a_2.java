// Plain stand-in of Umeng share's (obfuscated) WeChat request (com.umeng.weixin.umengwx); name kept.
package com.umeng.weixin.umengwx;

public class a_2 {
}
