/*
 * Yes or no; GetIndex gives 0 for _NO and 1 for _YES.
 */
package com.dravevo.extras.common;

public enum EButtonResponse {
    _NO, _YES;

    public static int GetIndex(EButtonResponse e){
        return e.ordinal();
    }
}
