package com.dravevo.extras.common;

public interface IOnClient {
    // 1 when the camera may be used, else 0
    void OnCheckPermissionCamera(int response);
}
