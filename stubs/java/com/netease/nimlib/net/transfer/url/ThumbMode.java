// Stand-in for the NIM SDK's ThumbMode: how a thumbnail is cut.
package com.netease.nimlib.net.transfer.url;

public enum ThumbMode {
    Internal, External, Crop
}
