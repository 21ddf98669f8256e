/**
 * Wraps a native library for Java. The static initializer loads it once, when the class is first
 * initialized, and every method is declared native, so each call goes straight into that library.
 * The int constants name return codes and a mode value, and most methods return an int that
 * callers can compare against them. The methods that take a handle all share one int handle
 * parameter.
 */
public class JSDX {

	static {
		// If the library is not on java.library.path, loadLibrary throws UnsatisfiedLinkError, the
		// class fails to initialize, and none of these methods can be called.
		System.loadLibrary("JSDX");
	}

	public static final int HID_MODE = -1;

	/**
	 * Zero is the only non-negative code in this set.
	 */
	public static final int SDXERR_SUCCESS = 0x00000000;
	/**
	 * These hex literals set the sign bit, so every error code is a negative int; for example,
	 * 0xA0100001 equals -1609564159.
	 */
	public static final int SDXERR_NO_SUCH_DEVICE = 0xA0100001;
	public static final int SDXERR_NOT_OPENED_DEVICE = 0xA0100002;
	public static final int SDXERR_WRONG_UID = 0xA0100003;
	public static final int SDXERR_WRONG_INDEX = 0xA0100004;
	public static final int SDXERR_TOO_LONG_SEED = 0xA0100005;
	public static final int SDXERR_WRITE_PROTECT = 0xA0100006;
	public static final int SDXERR_WRONG_START_INDEX = 0xA0100007;
	public static final int SDXERR_INVALID_LEN = 0xA0100008;
	public static final int SDXERR_TOO_LONG_ENCRYPTION_DATA = 0xA0100009;
	public static final int SDXERR_GENERATE_KEY = 0xA010000A;
	public static final int SDXERR_INVALID_KEY = 0xA010000B;
	public static final int SDXERR_FAILED_ENCRYPTION = 0xA010000C;
	public static final int SDXERR_FAILED_WRITE_KEY = 0xA010000D;
	public static final int SDXERR_FAILED_DECRYPTION = 0xA010000E;
	public static final int SDXERR_OPEN_DEVICE = 0xA010000F;
	public static final int SDXERR_READ_REPORT = 0xA0100010;
	public static final int SDXERR_WRITE_REPORT = 0xA0100011;
	public static final int SDXERR_SETUP_DI_GET_DEVICE_INTERFACE_DETAIL = 0xA0100012;
	public static final int SDXERR_GET_ATTRIBUTES = 0xA0100013;
	public static final int SDXERR_GET_PREPARSED_DATA = 0xA0100014;
	public static final int SDXERR_GETCAPS = 0xA0100015;
	public static final int SDXERR_FREE_PREPARSED_DATA = 0xA0100016;
	public static final int SDXERR_FLUSH_QUEUE = 0xA0100017;
	public static final int SDXERR_SETUP_DI_CLASS_DEVS = 0xA0100018;
	public static final int SDXERR_GET_SERIAL = 0xA0100019;
	public static final int SDXERR_GET_PRODUCT_STRING = 0xA010001A;
	public static final int SDXERR_TOO_LONG_DEVICE_DETAIL = 0xA010001B;
	public static final int SDXERR_UNKNOWN_DEVICE = 0xA0100020;
	public static final int SDXERR_VERIFY = 0xA0100021;
	public static final int SDXERR_UNKNOWN_ERROR = 0xA010FFFF;

	public native int SDX_Find();
	/**
	 * Java passes an int by value, so this int array is the only way for the native side to write
	 * a value back to the caller.
	 */
	public native int SDX_Open(int uiSlot, int uiMode, int[] puiPDxHandle);
	public native void SDX_Close(int uiPDxHandle);
	public native int SDX_Read(int uiPDxHandle, int uiStartIndex,
			byte[] outputData);
	public native int SDX_Write(int uiPDxHandle, int uiStartIndex,
			byte[] inputData);
	public native int SDX_Transform(int uiPDxHandle, int uiLen, byte[] inputData);
	public native int SDX_GetVersion(int uiPDxHandle);
	/**
	 * puiOutputDataLen is an int array for the same reason: it lets the native side write a length
	 * back alongside the byte arrays.
	 */
	public native int SDX_RSAEncrypt(int uiPDxHandle, int uiStartIndex,
			byte[] inputData, int[] puiOutputDataLen, byte[] outputData);
	public native int SDX_RSADecrypt(int uiPDxHandle, int uiStartIndex,
			byte[] inputData, int[] puiOutputDataLen, byte[] outputData);
}
