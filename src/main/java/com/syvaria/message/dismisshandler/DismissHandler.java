/*
 * Contract for reacting when a message is dismissed through a given button kind.
 */
package com.syvaria.message.dismisshandler;

import com.syvaria.message.model.Message;

public interface DismissHandler {
    void dismiss(CLICKTYPE btnType, Message msg);
}
