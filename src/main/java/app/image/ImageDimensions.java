/*
 * A value type for a width, height and depth triple, compared over all three fields.
 */
package app.image;

public class ImageDimensions {

    private final int width;
    private final int height;
    private final int depth;

    public ImageDimensions(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // ImageDimensions.
        if (o == null || getClass() != o.getClass()) return false;

        ImageDimensions that = (ImageDimensions) o;

        if (width != that.width) return false;
        if (height != that.height) return false;
        return depth == that.depth;

    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares; e.g. 2, 3, 4 gives (2*31+3)*31+4 = 2019.
        int result = width;
        result = 31 * result + height;
        result = 31 * result + depth;
        return result;
    }
}
