// Stand-in for the NIM SDK's TeamFieldEnum: the team fields that can be set, each with its property tag.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name(3), Introduce(14), Announcement(15), VerifyType(16), Extension(18);

    private final int tag;

    TeamFieldEnum(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
