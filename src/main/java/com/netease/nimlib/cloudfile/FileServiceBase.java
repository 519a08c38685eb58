/*
 * Service base combining AbstractService with InternalService and adding no members.
 */
package com.netease.nimlib.cloudfile;

import com.netease.nimlib.invocation.AbstractService;
import com.netease.nimlib.service.InternalService;

public class FileServiceBase extends AbstractService implements InternalService {
}
