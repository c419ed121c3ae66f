/*
 * encode hands the image to ImageIO.write on the stream given at construction and turns a false
 * result, meaning no suitable JPEG writer, into an IOException.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image as JPEG to a stream.
 */
public class JpegEncoder
{
	private OutputStream out;

	public JpegEncoder(OutputStream out)
	{
		this.out = out;
	}

	public void encode(BufferedImage image) throws IOException
	{
		if (!ImageIO.write(image, "JPEG", out))
		{
			throw new IOException("no JPEG writer");
		}
	}
}
