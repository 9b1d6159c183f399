/*
 * Resolves resource ids by name at run time in the app's own package, with one method per resource
 * type. Each returns 0 when no resource of that type has that name, so callers must check for 0
 * before using the id.
 */
package com.evvovio.appplatform.common.utils;

import android.content.Context;

/**
 * Looks resources up by name; 0 when there is none of that name.
 */
public class ResourceUtil {

    /**
     * The type is the resource type name, so get(context, "logo", "drawable") looks up
     * R.drawable.logo in this app's package.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return get(context, name, "color");
    }

    public static int getStringArrayId(Context context, String name) {
        // String arrays live under the resource type "array".
        return get(context, name, "array");
    }

    public static int getDimenId(Context context, String name) {
        return get(context, name, "dimen");
    }
}
