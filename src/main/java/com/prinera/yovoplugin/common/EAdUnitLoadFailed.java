/*
 * Gives each reason a numeric code and a text. GetName maps a code to its reason, falling back to
 * _UNKNOWN for any code not listed. ConvertionFB turns another code set into these codes.
 */
package com.prinera.yovoplugin.common;

// reasons for the error codes that the network wrappers pass
public enum EAdUnitLoadFailed {
    _INTERNAL_ERROR(0, "Internal error"),
    _INVALID_REQUEST(1, "Invalid request"),
    _NETWORK_ERROR(2, "Network error"),
    _NO_FILL(3, "No fill"),
    _NO_AD_UNIT_ID(11111, "No ad unit id"),
    _UNKNOWN(-1, "Unknown error");

    private final int m_code;
    private final String m_text;

    EAdUnitLoadFailed(int code, String text){
        m_code = code;
        m_text = text;
    }

    public static EAdUnitLoadFailed GetName(int code){
        for (EAdUnitLoadFailed e : values()){
            if(e.m_code == code) return e;
        }
        return _UNKNOWN;
    }
    public static String GetString(int code){
        // GetString(3) gives "No fill (3)"; GetString(7) gives "Unknown error (7)".
        return GetName(code).m_text + " (" + code + ")";
    }
    // Audience Network error codes to the codes above
    public static int ConvertionFB(int fbCode){
        // 1000 gives 2, 1001 gives 3, 2000 and 2001 give 0, and any other code gives -1.
        switch (fbCode){
            case 1000: return _NETWORK_ERROR.m_code;
            case 1001: return _NO_FILL.m_code;
            case 2000:
            case 2001: return _INTERNAL_ERROR.m_code;
            default:   return _UNKNOWN.m_code;
        }
    }
}
