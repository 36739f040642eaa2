// Stand-in for com.allenliu.badgeview.BadgeFactory (BadgeView library): only what the app calls.
package com.allenliu.badgeview;

import android.content.Context;

public class BadgeFactory {
    public static BadgeView create(Context context) {
        return new BadgeView(context, null);
    }
}
