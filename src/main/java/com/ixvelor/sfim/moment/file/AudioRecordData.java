/*
 * Serializable pair of a recorded audio file and its duration.
 */
package com.ixvelor.sfim.moment.file;

import java.io.File;
import java.io.Serializable;

public final class AudioRecordData implements Serializable {

	public File file;
	
	public long duration;
	
}
