// Stand-in for XXPermissions' OnPermission (com.hjq.permissions, pre-10.x API): the library is
// not served here. The answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /**
     * @param granted the permissions granted
     * @param isAll   whether every requested permission was granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param denied the permissions denied
     * @param quick  whether the system denied at once (the user chose "don't ask again")
     */
    void noPermission(List<String> denied, boolean quick);
}
