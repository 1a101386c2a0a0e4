/*
 * Turns a link or key that carries a module code of the form "m=0x…" into an explicit intent for
 * one app screen, then starts that screen. parseUrlorKey finds the hex code and maps it to an
 * activity class through a switch over DefinitionModule constants. It adds any extras that screen
 * needs and starts it from the given context. Null input, a missing code or a code with no case
 * starts nothing.
 */
package com.fentetro.laio.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentetro.laio.activity.MyInfoActivity_train;
import com.fentetro.laio.activity.UseCouponActivity;
import com.fentetro.laio.activity.find.FindTeacherActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.index.StateQueryActivity;
import com.fentetro.laio.activity.index.TrainCourseActivity;
import com.fentetro.laio.activity.index.XueCheNoticeActivity;
import com.fentetro.laio.activity.me.AccountManagerActivity;
import com.fentetro.laio.activity.me.OrderDetailsActivity;
import com.fentetro.laio.common.DefinitionModule;
import com.fentetro.laio.views.demand.DemandTeacherListActivity;
import com.fentetro.laio.views.exam.ExamAppointActivity;
import com.fentetro.laio.views.exam.TeachActivity;
import com.fentetro.laio.views.experience.FreeExperienceActivity;
import com.fentetro.laio.views.product.ProductRegGuideActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Opens the screen named by a link's "m=0x…" module code (DefinitionModule). */
public class SkipTools {
    /**
     * Used with find(), so the code may sit anywhere in the string. At most eight hex digits are
     * taken: "m=0x123456789" yields "12345678".
     */
    private static final Pattern MODULE = Pattern.compile("m=0[xX]([0-9a-fA-F]{1,8})");

    public static void parseUrlorKey(String urlOrKey, Context context) {
        if (urlOrKey == null || context == null) {
            return;
        }
        Matcher m = MODULE.matcher(urlOrKey);
        if (!m.find()) {
            return;
        }
        // Built before the switch so a case can add extras; the target class is set only after a
        // case has matched.
        Intent intent = new Intent();
        Class<?> screen;
        // Parsed as a long so eight hex digits always fit, then narrowed to int. "1f" gives 31,
        // while values above 7fffffff wrap to negative ints.
        switch ((int) Long.parseLong(m.group(1), 16)) {
            case DefinitionModule.SMSCLASSACTIVITY: screen = SmsClassActivity.class; break;
            case DefinitionModule.PRODUCTREGGUIDEACTIVITY: screen = ProductRegGuideActivity.class; break;
            case DefinitionModule.FINDTEACHERACTIVITY_SUBSCRIBE:
            case DefinitionModule.FINDTEACHERACTIVITY_TRAINING: screen = FindTeacherActivity.class; break;
            case DefinitionModule.TEACHACTIVITY_THEORY:
            case DefinitionModule.TEACHACTIVITY_EXAMINATION: screen = TeachActivity.class; break;
            case DefinitionModule.STATEQUERYACTIVITY: screen = StateQueryActivity.class; break;
            case DefinitionModule.TRAINCOURSEACTIVITY: screen = TrainCourseActivity.class; break;
            case DefinitionModule.TRAINRECORDACTIVITY: screen = MyInfoActivity_train.class; break;
            case DefinitionModule.EXAMAPPOINTACTIVITY: screen = ExamAppointActivity.class; break;
            case DefinitionModule.ACCOUNTMANAGERACTIVITY: screen = AccountManagerActivity.class; break;
            case DefinitionModule.USECOUPONACTIVITY:
                screen = UseCouponActivity.class;
                intent.putExtra("from_key", 1);
                break;
            case DefinitionModule.XUECHENOTICEACTIVITY:
                screen = XueCheNoticeActivity.class;
                // A web link carrying the code is itself the notice page.
                if (urlOrKey.startsWith("http://") || urlOrKey.startsWith("https://")) {
                    intent.putExtra("URL", urlOrKey);
                }
                break;
            case DefinitionModule.ORDERDETAIL: screen = OrderDetailsActivity.class; break;
            case DefinitionModule.FREEEXPERIENCE: screen = FreeExperienceActivity.class; break;
            case DefinitionModule.DEMANDLISTACTIVITY: screen = DemandTeacherListActivity.class; break;
            // A code with no matching case returns here without starting any screen.
            default:
                return;
        }
        intent.setClass(context, screen);
        // Android throws when an activity is started from a non-Activity context, such as the
        // application, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
