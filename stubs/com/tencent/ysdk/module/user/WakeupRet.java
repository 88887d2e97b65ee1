// Stand-in for Tencent's YSDK sign-in and anti-addiction service, with no Tencent account behind it.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
