/*
 * Callback that receives one ContactGroup result.
 */
package com.syvaria.familygallery.protocol;

import com.syvaria.familygallery.biz.vo.ContactGroup;

public interface IContactCallback {
    void onResult(ContactGroup contactGroup);
}
