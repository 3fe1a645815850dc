/*
 * Collects file and image helpers. Static methods create directories and files, read a whole file
 * into bytes or text, and write bytes. Default methods copy a stream into a file and render images
 * as encoded byte arrays. ContentType supplies both the MIME string and the ImageIO format name
 * used when encoding.
 */
package s.lib;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import s.lib.logger.TLogger;

public interface TFile {

	enum ContentType {
		IMAGE_JPG("image/jpg");

		private String _contentType;
		private String _type;

		ContentType(final String contentType_) {
			_contentType = contentType_;
			// Everything after the first slash becomes the format name, so image/jpg yields jpg.
			_type = contentType_.substring(contentType_.indexOf("/") + 1);
		}

		public String getContentType() {
			return _contentType;
		}

		public String getType() {
			return _type;
		}
	}

	/**
	 * Returns true only when it created the directory along with any missing parents; an existing
	 * path returns false.
	 */
	static boolean createDir(final String dirPath) throws IOException {
        Path dirPathObj = Paths.get(dirPath);
        boolean dirExists = Files.exists(dirPathObj);
        if (!dirExists) {
            Files.createDirectories(dirPathObj);
            return true;
        }
        return false;
    }

    static boolean createFile(final String fileName_) throws IOException {
    	Path newFilePath = Paths.get(fileName_);
        boolean fileExists = Files.exists(newFilePath);
        // Parent directories are made first because Files.createFile fails when the parent is
        // missing; a bare file name has no parent and skips this step.
        if (!fileExists) {
        	File f =  new File(fileName_).getParentFile();
        	if (f != null && !f.exists()){
        		TFile.createDir(f.getPath());
        	}
        	Files.createFile(newFilePath);
            return true;
        }
    	return false;
	}

	default File inputStreamToFile(final InputStream in_, final File file_) throws IOException {
		createDirectoriesForFile(file_);
		// Listing in_ as a resource closes the caller's stream when the copy ends or fails.
		try (in_; FileOutputStream out = new FileOutputStream(file_)) {
			int read = 0;
			byte[] bytes = new byte[1024];

			while ((read = in_.read(bytes)) != -1) {
				out.write(bytes, 0, read);
			}

			out.flush();
		}
		return file_;
	}

	default void createDirectoriesForFile(final File destinationFile_) {
		if (!destinationFile_.exists() && destinationFile_.getParentFile() != null) {
			// The result of mkdirs is ignored; if the parents could not be made, opening the
			// FileOutputStream fails instead.
			destinationFile_.getParentFile().mkdirs();
		}
	}

	default byte[] generateThumbnailByteArray(String fileName_, int scaleWidth_, int scaleHeight_, ContentType contentType_) throws IOException {
		System.out.println("================>Generating thumbnail bytearray from filename " + fileName_);
		ImageIcon imageIcon = new ImageIcon(fileName_);
		Image inImage = imageIcon.getImage();
		// The scale comes from the width alone and is applied to both sides, e.g. an 800x600 image
		// with scaleWidth_ 200 gives 0.25 and a 200x150 output.
		double scale = (double) scaleWidth_ / inImage.getWidth(null);
		int scaledW = (int) (scale * inImage.getWidth(null));
		int scaledH = (int) (scale * inImage.getHeight(null));
		BufferedImage outImage = new BufferedImage(scaledW, scaledH, BufferedImage.TYPE_INT_RGB);
		AffineTransform tx = new AffineTransform();
		// When scale is 1 or more, the image is drawn at its own size on a canvas that has been
		// sized to the scaled dimensions.
		if (scale < 1.0d) {
			tx.scale(scale, scale);
		}
		Graphics2D g2d = outImage.createGraphics();
		g2d.drawImage(inImage, tx, null);
		g2d.dispose();

		try(ByteArrayOutputStream baos = new ByteArrayOutputStream()){
			ImageIO.write(outImage, contentType_.getType(), baos);
			return baos.toByteArray();
		}
	}

	default byte[] loadImageByteArray_FromDisk(String fileName_, ContentType contentType_) throws IOException {
		System.out.println("================>Loading image from disk, filename " + fileName_);
		byte[] imageInByte;
		// ImageIO.read returns null when no reader recognises the file, and ImageIO.write then
		// throws IllegalArgumentException.
		BufferedImage img = ImageIO.read(new File(fileName_));
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			ImageIO.write(img, contentType_.getType(), baos);
			baos.flush();
			imageInByte = baos.toByteArray();
		}
		return imageInByte;
	}

	/**
	 * Decodes the file with charset_ and re-encodes the characters through an OutputStreamWriter
	 * that uses the platform default charset.
	 */
	static byte[] getBytesssssssss(final File file_, final String charset_) throws FileNotFoundException, UnsupportedEncodingException, IOException {
		try (FileInputStream is = new FileInputStream(file_);
				InputStreamReader inputStreamReader = new InputStreamReader(is, Charset.forName(charset_))) {
			char[] buffer = new char[4 * 1024];
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			OutputStreamWriter ous = new OutputStreamWriter(bout);
			int read = 0;
			while ((read = inputStreamReader.read(buffer)) != -1) {
				ous.write(buffer, 0, read);
			}
			ous.flush();
			return bout.toByteArray();
		}
	}

	static byte[] getBytes(final File file_, final String charset_) throws IOException {
		// Decodes the whole file as charset_ and re-encodes it in the platform default charset,
		// e.g. turning a Latin-1 file into default-charset bytes.
		return new String(getBytes(file_), charset_).getBytes();
	}

	/**
	 * Reads the whole file into memory in 4 KB chunks; a failure to close either stream is logged
	 * rather than thrown.
	 */
	static byte[] getBytes(final File file_) throws IOException {
		ByteArrayOutputStream ous = null;
		InputStream ios = null;
		try {
			byte[] buffer = new byte[4 * 1024];
			ous = new ByteArrayOutputStream();
			ios = new FileInputStream(file_);
			int read = 0;
			while ((read = ios.read(buffer)) != -1) {
				ous.write(buffer, 0, read);
			}
			return ous.toByteArray();
		} finally {
			try {
				if (ous != null) {
					ous.close();
				}
			} catch (IOException ex) {
				TLogger.logException("Exception on close OutputStream in TFile", ex);
			}

			try {
				if (ios != null) {
					ios.close();
				}
			} catch (IOException ex) {
				TLogger.logException("Exception on close InputStream in TFile", ex);
			}
		}
	}

	static void writeBytes(byte[] byteArray_, File fileName_, boolean append_) throws FileNotFoundException, IOException {
		// With append_ true, bytes are written after the current end; with false, the file is
		// truncated first.
		try (FileOutputStream fos = new FileOutputStream(fileName_, append_)) {
			fos.write(byteArray_);
		}
	}

	static String getText(final File file_) throws IOException {
		// The bytes are decoded as UTF-8 whatever the platform charset is.
		return new String(getBytes(file_), "UTF-8");
	}
}
