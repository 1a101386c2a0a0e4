/*
 * A placeholder screen titled 账户余额 with only the back button.
 */
package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.TitledActivity;

public class AccountManagerActivity extends TitledActivity {
    public AccountManagerActivity() {
        super("账户余额");
    }
}
