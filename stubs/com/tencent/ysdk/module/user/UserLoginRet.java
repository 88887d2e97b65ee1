// Stand-in for Tencent's YSDK sign-in and anti-addiction service, with no Tencent account behind it.
package com.tencent.ysdk.module.user;

public class UserLoginRet {

    public int flag;
    public String open_id;

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", open_id=" + open_id + "}";
    }
}
