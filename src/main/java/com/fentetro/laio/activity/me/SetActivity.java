/*
 * A placeholder screen titled 安全设置 with only the back button.
 */
package com.fentetro.laio.activity.me;

import com.fentetro.laio.activity.TitledActivity;

public class SetActivity extends TitledActivity {
    public SetActivity() {
        super("安全设置");
    }
}
