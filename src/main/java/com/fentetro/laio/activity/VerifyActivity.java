/*
 * A placeholder screen titled 实名认证 with only the back button.
 */
package com.fentetro.laio.activity;

public class VerifyActivity extends TitledActivity {
    public VerifyActivity() {
        super("实名认证");
    }
}
