// Stand-in for the state of a file transfer.
package com.netease.nimlib.sdk.file;

public enum FileTransferStatusEnum {
    transferring, transferred, fail
}
