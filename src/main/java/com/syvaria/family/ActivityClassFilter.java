package com.syvaria.family;

import com.syvaria.family.util.Filter;

/**
 * Keeps every activity but those of the given class.
 */
final class ActivityClassFilter implements Filter {
    private final Class activityClass;

    ActivityClassFilter(MyApplication application, Class activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public Object apply(Object object) {
        return Boolean.valueOf(object.getClass() != activityClass);
    }
}
