/*
 * Byte I/O contract for writing raw data, reading bytes, ints, shorts or ranges, and flushing,
 * where any method may throw any Exception.
 */
package com.example.hammerhead.ota;

public interface IBluzIO {
	public void write(byte[] d) throws Exception;

	public int read() throws Exception;

	public int readInt() throws Exception;

	public int read(byte[] b, int offset, int length) throws Exception;

	public short readShort() throws Exception;

	public void flush() throws Exception;
}
