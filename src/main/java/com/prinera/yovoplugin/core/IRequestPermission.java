/*
 * Passes the dialog's button response back; DevInfo stores only a yes.
 */
package com.prinera.yovoplugin.core;

import com.prinera.yovoplugin.common.EButtonResponse;

public interface IRequestPermission {
    void OnShowRequestPermissionGAID(EButtonResponse buttonResponse);
}
