/*
 * Tests JSDX through one opened device. Before each test exactly one device must be found and
 * opened in HID_MODE, and it is closed after each test. One test writes bytes and reads them back.
 * The other checks the error codes for a bad start index, an oversized length, an unknown device
 * number, a wrong key and a closed handle.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * JSDX over the stand-in library of stubs/jsdx.
 */
public class JSDXTest {
	private final JSDX sdx = new JSDX();
	/**
	 * SDX_Open stores the opened handle in element 0, and every later call passes handle[0].
	 */
	private final int[] handle = new int[1];

	@Before
	public void open() {
		assertEquals(1, sdx.SDX_Find());
		assertEquals(JSDX.SDXERR_SUCCESS, sdx.SDX_Open(0, JSDX.HID_MODE, handle));
	}

	@After
	public void close() {
		sdx.SDX_Close(handle[0]);
	}

	@Test
	public void whatIsWrittenIsReadBack() {
		byte[] written = { 7, 8, 9 };
		assertEquals(JSDX.SDXERR_SUCCESS, sdx.SDX_Write(handle[0], 10, written));

		byte[] read = new byte[3];
		assertEquals(JSDX.SDXERR_SUCCESS, sdx.SDX_Read(handle[0], 10, read));
		assertArrayEquals(written, read);
	}

	@Test
	public void outOfRangeAndUnopenedCallsAreRefused() {
		assertEquals(JSDX.SDXERR_WRONG_START_INDEX, sdx.SDX_Read(handle[0], 4096, new byte[1]));
		assertEquals(JSDX.SDXERR_INVALID_LEN, sdx.SDX_Write(handle[0], 10, new byte[4096]));
		assertEquals(JSDX.SDXERR_NO_SUCH_DEVICE, sdx.SDX_Open(1, JSDX.HID_MODE, new int[1]));

		byte[] data = { 1, 2 };
		// A refused SDX_Transform must leave the buffer exactly as it was.
		assertEquals(JSDX.SDXERR_INVALID_KEY, sdx.SDX_Transform(handle[0], 2, data));
		assertArrayEquals(new byte[] { 1, 2 }, data);

		sdx.SDX_Close(handle[0]);
		assertEquals(JSDX.SDXERR_NOT_OPENED_DEVICE, sdx.SDX_Read(handle[0], 0, new byte[1]));
	}
}
