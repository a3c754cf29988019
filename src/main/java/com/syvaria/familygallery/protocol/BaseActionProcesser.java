/*
 * A per-protocol parser: checkAction claims action types, and parseResult turns their response
 * streams into result objects.
 */
package com.syvaria.familygallery.protocol;

import java.io.InputStream;

public abstract class BaseActionProcesser {

    public abstract boolean checkAction(ActionType action);

    public abstract <T> T parseResult(ActionType action, InputStream in);
}
