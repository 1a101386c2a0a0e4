package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.PlaceholderActivity;

public class AccountManagerActivity extends PlaceholderActivity {
    public AccountManagerActivity() {
        super("余额");
    }
}
