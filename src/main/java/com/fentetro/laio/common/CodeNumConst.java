/*
 * Holds two short request codes, 0x1009 (4105) and 0x101E (4126).
 */
package com.fentetro.laio.common;

public class CodeNumConst {

    /**
     * 默认网络请求：未知的编号
     */
    public static final short CODENUM_DEFAULT = 0x1009;

    /**
     * 默认网络请求：未知的编号
     */
    public static final short CODENUM_DEFAULT_SNS = 0x101E;
}
