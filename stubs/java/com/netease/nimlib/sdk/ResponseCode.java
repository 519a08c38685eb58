// Stand-in for the NIM SDK's ResponseCode: the result codes the stand-in answers with.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EUIDPASS = 302;
    int RES_FORBIDDEN = 403;
    int RES_ENONEXIST = 404;
    int RES_EPARAM = 414;
    int RES_TEAM_ENUM_LIMIT = 801;
    int RES_TEAM_ENACCESS = 802;
    int RES_TEAM_ENOTEXIST = 803;
    int RES_TEAM_EMEMBER_NOTEXIST = 804;
    int RES_TEAM_APPLY_SUCCESS = 808;
    int RES_TEAM_ALREADY_IN = 809;
    int RES_EXCEPTION = 1000;
}
