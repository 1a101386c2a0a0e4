/*
 * A placeholder screen titled 状态查询 with only the back button.
 */
package com.fentetro.laio.activity.index;

import com.fentetro.laio.activity.TitledActivity;

public class StateQueryActivity extends TitledActivity {
    public StateQueryActivity() {
        super("状态查询");
    }
}
