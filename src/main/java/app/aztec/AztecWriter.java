/*
 * Encodes text as an Aztec barcode with ZXing's encoder and scales the module grid into a
 * BitMatrix of at least the requested size. encode reads optional hints for charset, error
 * correction and layer count. encodeAztec checks the format and turns the text into bytes.
 * renderMatrix then enlarges each module into a square block, centred with padding.
 */
package app.aztec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.common.BitMatrix;

/**
 * This object renders a Aztec code as a BitMatrix 2D array of greyscale values.
 */
public final class AztecWriter implements Writer {

  private static BitMatrix encodeAztec(String contents,
                                       BarcodeFormat format,
                                       int width,
                                       int height,
                                       Charset charset,
                                       int eclevel,
                                       int layers) {
    // Any format other than AZTEC is rejected before encoding starts.
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    // Characters the charset cannot represent are replaced by getBytes rather than causing an
    // error.
    AztecCode aztec = Encoder.encode(contents.getBytes(charset), eclevel, layers);
    return renderMatrix(aztec, width, height);
  }

  private static BitMatrix renderMatrix(AztecCode aztec, int width, int height) {
    BitMatrix matrix = aztec.getMatrix();
    if (matrix == null) {
      throw new IllegalStateException();
    }

    int matrixWidth = matrix.getWidth();
    int matrixHeight = matrix.getHeight();
    // The output never shrinks below the barcode's own size, so multiple is at least 1. Example: a
    // 15 by 15 grid drawn into 100 by 80 gives multiple min(6, 5) = 5, a 75 by 75 image, and
    // padding of 12 on the left and 2 on top.
    int outputWidth = Math.max(width, matrixWidth);
    int outputHeight = Math.max(height, matrixHeight);

    int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
    int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
    int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
      // Write the contents of this row of the barcode
      for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
        // Each set module fills a multiple-by-multiple square; unset modules stay unset in the new
        // matrix.
        if (matrix.get(inputX, inputY)) {
          output.setRegion(outputX, outputY, multiple, multiple);
        }
      }
    }

    return output;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
    // The defaults are ISO-8859-1 text, 33 percent minimum error correction, and 0 layers, which
    // lets the encoder pick the smallest symbol that fits. Hint values are read through toString,
    // so a non-numeric value makes parseInt throw NumberFormatException.
    Charset charset = StandardCharsets.ISO_8859_1;
    int errorCorrectionLevel = 33;
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
      }
    }
    return encodeAztec(contents, format, width, height, charset, errorCorrectionLevel, layers);
  }

}
