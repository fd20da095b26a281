package com.torvenix.pellanix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes a GIF file into one or more frames.
 */

public class GifDecoder {

	/**
	 * One decoded frame: a full-screen bitmap already composited over earlier frames, plus its
	 * delay in milliseconds as read from the file.
	 */
	public static class Frame {
		public Bitmap image;
		public int delay;

		public Frame(Bitmap image, int delay) {
			this.image = image;
			this.delay = delay;
		}
	}

	/**
	 * File read status: No errors.
	 */
	public static final int STATUS_OK = 0;

	/**
	 * File read status: Error decoding file (may be partially decoded)
	 */
	public static final int STATUS_FORMAT_ERROR = 1;

	/**
	 * File read status: Unable to open source.
	 */
	public static final int STATUS_OPEN_ERROR = 2;

	private final static String TAG = "l";

	/**
	 * 文件结束
	 */
	private final static byte TRAILER = 0x3b;

	/**
	 * 图片描述块的标识
	 */
	private final static byte IMAGE_SEPARATOR = 0x2c;

	/**
	 * 扩展块的标识
	 */
	private final static byte EXTENSION_INTRODUCER = 0x21;

	private final static byte GRAPHIC_CONTROL_LABEL = (byte) 0xF9;

	private final static byte APPLICATION_LABEL = (byte) 0xFF;

	private final static byte COMMENT_LABEL = (byte) 0xFE;

	private final static byte PLAIN_TEXT_LABEL = 0x01;

	/**
	 * 默认延迟时间 ms
	 */
	private final static int DEFAULT_DELAY = 100;

	/**
	 * 最小延迟时间 ms，低于此值时使用默认延迟
	 */
	private final static int MIN_DELAY = 20;

	protected int status;

	protected int width; // full image width

	protected int height; // full image height

	/**
	 * 当前帧
	 */
	protected Bitmap currentFrame; // current frame

	/**
	 * 上一帧
	 */
	protected Bitmap previousFrame; // previous frame

	protected ArrayList<Frame> frames; // frames read from current file

	protected int frameCount;

	/**
	 * A fixed alias of this instance.
	 */
	private final GifDecoder self = this;


	/**
	 * 通过流读取数据，并过滤成字节数组
	 */
	public static byte[] readStream(InputStream in) throws IOException, OutOfMemoryError {
		// Reads the whole stream into memory and closes it, so the caller must not reuse the
		// stream. A large file can raise OutOfMemoryError.
		byte[] buffer = new byte[1024];
		int len;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();

	}

	/**
	 * 返回帧列表
	 */
	public ArrayList<Frame> getFrames() {
		return frames;
	}

	/**
	 * 延迟时间 ms
	 */
	protected int delay = 0; // delay in milliseconds

	/**
	 * 返回index调帧的延迟时间，单位ms
	 *
	 * @param n int index
	 * @return delay in milliseconds
	 */
	public int getDelay(int n) {
		// Returns -1 for an index out of range. Any stored delay under 20 ms becomes 100 ms, so a
		// frame without a graphic control block (delay 0) plays at 100 ms.
		delay = -1;
		if ((n >= 0) && (n < frameCount)) {
			delay = frames.get(n).delay;
			if (delay < 20) delay = 100;
		}
		return delay;
	}

	/**
	 * 返回帧数
	 *
	 * @return frame count
	 */
	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * 返回第一帧
	 */
	public Bitmap getFirstFrame() {
		return getFrame(0);
	}

	/**
	 * 返回index调帧
	 *
	 * @param n int index
	 * @return Bitmap of the frame, or null if there are no frames
	 */
	public Bitmap getFrame(int n) {
		Bitmap im = null;
		// The index wraps around, so with 3 frames getFrame(4) returns frame 1. With no frames the
		// result is null.
		if (frameCount > 0) n = n % frameCount;
		if (frameCount > 0) im = frames.get(n).image;
		return im;
	}


	/**
	 * LogicalScreenDescriptor
	 */
	private LogicalScreenDescriptor header;

	/**
	 * ImageDescriptor
	 */
	private ImageDescriptor imageFrame;

	/**
	 * GraphicControlExtension
	 */

	private GraphicControlExtension graphicControl;

	/**
	 * 当前读取的位置
	 */
	private int bufferPos = 0;


	/**
	 * 读取GIF数据
	 *
	 * @param inputStream GIF data source
	 * @return read status code (0 = no errors)
	 */
	public int read(InputStream inputStream) throws IOException {

		// Clears the frame list and the counters, so each call to read starts a new file.
		reset();
		if (inputStream != null) {
			byte[] buffer = readStream(inputStream);
			try {
				// Malformed block lengths run past the end of the array and surface to the caller
				// as IOException.
				return readBlocks(buffer);
			} catch (IndexOutOfBoundsException e) {
				// block or sub-block sizes point past the end of the data
				throw new IOException(e);
			}

		} else {
			status = STATUS_OPEN_ERROR;
		}
		return status;
	}

	/**
	 * 解析GIF数据块
	 *
	 * @param buffer GIF data
	 * @return read status code (0 = no errors)
	 */
	private int readBlocks(byte[] buffer) throws IOException {
		{
			// The header size includes the global color table, so the parser stays aligned with
			// the first block that follows it.
			header = new LogicalScreenDescriptor(buffer, bufferPos);
			bufferPos += header.size;
			width = header.getWidth();
			height = header.getHeight();
			// Only the first three bytes are checked; the version bytes are not.
			if (!header.getSignature().equals("GIF")) {
				return STATUS_FORMAT_ERROR;
			}

			// Parses blocks until the trailer byte. Any byte that is not an image separator or an
			// extension introducer ends the read with IOException.
			while (!(buffer[bufferPos] == TRAILER)) {
				if (buffer[bufferPos] == IMAGE_SEPARATOR) {
					imageFrame = new ImageDescriptor(buffer, bufferPos);
					bufferPos += imageFrame.size;

					// The count is raised before decoding. Code run during this frame's decode
					// therefore sees it counted although it is not yet in the list.
					frameCount++;

					// handle clearing or reset
					if (lastDisposal > 0) { // dispose = previous
						if (lastDisposal == 3) {

							int n = frameCount - 2;
							if (n > 0) previousFrame = getFrame(n - 1);
							else previousFrame = null;
						}
					}
					currentFrame = decodeFrame();

					// The delay stored here is the one from the most recent graphic control block.
					// advanceFrameState then resets it, so it applies to this frame only.
					frames.add(new Frame(currentFrame, delay));
					advanceFrameState();

				} else if (buffer[bufferPos] == EXTENSION_INTRODUCER) {
					if (buffer[bufferPos + 1] == GRAPHIC_CONTROL_LABEL) {
						graphicControl = new GraphicControlExtension(buffer, bufferPos);
						bufferPos += graphicControl.size;

						disposal = graphicControl.getDisposalMethod();
						// A disposal method of 0 (unspecified) is treated as 1 (keep the old
						// image).
						if (disposal == 0) disposal = 1;   // elect to keep old image if discretionary
						// GIF delay units are 1/100 s. For example, a stored 5 becomes 50 ms.
						delay = graphicControl.getDelay() * 10;

					} else if (buffer[bufferPos + 1] == APPLICATION_LABEL) {
						ApplicationExtension app = new ApplicationExtension(buffer, bufferPos);
						bufferPos += app.size;

					} else if (buffer[bufferPos + 1] == COMMENT_LABEL) {
						CommentExtension comment = new CommentExtension(buffer, bufferPos);
						bufferPos += comment.size;

					} else if (buffer[bufferPos + 1] == PLAIN_TEXT_LABEL) {
						PlainTextExtension plainText = new PlainTextExtension(buffer, bufferPos);
						bufferPos += plainText.size;

					} else throw new IOException();
				}else throw new IOException();
			}

		}
		return status;
	}


	/**
	 * 初始化参数
	 */

	protected void reset() {
		status = STATUS_OK;
		frameCount = 0;
		frames = new ArrayList<Frame>();
		bufferPos = 0;
		previousFrame = null;
		currentFrame = null;
		graphicControl = null;
		disposal = 0;
		lastDisposal = 0;
		delay = 0;
	}

	/**
	 * 当前帧的处理方式
	 */
	protected int disposal = 0; // disposal method for current frame

	protected int lastDisposal = 0;

	/**
	 * 调帧后的状态
	 */
	protected void advanceFrameState() {
		// Must run after the frame is stored. The next frame composites over previousFrame and
		// must not inherit this frame's disposal or delay.
		lastDisposal = disposal;
		previousFrame = currentFrame;
		disposal = 0;
		delay = 0;
	}


	/**
	 * 将当前帧拼成单帧GIF解码，并叠加在上一帧之上
	 *
	 * @return the decoded frame, the previous frame if decoding failed, or null
	 */
	private Bitmap decodeFrame() {
		// Each frame is rebuilt as a standalone GIF (header with global table, optional control
		// block, image block, trailer) so BitmapFactory can decode it. The result is then drawn
		// over the previous frame.
		Bitmap bitmap = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {

			byteArrayOutputStream.write(header.data);

			if (graphicControl != null) {

				// If a frame is smaller than the logical screen, the transparency bit is set
				// before decoding.
				if ((width != imageFrame.getWidth()) || (height != imageFrame.getHeight())) {
					if ((graphicControl.getTransparentFlag() == 0)) {
						graphicControl.setTransparentFlag();
					}
				}
				byteArrayOutputStream.write(graphicControl.data);
			}

			byteArrayOutputStream.write(imageFrame.data);

			//添加流结束标识
			byteArrayOutputStream.write(TRAILER);

			byteArrayOutputStream.flush();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			ByteArrayInputStream bais = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
			bitmap = BitmapFactory.decodeStream(new BufferedInputStream(bais));

			if (bitmap != null) {
				if (previousFrame != null) {
					// The canvas is full-screen size and both bitmaps are drawn at 0,0. The
					// frame's left/top offsets are not applied here.
					Bitmap newbitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					Canvas c = new Canvas(newbitmap);
					c.drawBitmap(previousFrame, 0, 0, null);
					c.drawBitmap(bitmap, 0, 0, null);
					return newbitmap;
				}
				return bitmap;
			} else {
				//返回上一帧
				if (previousFrame != null) {
					// If BitmapFactory cannot decode the frame, the previous composite is
					// repeated. For a first frame the result is null.
					return previousFrame;
				}
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				byteArrayOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}



	/**
	 * Logical Screen Descriptor
	 *
	 * <pre>
	 * +---------------+
	 * | signature     | Header            Signature                    3 bytes
	 * +---------------+
	 * | version       |                   Version                      3 bytes
	 * +===============+
	 * | width         | Logical Screen    Width                        2 bytes
	 * +---------------+
	 * | height        |                   Height                       2 bytes
	 * +---------------+
	 * | packed fields |                   Global Color Table Flag      1 bit
	 * |               |                   Color Resolution             3 bits
	 * |               |                   Sort Flag                    1 bit
	 * |               |                   Size of Global Color Table   3 bits
	 * +---------------+
	 * | bkgd index    |                   Background Color Index       1 byte
	 * +---------------+
	 * | Pixel Aspect  |                   Pixel Aspect Ratio           1 byte
	 * +===============+
	 * </pre>
	 */
	private class LogicalScreenDescriptor {
		public int size;

		/**
		 * 数据
		 */
		public byte[] data;


		public LogicalScreenDescriptor(byte[] buffer, int startIndex) {

			int fields = buffer[startIndex + 10];
			boolean globalColorFlag = (fields & 0x80) != 0;
			//The presence of this field indicates the number of bytes immediately following the Logical Screen Descriptor
			// that make up the Global Color Table. This block of bytes is further broken up into individual table entries
			// that are commonly referenced as color indexes.
			int globalColorTableSize = fields & 0x7;
			// 13 bytes of header and screen descriptor. If the flag is set, 3 * 2^(N+1) bytes of
			// color table follow. For example, N = 7 gives 13 + 768 = 781.
			size = 13;
			if (globalColorFlag) {
				size += 3d * (Math.pow(2, globalColorTableSize + 1d));
			}
			data = new byte[size];
			System.arraycopy(buffer, startIndex, data, 0, data.length);
		}

		/**
		 * @return the signature
		 */
		public String getSignature() {
			return new String(data, 0, 3);
		}

		/**
		 * @return the version
		 */
		public String getVersion() {
			return new String(data, 3, 3);
		}

		/**
		 * @return the width
		 */
		public int getWidth() {
			return (data[6] & 0xff) + ((data[7] & 0xff) << 8);
		}

		/**
		 * @return the height
		 */
		public int getHeight() {
			return (data[8] & 0xff) + ((data[9] & 0xff) << 8);
		}

		/**
		 * 全局颜色表标志
		 */
		public int getGlobalColorFlag() {
			return (data[10] & 0x80) >> 7;
		}

		/**
		 * @return the colorResolution
		 */
		public int getColorResolution() {
			return (data[10] & 0x70) >> 4;
		}

		/**
		 * @return the sortFlag
		 */
		public int getSortFlag() {
			return (data[10] & 0x08) >> 3;
		}

		/**
		 * @return the globalTableSize
		 */
		public int getGlobalTableSize() {
			return data[10] & 0x7;
		}

		/**
		 * @return the backgroundIndex
		 */
		public int getBackgroundIndex() {
			return data[11] & 0xff;
		}

		/**
		 * @return the pixelAspectRatio
		 */
		public int getPixelAspectRatio() {
			return data[12];
		}

		/**
		 * @return the globalColorTable
		 */
		public int[] getGlobalColorTable() {
			if (getGlobalColorFlag() == 0) {
				return new int[0];
			} else {
				int[] table = new int[(int) Math.pow(2, getGlobalTableSize() + 1)];
				for (int i = 0; i < table.length; i++) {
					table[i] = ((data[13 + i * 3] & 0xff) << 16) + ((data[13 + i * 3 + 1] & 0xff) << 8)
							+ (data[13 + i * 3 + 2] & 0xff);
				}
				return table;
			}
		}
	}


	/**
	 * Graphic Control Extension (optional)
	 *
	 * <pre>
	 * 7 6 5 4 3 2 1 0      Field Name
	 * +-+-+-+-+-+-+-+-+
	 * |0|0|1|0|0|0|0|1|     Extension Introducer (0x21)
	 * +-+-+-+-+-+-+-+-+
	 * |1|1|1|1|1|0|0|1|     Graphic Control Label (0xF9)
	 * +-+-+-+-+-+-+-+-+
	 * |               |     Block Size (0x04)
	 * +===============+
	 * |     |     | | |     Packed Fields: Reserved (3 bits), Disposal Method (3 bits),
	 * +---------------+                    User Input Flag (1 bit), Transparent Color Flag (1 bit)
	 * |               |     Delay Time                  2 bytes
	 * +---------------+
	 * |               |     Transparent Color Index     1 byte
	 * +---------------+
	 * |0|0|0|0|0|0|0|0|     Block Terminator (0x00)
	 * +-+-+-+-+-+-+-+-+
	 * </pre>
	 */
	private class GraphicControlExtension {
		/**
		 * 2 bytes of introducer and label, 1 byte of block size, 4 bytes of fields, and 1
		 * terminator byte.
		 */
		public int size = 8;
		public byte[] data;

		public GraphicControlExtension(byte[] buffer, int startIndex) {
			data = new byte[size];
			System.arraycopy(buffer, startIndex, data, 0, size);
		}


		/**
		 * @return the introducer
		 */
		public int getIntroducer() {
			return data[0] & 0xff;
		}

		/**
		 * @return the label
		 */
		public int getLabel() {
			return data[1] & 0xff;
		}

		/**
		 * @return the blockSize
		 */
		public int getBlockSize() {
			return data[2] & 0xff;
		}

		/**
		 * @return the reserved
		 */
		public int getReserved() {
			return (data[3] & 0xe0) >> 5;
		}

		/**
		 * 帧的处置方式
		 */
		public int getDisposalMethod() {
			return (data[3] & 0x1c) >> 2;
		}

		/**
		 * 用户输入标志
		 */
		public int getUserInputFlag() {
			return (data[3] & 0x02) >> 1;
		}

		/**
		 * 1-bit is an indicator of presence of a valid transparent color index.
		 *
		 */
		public int getTransparentFlag() {
			return (data[3] & 0x01);
		}

		/**
		 * 延迟时间，单位为10ms
		 */
		public int getDelay() {
			return (data[4] & 0xff) + ((data[5] & 0xff) << 8);
		}

		/**
		 * @return the transparent color index
		 */
		public int getTransparentIndex() {
			return data[6];
		}

		/**
		 * 得到十六进制表示方式
		 *
		 */
		public String toPaddedHex(int num, int size) {
			// Gives exactly size hex digits: it left-pads with zeros or keeps the lowest digits.
			// For example, (5, 2) gives "05" and (0x1FF, 2) gives "FF".
			String s = Integer.toHexString(num).toUpperCase();
			if (s.length() < size) {
				while (s.length() < size) {
					s = "0" + s;
				}
			} else if (s.length() > size) {
				s = s.substring(s.length() - size);
			}
			return s;
		}

		/**
		 * Sets a 1-bit as indicator of presence of a valid transparent color index.
		 */
		public void setTransparentFlag() {
			// fix missing transparent color bug
			int i = (getReserved() | getDisposalMethod() | getUserInputFlag() | 1);
			data[3] = (byte) Integer.parseInt(toPaddedHex(i, 2), 16);
		}
	}


	/**
	 * Plain Text Extension (optional)
	 *
	 * <pre>
	 * 7 6 5 4 3 2 1 0       Field Name
	 * +-+-+-+-+-+-+-+-+
	 * |0|0|1|0|0|0|0|1|     Extension Introducer (0x21)
	 * +-+-+-+-+-+-+-+-+
	 * |0|0|0|0|0|0|0|1|     Plain Text Label (0x01)
	 * +-+-+-+-+-+-+-+-+
	 * |               |     Block Size (0x0C)
	 * +===============+
	 * |               |     Text Grid Left Position     2 bytes
	 * +---------------+
	 * |               |     Text Grid Top Position      2 bytes
	 * +---------------+
	 * |               |     Text Grid Width             2 bytes
	 * +---------------+
	 * |               |     Text Grid Height            2 bytes
	 * +---------------+
	 * |               |     Character Cell Width        1 byte
	 * +---------------+
	 * |               |     Character Cell Height       1 byte
	 * +---------------+
	 * |               |     Text Foreground Color Index 1 byte
	 * +---------------+
	 * |               |     Text Background Color Index 1 byte
	 * +===============+
	 * |               |     Sub-block Data Size         1 byte
	 * +---------------+
	 * |               |     Plain Text Data             1-255 bytes
	 * +===============+
	 * |...            |
	 * +-+-+-+-+-+-+-+-+
	 * |0|0|0|0|0|0|0|0|     Block Terminator (0x00)
	 * +-+-+-+-+-+-+-+-+
	 * </pre>
	 */
	private class PlainTextExtension {
		/**
		 * 2 bytes of introducer and label, 1 byte of block size, and 12 bytes of fields come
		 * before the first sub-block length.
		 */
		public int size = 15;
		public byte[] data;

		public PlainTextExtension(byte[] buffer, int startIndex) {
			// Each sub-block starts with its length byte, and a zero length ends the chain. For
			// example, 3,a,b,c,0 adds 5 bytes.
			int i = buffer[size + startIndex] & 0xff;
			size++;
			while (i != 0) {
				size += i;
				i = buffer[size + startIndex] & 0xff;
				size++;
			}
			data = new byte[size];
			System.arraycopy(buffer, startIndex, data, 0, size);
		}
	}


	/**
	 * Comment Extension (optional)
	 *
	 * <pre>
	 * 7 6 5 4 3 2 1 0       Field Name
	 * +-+-+-+-+-+-+-+-+
	 * |0|0|1|0|0|0|0|1|     Extension Introducer (0x21)
	 * +-+-+-+-+-+-+-+-+
	 * |1|1|1|1|1|1|1|0|     Comment Label (0xFE)
	 * +-+-+-+-+-+-+-+-+
	 * |               |     Sub-block Data Size  1 byte
	 * +---------------+
	 * |               |     Comment Data         1-255 bytes
	 * +===============+
	 * |...            |
	 * +-+-+-+-+-+-+-+-+
	 * |0|0|0|0|0|0|0|0|     Block Terminator (0x00)
	 * +-+-+-+-+-+-+-+-+
	 * </pre>
	 */
	private class CommentExtension {
		/**
		 * Only the introducer and label come before the first sub-block length.
		 */
		public int size = 2;
		public byte[] data;

		public CommentExtension(byte[] buffer, int startIndex) {
			int i = buffer[size + startIndex] & 0xff;
			size++;
			while (i != 0) {
				size += i;
				i = buffer[size + startIndex] & 0xff;
				size++;
			}
			data = new byte[size];
			System.arraycopy(buffer, startIndex, data, 0, size);
		}
	}


	/**
	 * Application Extension
	 *
	 * <pre>
	 * 7 6 5 4 3 2 1 0       Field Name
	 * +-+-+-+-+-+-+-+-+
	 * |0|0|1|0|0|0|0|1|     Extension Introducer (0x21)
	 * +-+-+-+-+-+-+-+-+
	 * |1|1|1|1|1|1|1|1|     Application Label (0xFF)
	 * +-+-+-+-+-+-+-+-+
	 * |               |     Block Size (0x0B)
	 * +===============+
	 * |               |     Application Identifier      8 bytes
	 * +---------------+
	 * |               |     Appl. Authentication Code   3 bytes
	 * +===============+
	 * |               |     Application Data            1-255 bytes
	 * +===============+
	 * |...            |
	 * +-+-+-+-+-+-+-+-+
	 * |0|0|0|0|0|0|0|0|     Block Terminator (0x00)
	 * +-+-+-+-+-+-+-+-+
	 * </pre>
	 */
	private class ApplicationExtension {
		/**
		 * 2 bytes of introducer and label, 1 byte of block size, 8 bytes of identifier and 3 bytes
		 * of authentication code.
		 */
		public int size = 14;
		public byte[] data;

		public ApplicationExtension(byte[] buffer, int startIndex) {
			int i = buffer[size + startIndex] & 0xff;
			size++;
			while (i != 0) {
				size += i;
				i = buffer[size + startIndex] & 0xff;
				size++;
			}
			data = new byte[size];
			System.arraycopy(buffer, startIndex, data, 0, size);
		}

		/**
		 * @return the introducer
		 */
		public int getIntroducer() {
			return data[0] & 0xff;
		}

		/**
		 * @return the label
		 */
		public int getLabel() {
			return data[1] & 0xff;
		}

		/**
		 * @return the blockSize
		 */
		public int getBlockSize() {
			return data[2] & 0xff;
		}

		/**
		 * @return the application identifier
		 */
		public String getAppId() {
			return new String(data, 3, 8);
		}


		/**
		 * @return authCode
		 */
		public String getAuthCode() {
			return new String(data, 11, 3);
		}
	}


	/**
	 * Image Descriptor:
	 *
	 * <pre>
	 * 7 6 5 4 3 2 1 0       Field Name
	 * +-+-+-+-+-+-+-+-+
	 * |0|0|1|0|1|1|0|0|     Image Separator (0x2C)
	 * +-+-+-+-+-+-+-+-+
	 * |     left      |     Image Left Position   2 bytes
	 * +---------------+
	 * |     top       |     Image Top Position    2 bytes
	 * +---------------+
	 * |     width     |     Image Width           2 bytes
	 * +---------------+
	 * |     height    |     Image Height          2 bytes
	 * +-+-+-+-+-+-+-+-+
	 * |M|I|S|RR |  N  |     Packed Fields         1 byte
	 * +===============+
	 * </pre>
	 * <p>
	 * Local Color Table Flag (M) = 0: use the global color table;
	 * M = 1: a local color table follows the descriptor.
	 */

	private class ImageDescriptor {
		public int size;
		public byte[] data;

		public ImageDescriptor(byte[] buffer, int startIndex) {
			boolean localColorFlag = (buffer[startIndex + 9] & 0x80) != 0;
			// Local Color Table Flag = 1
			// 10000000
			// get the local color table size <Size of Local Color Table>
			int localColorTableSize = buffer[startIndex + 9] & 0x07;
			// The 10-byte descriptor, then the optional local table, then 1 byte of LZW minimum
			// code size, then the data sub-blocks up to the zero terminator.
			size = 10;
			if (localColorFlag) {
				size += 3d * (Math.pow(2, localColorTableSize + 1d));
			}
			size++;
			int i = buffer[size + startIndex] & 0xff;// get block size <Block Size>
			size++;
			while (i != 0) { // get Data sub-block size
				size += i;
				i = buffer[size + startIndex] & 0xff;
				size++;
			}
			data = new byte[size];
			System.arraycopy(buffer, startIndex, data, 0, size);
		}

		/**
		 * @return the separator
		 */
		public int getSeparator() {
			return data[0] & 0xff;
		}

		/**
		 * @return the left
		 */
		public int getLeft() {
			return (data[1] & 0xff) + ((data[2] & 0xff) << 8);
		}

		/**
		 * @return the top
		 */
		public int getTop() {
			return (data[3] & 0xff) + ((data[4] & 0xff) << 8);
		}

		/**
		 * @return the width
		 */
		public int getWidth() {
			return (data[5] & 0xff) + ((data[6] & 0xff) << 8);
		}

		/**
		 * @return the height
		 */
		public int getHeight() {
			return (data[7] & 0xff) + ((data[8] & 0xff) << 8);
		}

		/**
		 * @return the localColorFlag
		 */
		public int getLocalColorFlag() {
			return (data[9] & 0x80) >> 7;
		}

		/**
		 * @return the interlaceFlag
		 */
		public int getInterlaceFlag() {
			return (data[9] & 0x40) >> 6;
		}

		/**
		 * @return the sortFlag
		 */
		public int getSortFlag() {
			return (data[9] & 0x20) >> 5;
		}

		/**
		 * @return the reserved
		 */
		public int getReserved() {
			return (data[9] & 0x18) >> 2;
		}

		/**
		 * @return the localTableSize
		 */
		public int getLocalTableSize() {
			return data[9] & 0x07;
		}

		/**
		 * @return the localColorTable
		 */
		public int[] getLocalColorTable() {
			if (getLocalColorFlag() == 0) {
				return new int[0];
			} else {
				int[] table = new int[(int) Math.pow(2, getLocalTableSize() + 1)];
				for (int i = 0; i < table.length; i++) {
					table[i] = ((data[10 + i * 3] & 0xff) << 16) + ((data[10 + i * 3 + 1] & 0xff) << 8)
							+ (data[10 + i * 3 + 2] & 0xff);
				}
				return table;
			}
		}

		/**
		 * @return the lzwMinCodeSize
		 */
		public int getLzwMinCodeSize() {
			if (getLocalColorFlag() == 0) {
				return data[10] & 0xff;
			} else {
				int localColorTableSize = getLocalTableSize();
				return data[10 + (3 * (int) (Math.pow(2, localColorTableSize + 1)))] & 0xff;
			}
		}
	}
}
