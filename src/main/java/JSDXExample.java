/*
 * Runs one round trip through JSDX and prints the results. It prints what SDX_Find returns, then
 * opens with SDX_Open(0, HID_MODE). It writes five bytes and reads as many back through the same
 * handle, passing 0 both times. Any call whose code is not SDXERR_SUCCESS stops the run with that
 * code in hex.
 */
import java.util.Arrays;

/**
 * Finds the key, opens it, writes a few bytes, reads them back, prints them and closes it.
 */
public class JSDXExample {

	public static void main(String[] args) {
		JSDX sdx = new JSDX();
		System.out.println("keys found: " + sdx.SDX_Find());

		// SDX_Open returns the handle through this one-element array, because its int result is
		// the status code that check tests.
		int[] handle = new int[1];
		check(sdx.SDX_Open(0, JSDX.HID_MODE, handle), "open");
		try {
			byte[] written = { 1, 2, 3, 4, 5 };
			check(sdx.SDX_Write(handle[0], 0, written), "write");
			byte[] read = new byte[written.length];
			check(sdx.SDX_Read(handle[0], 0, read), "read");
			System.out.println("wrote " + Arrays.toString(written) + ", read back " + Arrays.toString(read));
		} finally {
			// Closes the handle even when write or read fails. A failed open throws before the
			// try, so Close is not reached.
			sdx.SDX_Close(handle[0]);
		}
	}

	private static void check(int code, String call) {
		if (code != JSDX.SDXERR_SUCCESS) {
			throw new IllegalStateException(call + " failed: 0x" + Integer.toHexString(code));
		}
	}
}
