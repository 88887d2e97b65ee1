// Stand-in for Tencent's YSDK sign-in and anti-addiction service, with no Tencent account behind it.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public String msg;
    public String ruleFamily;
    public int type;
    public int modal;
    public String url;
    public String title;
    public String content;
}
