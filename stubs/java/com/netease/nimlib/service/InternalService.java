// Stand-in for the NIM SDK's InternalService marker.
package com.netease.nimlib.service;

public interface InternalService {
}
