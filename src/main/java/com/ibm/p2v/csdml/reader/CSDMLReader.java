package com.ibm.p2v.csdml.reader;

import com.ibm.p2v.csdml.data.DataStore;
import com.ibm.p2v.csdml.data.SystemObject;
import com.ibm.p2v.csdml.exception.ValidationException;

import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.List;

/**
 * Reader that returns the CSDML text of a DataStore. The text is built by a
 * formatter, XMLFormatter by default.
 */
public class CSDMLReader extends Reader {
	public static final String COPYRIGHT = "(C)Copyright Example Vendor 2005";

	private StringBuffer _buf = null;

	private CSDMLFormatterI _formatter = null;

	private DataStore _dataStore = null;

	private int _offset = 0;

	private boolean _ready = false;

	/**
	 * Construction of a CSDMLReader using the given DataStore. The default
	 * formatter is XMLFormatter.
	 * 
	 * @param dataStore
	 * @throws ValidationException
	 */
	public CSDMLReader(DataStore dataStore) throws ValidationException {
		_formatter = new XMLFormatter();
		_dataStore = dataStore;
		// Validation runs before init(), so an invalid DataStore throws before the formatter is
		// set up or any text is built.
		dataStore.validate();
		init();
	}

	/**
	 * Construction of a CSDMLReader using the given DataStore and a Specialized
	 * formatter.
	 * 
	 * @param formatter
	 * @param dataStore
	 * @throws ValidationException
	 */
	public CSDMLReader(CSDMLFormatterI formatter, DataStore dataStore)
			throws ValidationException {
		_formatter = formatter;
		_dataStore = dataStore;
		dataStore.validate();
		init();
	}

	/**
	 * Construction of a CSDMLReader using the given DataStore and a Specialized
	 * formatter.
	 * 
	 * @param formatter
	 * @param dataStore
	 * @param validateBeans
	 *            if true, validate the DataStore, otherwise do not validate it.
	 * @throws ValidationException
	 */
	public CSDMLReader(CSDMLFormatterI formatter, DataStore dataStore,
			boolean validateBeans) throws ValidationException {
		_formatter = formatter;
		_dataStore = dataStore;
		// With validateBeans false, the DataStore is formatted as it stands.
		if (validateBeans) {
			dataStore.validate();
		}
		init();
	}

	/**
	 * Builds the whole text at once, in this order: header, system objects, footer. Reads only
	 * copy from this buffer, so later changes to the DataStore show up only after reset().
	 */
	private void init() {
		_formatter.setAuditLog(_dataStore.getAuditLogArray());
		_formatter.setCSDMLDescription(_dataStore.getCSDMLDescription());

		_buf = new StringBuffer();
		List systemObjectList = _dataStore.getSystemObjects();

		// Sort only when the formatter provides a comparator
		if (_formatter.getSystemObjectComparator() != null) {
			// Sorts the list returned by getSystemObjects in place. With a null comparator,
			// objects keep the order of that list.
			Collections
					.sort(systemObjectList, _formatter.getSystemObjectComparator());
		}

		// Get Header
		// ------------
		_buf.append(_formatter.getHeader());

		// Get System Objects
		// ------------------

		for (int i = 0; i < systemObjectList.size(); i++) {
			SystemObject systemObject = (SystemObject) systemObjectList.get(i);
			_buf.append(_formatter.formatSystemObjectString(systemObject));

		}

		// Get Footer
		// ----------
		_buf.append(_formatter.getFooter());

		// Set only after the footer is appended, so ready() is true only for a complete buffer.
		_ready = true;
	}

	/**
	 * Closes the stream and releases its buffer.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException {
		_ready = false;
		_buf = null;
	}

	/**
	 * Mark is not supported; this method does nothing.
	 * 
	 * @param readAheadLimit
	 * @throws IOException
	 */
	public void mark(int readAheadLimit) throws IOException {
		// NOP

	}

	/**
	 * Mark is not supported.
	 */
	public boolean markSupported() {
		return false;
	}

	/**
	 * Reads a single character.
	 */
	public int read() throws IOException {

		// Reader.read() goes through read(char[], int, int) with a one-character array, so it also
		// returns -1 at the end of the buffer.
		return super.read();
	}

	/**
	 * Reads characters into a portion of an array. Returns -1 at the end of
	 * the buffer.
	 */
	public int read(char[] cbuf, int off, int len) throws IOException {
		// end of buffer
		if (_offset >= _buf.length()) {
			return -1;
		}

		// Clamps len to the characters left. For example, with a buffer of 100, offset 90 and len
		// 20, it copies 10 and returns 10.
		if (_offset + len > _buf.length()) {
			len = _buf.length() - _offset;
		}

		// Copy buffer
		_buf.getChars(_offset, _offset + len, cbuf, off);
		_offset += len;

		return len;
	}

	/**
	 * Reads characters into an array.
	 */
	public int read(char[] cbuf) throws IOException {
		return read(cbuf, 0, cbuf.length);
	}

	/**
	 * Tells whether this stream is ready to be read. It is ready once the
	 * buffer has been built and until the stream is closed.
	 */
	public boolean ready() throws IOException {
		return _ready;
	}

	/**
	 * Rebuilds the buffer from the DataStore and repositions the stream at its
	 * start.
	 */
	public void reset() throws IOException {
		// init() runs first and rebuilds the buffer from the DataStore's current state, then the
		// offset goes back to 0.
		init();
		_offset = 0;
	}

	/**
	 * Skips characters, at most up to the end of the buffer.
	 */
	public long skip(long n) throws IOException {
		// Clamps at the end of the buffer. For example, with a buffer of 100, offset 90 and n 20,
		// the offset becomes 100 and 10 is returned.
		long newOff = _offset + n;
		if (newOff > _buf.length()) {
			newOff = _buf.length();
			n = _buf.length() - _offset;
		}
		_offset = (int) newOff;
		return n;
	}

}
